/*
 * Exposes one short-video upload client to uni-app JavaScript. init creates and initializes the
 * client once, and every other method forwards to it, doing nothing if init was never called.
 * uploadWithVideoAndImg converts the JS object with fastjson and sends each SDK event to the same
 * jsCallback as a {type, data} object. Success and failure use invoke. Progress, token-expiry and
 * retry events use invokeAndKeepAlive, so the callback stays usable for later events.
 * onActivityDestroy releases the client.
 */
package com.velrotor.asvsnap.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SVideoUploadInfo;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class VODSVideoUploadModule extends UniModule {

    /**
     * Only init assigns this field, and every other method checks it for null first, so calls made
     * before init are silently ignored.
     */
    private VODSVideoUploadClient vodsVideoUploadClient = null;

    /**
     * VODSVideoUploadClient 对象初始化操作，已初始化时不再重复执行
     */
    @UniJSMethod
    public void init() {
        if (vodsVideoUploadClient == null) {
            vodsVideoUploadClient = new VODSVideoUploadClientImpl(mUniSDKInstance.getContext());
            // The client is initialized right after it is built, so every method that passes the
            // null check gets a client that is ready to use.
            vodsVideoUploadClient.init();
        }
    }

    /**
     * 上传视频和图片，结果通过jsCallback回调
     */
    @UniJSMethod
    public void uploadWithVideoAndImg(JSONObject uploadInfo, final UniJSCallback jsCallback) {
        // Without init, this returns and jsCallback is never invoked, so the JS side receives no
        // event at all.
        if (vodsVideoUploadClient != null) {
            // JSON.toJavaObject copies the JS object's keys onto SVideoUploadInfo's properties by
            // name before the SDK sees them.
            vodsVideoUploadClient.uploadWithVideoAndImg(JSON.toJavaObject(uploadInfo, SVideoUploadInfo.class), new VODSVideoUploadCallback() {
                @Override
                public void onUploadSucceed(String videoId, String imageUrl) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("videoId", videoId);
                    jsonObject.put("imageUrl", imageUrl);
                    // Success ends the callback: onCallback uses invoke, so JS receives {type:
                    // "onUploadSucceed", data: {videoId, imageUrl}} and no later events.
                    onCallback("onUploadSucceed", jsonObject, jsCallback);
                }

                @Override
                public void onUploadFailed(String code, String message) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    jsonObject.put("message", message);
                    // Failure also ends the callback, with the SDK's code and message as data.
                    onCallback("onUploadFailed", jsonObject, jsCallback);
                }

                @Override
                public void onUploadProgress(long uploadedSize, long totalSize) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uploadedSize", uploadedSize);
                    jsonObject.put("totalSize", totalSize);
                    // Kept alive because progress repeats; for example, uploadedSize 512000 of
                    // totalSize 1024000 means 50 percent on the JS side.
                    onKeepAliveCallback("onUploadProgress", jsonObject, jsCallback);
                }

                @Override
                public void onSTSTokenExpried() {
                    // No payload, so the data key is left out. JS can answer by passing new
                    // credentials to refreshSTSToken.
                    onKeepAliveCallback("onSTSTokenExpried", null, jsCallback);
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
            });
        }
    }

    /**
     * 刷新上传凭证
     */
    @UniJSMethod
    public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expiredTime) {
        if (vodsVideoUploadClient != null) {
            // All four values go to the SDK unchanged; this method does no checking or parsing of
            // expiredTime.
            vodsVideoUploadClient.refreshSTSToken(accessKeyId, accessKeySecret, securityToken, expiredTime);
        }
    }

    /**
     * 取消上传
     */
    @UniJSMethod
    public void cancel() {
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.cancel();
        }
    }

    /**
     * 继续上传
     */
    @UniJSMethod
    public void resume() {
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.resume();
        }
    }

    /**
     * 暂停上传
     */
    @UniJSMethod
    public void pause() {
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.pause();
        }
    }

    /**
     * 给SDK设置APP VERSION
     */
    @UniJSMethod
    public void setAppVersion(String appVersion) {
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.setAppVersion(appVersion);
        }
    }

    /**
     * 用于配置上传地址的region
     */
    @UniJSMethod
    public void setRegion(String region) {
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.setRegion(region);
        }
    }

    /**
     * 设置是否记录上传进度
     */
    @UniJSMethod
    public void setRecordUploadProgressEnabled(boolean recordUploadProgressEnabled) {
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.setRecordUploadProgressEnabled(recordUploadProgressEnabled);
        }
    }

    @Override
    public void onActivityDestroy() {
        // The base class handles destruction first, then the shared client is released.
        super.onActivityDestroy();
        if (vodsVideoUploadClient != null) {
            // 退出时，释放SDK资源
            vodsVideoUploadClient.release();
        }
    }

    /**
     * Builds {type, data}, leaving out data when it is null. It invokes jsCallback directly on the
     * thread that delivered the SDK event.
     */
    private void onCallback(String type, Object data, UniJSCallback jsCallback) {
        if (jsCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            if (data != null) {
                jsonObject.put("data", data);
            }
            jsCallback.invoke(jsonObject);
        }
    }

    /**
     * Same payload as onCallback, but invokeAndKeepAlive lets jsCallback receive further events
     * from the same upload.
     */
    private void onKeepAliveCallback(String type, Object data, UniJSCallback jsCallback) {
        if (jsCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            if (data != null) {
                jsonObject.put("data", data);
            }
            jsCallback.invokeAndKeepAlive(jsonObject);
        }
    }
}
