/*
 * Uploads one image or one video per JS call through the VOD upload SDK. Each call builds and
 * initializes a fresh client, queues the single file with a fixed title, description and category,
 * and starts it. When the file starts, the client's callback sets the caller's upload address and
 * auth. It forwards each event to that call's jsCallback as {type, data}, through helpers that
 * post to the UI thread. Success and failure end the JS callback, and the other events keep it
 * alive. mCoverUrl is the only state shared between calls: a successful video upload stores its
 * cover URL for the next video upload.
 */
package com.velrotor.asvsnap.upload;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * Uni-app module that uploads images and videos. Each upload call has a VODUploadClient of its own,
 * initialized with a callback that targets that call's jsCallback.
 */
public class VODUploadModule extends UniModule {

    // 视频封面图片地址
    private String mCoverUrl = null;

    /**
     * 上传图片
     */
    @UniJSMethod
    public void uploadImageWithVod(String imagePath, final String uploadAddress, final String uploadAuth, final UniJSCallback jsCallback) {
        // A client per call, so a file still queued from an earlier call keeps that call's callback,
        // address and auth.
        final VODUploadClient vodUploadClient = new VODUploadClientImpl(mUniSDKInstance.getContext());
        // The callback is registered before addFile and start, and its methods capture this call's
        // jsCallback, uploadAddress and uploadAuth.
        vodUploadClient.init(new VODUploadCallback() {
            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
                JSONObject jsonObject = new JSONObject();
                // JSON.toJSON turns the UploadFileInfo bean into a JSON structure, so JS receives
                // its properties as fields.
                jsonObject.put("uploadFileInfo", JSON.toJSON(uploadFileInfo));
                jsonObject.put("code", code);
                jsonObject.put("message", message);
                // Failure is terminal: onCallback uses invoke, so jsCallback gets no further
                // events.
                onCallback("onUploadFailed", jsonObject, jsCallback);
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uploadFileInfo", JSON.toJSON(uploadFileInfo));
                jsonObject.put("uploadedSize", uploadedSize);
                jsonObject.put("totalSize", totalSize);
                // Progress repeats, so the callback is kept alive. For example, 300 of 1200 bytes
                // means 25 percent.
                onKeepAliveCallback("onUploadProgress", jsonObject, jsCallback);
            }

            @Override
            public void onUploadTokenExpired() {
                // Sent with no data key, because data is null.
                onKeepAliveCallback("onUploadTokenExpired", null, jsCallback);
            }

            @Override
            public void onUploadRetry(String code, String message) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("message", message);
                onKeepAliveCallback("onUploadRetry", jsonObject, jsCallback);
            }

            @Override
            public void onUploadRetryResume() {
                onKeepAliveCallback("onUploadRetryResume", null, jsCallback);
            }

            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                // Here data is the serialized UploadFileInfo itself, not wrapped in another
                // object.
                onCallback("onUploadSucceed", JSON.toJSON(uploadFileInfo), jsCallback);
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                // 将上传地址和凭证设置到uploadFileInfo里面
                vodUploadClient.setUploadAuthAndAddress(uploadFileInfo, uploadAuth, uploadAddress);
                // The auth and address are applied before JS is told the file has started. The
                // callback stays alive for the progress and result events that follow.
                onKeepAliveCallback("onUploadStarted", JSON.toJSON(uploadFileInfo), jsCallback);
            }
        });

        // 上传图片
        VodInfo vodInfo = new VodInfo();
        // Title and description are fixed values, not taken from the JS call.
        vodInfo.setTitle("defaultTitle");
        vodInfo.setDesc("defaultDesc");
        //点播控制台上对应的分类ID
        vodInfo.setCateId(19);
        // Only this one file is queued on the new client, so start uploads just this image.
        vodUploadClient.addFile(imagePath, vodInfo);
        // 开始上传
        vodUploadClient.start();
    }

    /**
     * 上传视频
     */
    @UniJSMethod
    public void uploadVideoWithVod(String videoPath, final String uploadAddress, final String uploadAuth, final UniJSCallback jsCallback) {
        // This follows the same client lifecycle as uploadImageWithVod: a client of this call's own.
        final VODUploadClient vodUploadClient = new VODUploadClientImpl(mUniSDKInstance.getContext());
        // Same callback wiring as the image upload, except that onUploadSucceed also records the
        // cover URL.
        vodUploadClient.init(new VODUploadCallback() {
            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uploadFileInfo", JSON.toJSON(uploadFileInfo));
                jsonObject.put("code", code);
                jsonObject.put("message", message);
                onCallback("onUploadFailed", jsonObject, jsCallback);
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uploadFileInfo", JSON.toJSON(uploadFileInfo));
                jsonObject.put("uploadedSize", uploadedSize);
                jsonObject.put("totalSize", totalSize);
                onKeepAliveCallback("onUploadProgress", jsonObject, jsCallback);
            }

            @Override
            public void onUploadTokenExpired() {
                onKeepAliveCallback("onUploadTokenExpired", null, jsCallback);
            }

            @Override
            public void onUploadRetry(String code, String message) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("message", message);
                onKeepAliveCallback("onUploadRetry", jsonObject, jsCallback);
            }

            @Override
            public void onUploadRetryResume() {
                onKeepAliveCallback("onUploadRetryResume", null, jsCallback);
            }

            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                // 记录上传成功后的封面地址，供之后的视频上传使用
                if (uploadFileInfo != null && uploadFileInfo.getVodInfo() != null) {
                    // Overwrites the shared field. If video A succeeds with cover URL X, the next
                    // uploadVideoWithVod sends X. Before any video succeeds, the value is null.
                    mCoverUrl = uploadFileInfo.getVodInfo().getCoverUrl();
                }
                onCallback("onUploadSucceed", JSON.toJSON(uploadFileInfo), jsCallback);
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                // 将上传地址和凭证设置到uploadFileInfo里面
                vodUploadClient.setUploadAuthAndAddress(uploadFileInfo, uploadAuth, uploadAddress);
                onKeepAliveCallback("onUploadStarted", JSON.toJSON(uploadFileInfo), jsCallback);
            }
        });

        // 上传视频
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle("defaultTitle");
        vodInfo.setDesc("defaultDesc");
        //点播控制台上对应的分类ID
        vodInfo.setCoverUrl(mCoverUrl);
        // The same fixed category value as the image upload.
        vodInfo.setCateId(19);
        // mCoverUrl was read just above, when this call ran, so a success that arrives later only
        // affects later calls.
        vodUploadClient.addFile(videoPath, vodInfo);

        // 开始上传
        vodUploadClient.start();
    }

    /**
     * Posts the event to the UI thread. When jsCallback is null or the context is not an Activity,
     * the event is dropped without notice. type and data are captured and the payload is built
     * inside the Runnable.
     */
    private void onCallback(final String type, final Object data, final UniJSCallback jsCallback) {
        if (jsCallback != null && mUniSDKInstance.getContext() instanceof Activity) {
            ((Activity) mUniSDKInstance.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", type);
                    if (data != null) {
                        jsonObject.put("data", data);
                    }
                    jsCallback.invoke(jsonObject);
                }
            });
        }
    }

    /**
     * Same UI-thread posting and dropping rules as onCallback. The difference is
     * invokeAndKeepAlive, so jsCallback can receive later events of the same upload.
     */
    private void onKeepAliveCallback(final String type, final Object data, final UniJSCallback jsCallback) {
        if (jsCallback != null && mUniSDKInstance.getContext() instanceof Activity) {
            ((Activity) mUniSDKInstance.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", type);
                    if (data != null) {
                        jsonObject.put("data", data);
                    }
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            });
        }
    }
}
