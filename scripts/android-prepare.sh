#!/usr/bin/env bash
# Unpacks each AAR (its classes onto the class path, its res for aapt), then makes R (for the app and every package that uses it, plus each AAR's package) and the resource
# apk with Debian's aapt, and points Robolectric at them through test_config.properties.
set -euo pipefail
framework=$1
top=$(cd "$(dirname "$0")/.." && pwd)
target=$top/target
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/test-classes/com/android/tools" "$target/classes"
for file in "$target"/aar-files/*.aar; do
  dir=$target/aars/$(basename "$file" .aar)
  [ "$dir" -nt "$file" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$file" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  # aapt v1 takes no bare <id> tag (newer lifecycle, savedstate): the same id as an item
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<id name=#<item type="id" name=#' {} + 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
  # Kotlin finds a library's top-level functions (lifecycleScope ...) through its .kotlin_module
  [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; }
done
packages=com.zalrorex.meetinglibrary:com.zalrorex.paylibrary:com.velrotor.asvsnap
# the stand-ins' own resources (stubs/res), with R in the stand-ins' packages as an SDK's would be
packages=$packages:com.baidu.ocr.ui:com.aliyun.svideo.snap.crop
res_args=(-S "$top/src/main/res" -S "$top/stubs/res")
for aar in "$target"/aars/*/; do
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  res_args+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
done
aapt package -f -m -J "$gen" -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" \
  $( [ -d "$top/src/main/assets" ] && echo -A "$top/src/main/assets" ) --auto-add-overlay --extra-packages "$packages" \
  -I "$framework" -F "$target/res.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/res.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.zalrorex.yidao
PROPS
