/*
 * Runs a camera screen with a masked preview for photographing a document and returns the result
 * to a webview script callback. The static opCarmerd and opCarmerd2 store the webview and callback
 * id in static fields and start the activity. onCreate checks permissions, picks the mask type
 * from the intent extras and sizes the mask. The shutter button asks CameraHelper to save a photo
 * into the app's DCIM folder. onCapture then either sends the file path to the callback or, for
 * opCarmerd2 launches, runs Baidu ID card OCR and sends a JSON result. Because this state is
 * static, a later launch overwrites the callback target of an earlier one.
 */
package com.zalrorex.paylibrary.phono;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.zalrorex.paylibrary.LogUtil;
import com.zalrorex.paylibrary.R;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

public class MaskSurFaceActivity extends Activity implements View.OnClickListener, OnCaptureCallback {
    public static final int REQUEST_CODE = 19;
    private ImageView camera_flash;
    /**
     * Static so the static opCarmerd(int) can reach the view; it is null until onCreate passes the
     * permission check, and again once that screen is destroyed.
     */
    private static MaskSurfaceView surfaceview;
    /**
     * Mask type passed to setMaskSize; in OCR mode 1 selects the back of the ID card and any other
     * value the front.
     */
    private static int typeInt = 1;
    /**
     * Set once a shutter press has been handed to CameraHelper, so further presses are ignored;
     * only opCarmerd(int) clears it.
     */
    private static boolean isTakingPhoto = false;
    /**
     * Read fresh from the intent in each onCreate, so plain opCarmerd launches get false.
     */
    private static boolean needOcr = false;
    /**
     * Path of the last successful capture; the OCR listener reads it after onCapture has returned.
     */
    private String filepath;
    /**
     * Callback target set by the static launchers and used by onCapture; IDcallBack is the first
     * element of the launcher's array, or an empty string if the array has none.
     */
    private static IWebview iWebview;
    private static String IDcallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masksurface);
        camera_flash = findViewById(R.id.camera_flash);
        // The storage and camera permissions are checked up front; on failure the screen shows a
        // toast and finishes before surfaceview or any extra is read.
        if (!PermissionUtils.checkPermissionFirst(this, 0x12, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
            Toast.makeText(this, "请手动打开该应用需要的相机等权限", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        surfaceview = findViewById(R.id.surface_view);

        // The type extra only survives when yytype is a non-empty value other than y, h or n; y, h
        // and n map to 1, 2 and 0, and a missing or empty yytype forces 0.
        typeInt = getIntent().getIntExtra("type", 0);
        needOcr = getIntent().getBooleanExtra("needOcr", false);
        String yytype = getIntent().getStringExtra("yytype");
        if (!TextUtils.isEmpty(yytype)) {
            switch (yytype) {
                case "y": typeInt = 1; break;
                case "h": typeInt = 2; break;
                case "n": typeInt = 0; break;
            }
        } else {
            typeInt = 0;
        }
        opCarmerd(typeInt);
    }

    /**
     * Stores the webview and callback id statically, then starts the screen without the needOcr
     * extra, so the capture result is the bare file path.
     */
    public static void opCarmerd(Context context, int type, IWebview webview, JSONArray array, String yytype) {
        iWebview = webview;
        IDcallBack = array.optString(0);
        Intent intent = new Intent(context, MaskSurFaceActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("yytype", yytype);
        context.startActivity(intent);
    }

    /**
     * Same as opCarmerd but adds needOcr, so the captured image goes through ID card OCR before
     * the callback runs.
     */
    public static void opCarmerd2(Context context, int type, IWebview webview, JSONArray array, String yytype) {
        iWebview = webview;
        IDcallBack = array.optString(0);
        Intent intent = new Intent(context, MaskSurFaceActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("yytype", yytype);
        intent.putExtra("needOcr", true);
        context.startActivity(intent);
    }

    /**
     * Reapplies the mask at 1200 by 720 for the given type and re-enables the shutter; surfaceview
     * must already be set by onCreate.
     */
    public static void opCarmerd(int type) {
        typeInt = type;
        isTakingPhoto = false;
        surfaceview.setMaskSize(1200, 720, typeInt);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_flash) {
            if (CameraUtils.hasFlash(this)) {
                // switchFlashLight returns the new state, which picks the icon; devices without a
                // flash only get a toast.
                boolean isOpen = surfaceview.switchFlashLight();
                camera_flash.setImageResource(isOpen ? R.mipmap.camera_flash_on : R.mipmap.camera_flash_off);
                LogUtil.saveLogToFile("闪光灯状态：" + isOpen, getApplicationContext());
            } else {
                LogUtil.saveLogToFile("没有闪光灯", getApplicationContext());
                Toast.makeText(this, R.string.no_flash, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.camera_take) {
            if (!isTakingPhoto) {  //如果没有拍照，点击才有效
                final File dir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
                // If no external files dir is available, no photo is taken and isTakingPhoto stays
                // false, so the user can tap again.
                if (dir != null) {
                    LogUtil.saveLogToFile("开始拍照 dir=" + dir.getAbsolutePath(), getApplicationContext());
                    CameraHelper.getInstance().tackPicture(this, dir.getAbsolutePath());
                    isTakingPhoto = true;
                }
            }
        } else if (id == R.id.camera_close) {
            finish();
        } else {
            CameraHelper.getInstance().focus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static view unless a newer screen has already put its own there.
        if (surfaceview == findViewById(R.id.surface_view)) {
            surfaceview = null;
        }
    }

    @Override
    public void onCapture(boolean isSuccess, String fPath) {
        // Failure reports the literal string error through the callback and then finishes the
        // screen.
        if (!isSuccess) {
            LogUtil.saveLogToFile("拍照失败", getApplicationContext());
            JSUtil.execCallback(iWebview, IDcallBack, "error", JSUtil.OK, false, true);
        } else {
            filepath = fPath;
            File file = new File(fPath);
            LogUtil.saveLogToFile("拍照成功", getApplicationContext());
            LogUtil.saveLogToFile("file fPath=" + fPath, getApplicationContext());
            LogUtil.saveLogToFile("file exists=" + file.exists(), getApplicationContext());
            LogUtil.saveLogToFile("file size=" + file.length(), getApplicationContext());
            if (needOcr) {
                // With OCR, yytype y gives typeInt 1 and reads the back side; h gives 2 and n
                // gives 0, and both read the front.
                if (typeInt == 1) {
                    recIDCard("back", fPath);
                } else {
                    recIDCard("front", fPath);
                }
            } else {
                LogUtil.saveLogToFile("execCallback JSUtil.OK, false, true", getApplicationContext());
                // Without OCR the callback receives just the saved file path.
                JSUtil.execCallback(iWebview, IDcallBack, filepath, JSUtil.OK, false, true);
            }
        }
        // Cleared here, so the OCR listener must use the copies taken in recIDCard; with OCR the
        // activity stays under its progress dialog and finishes when the OCR result arrives.
        iWebview = null;
        if (!isSuccess || !needOcr) {
            finish();
        }
    }

    /**
     * Shows a progress dialog and starts ID card recognition asynchronously; each listener branch
     * dismisses the dialog, finishes the activity and sends JSON with path, status and result to
     * the callback kept here.
     */
    private void recIDCard(String idCardSide, String filePath) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();
        // onCapture clears iWebview before the OCR result arrives, so keep the targets here
        final IWebview webview = iWebview;
        final String callBack = IDcallBack;
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量0-100
        param.setImageQuality(20);
        // Both listener branches read the filepath field, which onCapture set before calling this
        // method.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                dialog.dismiss();
                finish();
                // A success status carries the SDK's IDCardResult as the result value, which
                // fastjson serializes along with the rest.
                JSONObject object = new JSONObject();
                object.put("path", filepath);
                object.put("status", "success");
                object.put("result", result);
                LogUtil.saveLogToFile("execCallback JSUtil.OK, false, true 2", getApplicationContext());
                JSUtil.execCallback(webview, callBack, object.toJSONString(), JSUtil.OK, false, true);
            }

            @Override
            public void onError(OCRError error) {
                dialog.dismiss();
                finish();
                // A fail status carries the OCRError object instead, and its message is also
                // logged.
                JSONObject object = new JSONObject();
                object.put("path", filepath);
                object.put("status", "fail");
                object.put("result", error);
                LogUtil.saveLogToFile("execCallback JSUtil.OK, false, true 3 OCRError=" + error.getMessage(), getApplicationContext());
                JSUtil.execCallback(webview, callBack, object.toJSONString(), JSUtil.OK, false, true);
            }
        });
    }

    /**
     * Encodes a bitmap as full-quality JPEG, then as Base64 with DEFAULT flags, which wrap lines;
     * returns null for a null bitmap or an IOException.
     */
    private String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still works after
                // it and the second close in finally does no harm.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
