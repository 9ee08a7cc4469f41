/*
 * Lets JavaScript capture the front or back of an ID card with an external camera activity and get
 * back the saved image path. Each open method stores the JS callback, then starts the activity
 * with an output file from FileUtil and a content type naming the side. The result arrives in
 * onActivityResult, which works out the path and invokes the stored callback with {data:
 * {filePath: ...}}. Only one request is tracked at a time, since a second open call replaces the
 * stored callback.
 */
package com.zalrorex.cameralibrary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class OcrCameraModule extends UniModule {

    private static final String TAG = "OcrCameraModule";
    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;
    private static final int REQUEST_CODE_CAMERA = 102;
    public static final String ID_CARD_SIDE_FRONT = "front";
    public static final String ID_CARD_SIDE_BACK = "back";
    private String currentCardSide = ID_CARD_SIDE_FRONT;

    private JSCallback jsCallback;

    @UniJSMethod
    public void openCardFront(JSCallback jsCallback) {
        // The callback is stored before the context check. If the context is not an Activity,
        // nothing starts, but the callback is still invoked by any later matching result.
        this.jsCallback = jsCallback;
        currentCardSide = ID_CARD_SIDE_FRONT;
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            Intent intent = new Intent(activity, CameraActivity.class);
            // 获取存储图片的路径
            intent.putExtra("outputFilePath", FileUtil.getSaveFileFront(activity).getAbsolutePath());
            // contentType：是否身份证正反面 IDCardFront为正面 IDCardBack为反面
            intent.putExtra("contentType", "IDCardFront");
            // Front and back share one request code. The side is told apart by the contentType the
            // activity returns.
            activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }


    @UniJSMethod
    public void openCardBack(JSCallback jsCallback) {
        currentCardSide = ID_CARD_SIDE_BACK;
        this.jsCallback = jsCallback;
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            Intent intent = new Intent(activity, CameraActivity.class);
            // 获取存储图片的路径
            intent.putExtra("outputFilePath", FileUtil.getSaveFileBack(activity).getAbsolutePath());
            // contentType：是否身份证正反面 IDCardFront为正面 IDCardBack为反面
            intent.putExtra("contentType", "IDCardBack");
            activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback runs only for this module's request codes, after openCardFront or
        // openCardBack set it, including cancels. A cancel sends a null filePath.
        super.onActivityResult(requestCode, resultCode, data);
        if (jsCallback == null || (requestCode != REQUEST_CODE_CAMERA && requestCode != REQUEST_CODE_PICK_IMAGE_FRONT && requestCode != REQUEST_CODE_PICK_IMAGE_BACK)) {
            return;
        }
        String retPath = null;
        String filePath = null;
        // Gallery-pick results turn the returned content URI into a file path through the content
        // resolver.
        if (requestCode == REQUEST_CODE_PICK_IMAGE_FRONT && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            filePath = getRealPathFromURI(uri);
            Log.i(TAG, "onActivityResult: REQUEST_CODE_PICK_IMAGE_FRONT filePath = " + filePath);
        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE_BACK && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            filePath = getRealPathFromURI(uri);
            Log.i(TAG, "onActivityResult: REQUEST_CODE_PICK_IMAGE_BACK filePath = " + filePath);
        }

        // For camera results the returned contentType chooses the FileUtil path. An empty or
        // unknown type leaves retPath null.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            String contentType = data.getStringExtra("contentType");
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    retPath = FileUtil.getSaveFileFront(mWXSDKInstance.getContext())
                            .getAbsolutePath();
                    Log.i(TAG, "onActivityResult: contentType = " + contentType + " filePath = " + retPath);
                } else if ("IDCardBack".equals(contentType)) {
                    retPath = FileUtil.getSaveFileBack(mWXSDKInstance.getContext())
                            .getAbsolutePath();
                    Log.i(TAG, "onActivityResult: contentType = " + contentType + " filePath = " + retPath);
                }
            }
        }
        JSONObject result = new JSONObject();
        JSONObject resultData = new JSONObject();
        // A picked file's path takes precedence over the camera path.
        resultData.put("filePath", filePath != null ? filePath : retPath);
        result.put("data", resultData);
        jsCallback.invoke(result);

    }

    /**
     * Reads the DATA column of the query's first row. When the resolver returns no cursor, it
     * falls back to the URI's own path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = mWXSDKInstance.getContext().getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }
}
