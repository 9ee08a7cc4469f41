/* Stand-in of the Aliyun short-video SDK (not served): the crop screen.
 * It crops the whole of "video_path" (started with settings only, the newest video of the recorder's folder,
 * standing in for the gallery pick) into a new file there: asv_crop crops and returns crop_path, duration (the
 * "video_duration" extra, else the length the stand-in recorder wrote) and start_time; asv_crop_cancel cancels. A path that is not
 * a readable file closes the screen at once, cancelled. Its ids are its own resources (stubs/res), merged into the app as the SDK's
 * would be. */
package com.aliyun.svideo.snap.crop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.svideo.base.Constants;
import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;

import java.io.File;
import java.nio.file.Files;

public class AliyunVideoCropActivity extends Activity {
    private File source;
    private long duration;

    public static void startCropForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        activity.startActivityForResult(new Intent(activity, AliyunVideoCropActivity.class).putExtra("param", param), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("video_path");
        if (path != null) {
            source = new File(path);
        } else {
            File[] videos = new File(Constants.SDCardConstants.getDir(this)).listFiles((dir, name) -> name.endsWith(".mp4"));
            for (File video : videos == null ? new File[0] : videos) {
                if (source == null || video.lastModified() > source.lastModified()) {
                    source = video;
                }
            }
        }
        if (source == null || !source.isFile() || !source.canRead()) {
            finish(); // no video that it can read: the screen closes, cancelled (RESULT_CANCELED, an Activity's default)
            return;
        }
        duration = getIntent().getIntExtra("video_duration", 0);
        if (duration == 0) {
            try {
                for (String line : Files.readAllLines(source.toPath())) {
                    duration += Long.parseLong(line.trim());
                }
            } catch (Exception e) {
                duration = 0; // missing, or not a stand-in recording
            }
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(this);
        info.setText(source + "\n" + duration + " ms");
        layout.addView(info);
        Button crop = new Button(this);
        crop.setId(R.id.asv_crop);
        crop.setText("Crop");
        crop.setOnClickListener(v -> crop());
        layout.addView(crop);
        Button cancel = new Button(this);
        cancel.setId(R.id.asv_crop_cancel);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finish());
        layout.addView(cancel);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }

    private void crop() {
        try {
            File out = new File(Constants.SDCardConstants.getDir(this), "crop_" + System.currentTimeMillis() + ".mp4");
            Files.copy(source.toPath(), out.toPath());
            setResult(RESULT_OK, new Intent().putExtra("crop_path", out.getAbsolutePath())
                    .putExtra("duration", duration).putExtra("start_time", 0L));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
