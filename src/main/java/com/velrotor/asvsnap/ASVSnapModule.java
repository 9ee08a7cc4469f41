/*
 * Exposes video cropping and permission checks to uni-app JavaScript as a module. checkPermissions
 * asks the PermissionUtil singleton for permissions and reports the outcome, and
 * onRequestPermissionsResult forwards the system's answer back to that singleton. startCrop stores
 * the JavaScript callback in mCropCallback and starts AliyunVideoCropActivity for a result under
 * REQUEST_CROP. It does this either with intent extras for a given file or with an
 * AliyunSnapVideoParam built from the parameters. onActivityResult later reads the crop outcome
 * and reports it through the stored callback, so startCrop must run before any crop result can
 * reach JavaScript.
 */
package com.velrotor.asvsnap;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideo.snap.crop.AliyunVideoCropActivity;
import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.velrotor.asvsnap.common.ASVConverter;
import com.velrotor.asvsnap.util.CallbackUtil;
import com.velrotor.asvsnap.util.JsonUtil;
import com.velrotor.asvsnap.util.PermissionUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class ASVSnapModule extends UniModule {

    /**
     * Request code used by both launch paths in startCrop and matched in onActivityResult, so crop
     * results are told apart from other activity results.
     */
    private static final int REQUEST_CROP = 0x1C;

    /**
     * Holds the callback of the latest startCrop call; a second call before the first crop returns
     * replaces it, so only the newer caller receives the result.
     */
    private UniJSCallback mCropCallback = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to the same PermissionUtil singleton that checkPermissions uses
        // to make the request.
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @UniJSMethod
    public void checkPermissions(final UniJSCallback jsCallback) {
        // Only an Activity context is used to request permissions; with any other context nothing
        // is requested and jsCallback is never called.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            PermissionUtil.getInstance().requestPermissions((Activity) mWXSDKInstance.getContext(), new PermissionUtil.OnPermissionListener() {
                @Override
                public void onCompleted(boolean success, String desc) {
                    // Reports code 0 when permissions were granted and -1 otherwise, along with
                    // the description PermissionUtil supplies.
                    CallbackUtil.onCallback(success ? 0 : -1, desc, jsCallback);
                }
            });
        }
    }

    @UniJSMethod
    public void setEventCallback(UniJSCallback jsCallback) {
    }

    @UniJSMethod
    public void startRecord(JSONObject params) {
    }

    @UniJSMethod
    public void startCrop(JSONObject params, UniJSCallback jsCallback) {
        // With null params or a non-Activity context nothing is launched and the callback is not
        // stored.
        if (params != null && (mWXSDKInstance.getContext() instanceof Activity)) {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            mCropCallback = jsCallback;
            // A filePath selects cropping of a known video, and its settings travel as intent
            // extras. Each JsonUtil.getIntValue call is given a fallback value, for example
            // frameRate 30 or gop 250.
            if (params.containsKey("filePath")) {
                Intent intent = new Intent(activity, AliyunVideoCropActivity.class);
                intent.putExtra("video_path", params.getString("filePath"));
                intent.putExtra("video_duration", params.getIntValue("duration"));
                intent.putExtra("video_ratio", JsonUtil.getIntValue(params, "ratio", 2));
                // cropMode is turned into a VideoDisplayMode by its int value, with 1 given as the
                // fallback.
                intent.putExtra("crop_mode", VideoDisplayMode.valueOf(JsonUtil.getIntValue(params, "cropMode", 1)));
                intent.putExtra("video_quality", ASVConverter.convertToVideoQuality(JsonUtil.getIntValue(params, "videoQuality", 1)));
                intent.putExtra("video_gop", JsonUtil.getIntValue(params, "gop", 250));
                intent.putExtra("video_framerate", JsonUtil.getIntValue(params, "frameRate", 30));
                intent.putExtra("video_RESOLUTION", JsonUtil.getIntValue(params, "resolutionMode", 3));
                intent.putExtra("action", JsonUtil.getIntValue(params, "cropAction", 0));
                intent.putExtra("video_codec", VideoCodecs.getInstanceByValue(JsonUtil.getIntValue(params, "videoCodec", 0)));
                activity.startActivityForResult(intent, REQUEST_CROP);
                // Returning here stops the builder path below from launching a second crop
                // activity.
                return;
            }
            // Without filePath, the builder receives only the settings whose keys are present, and
            // the rest keep the builder's own values. needClip and sortMode are the exceptions and
            // are always set.
            AliyunSnapVideoParam.Builder builder = new AliyunSnapVideoParam.Builder();
            if (params.containsKey("resolutionMode")) {
                builder.setResolutionMode(params.getIntValue("resolutionMode"));
            }
            if (params.containsKey("ratioMode")) {
                builder.setRatioMode(params.getIntValue("ratioMode"));
            }
            if (params.containsKey("needRecord")) {
                builder.setNeedRecord(params.getBooleanValue("needRecord"));
            }
            if (params.containsKey("videoQuality")) {
                builder.setVideoQuality(ASVConverter.convertToVideoQuality(params.getIntValue("videoQuality")));
            }
            if (params.containsKey("gop")) {
                builder.setGop(params.getIntValue("gop"));
            }
            if (params.containsKey("frameRate")) {
                builder.setFrameRate(params.getIntValue("frameRate"));
            }
            if (params.containsKey("videoBitrate")) {
                builder.setVideoBitrate(params.getIntValue("videoBitrate"));
            }
            if (params.containsKey("minVideoDuration")) {
                builder.setMinVideoDuration(params.getIntValue("minVideoDuration"));
            }
            if (params.containsKey("maxVideoDuration")) {
                builder.setMaxVideoDuration(params.getIntValue("maxVideoDuration"));
            }
            if (params.containsKey("minCropDuration")) {
                builder.setMinCropDuration(params.getIntValue("minCropDuration"));
            }
            if (params.containsKey("cropMode")) {
                builder.setCropMode(VideoDisplayMode.valueOf(params.getIntValue("cropMode")));
            }
            if (params.containsKey("recordMode")) {
                builder.setRecordMode(params.getIntValue("recordMode"));
            }
            // An absent filterList falls back to ASVSnapAppProxy.effectDirs, but a present one
            // that is null or empty sets no filter list at all.
            if (params.containsKey("filterList")) {
                JSONArray jsonArray = params.getJSONArray("filterList");
                if (jsonArray != null && jsonArray.size() > 0) {
                    builder.setFilterList(jsonArray.toArray(new String[0]));
                }
            } else {
                builder.setFilterList(ASVSnapAppProxy.effectDirs);
            }
            if (params.containsKey("beautyLevel")) {
                builder.setBeautyLevel(params.getIntValue("beautyLevel"));
            }
            if (params.containsKey("beautyStatus")) {
                builder.setBeautyStatus(params.getBooleanValue("beautyStatus"));
            }
            if (params.containsKey("cameraType")) {
                builder.setCameraType(ASVConverter.convertCameraType(params.getIntValue("cameraType")));
            }
            if (params.containsKey("flashType")) {
                builder.setFlashType(ASVConverter.convertFlashType(params.getString("flashType")));
            }
            // A missing "needClip" sets needClip to false.
            if (params.containsKey("needClip")) {
                builder.setNeedClip(params.getBooleanValue("needClip"));
            } else {
                builder.setNeedClip(false);
            }
            if (params.containsKey("minDuration")) {
                builder.setMinDuration(params.getIntValue("minDuration"));
            }
            if (params.containsKey("maxDuration")) {
                builder.setMaxDuration(params.getIntValue("maxDuration"));
            }
            if (params.containsKey("sortMode")) {
                builder.setSortMode(params.getIntValue("sortMode"));
            } else {
                builder.setSortMode(0);
            }
            if (params.containsKey("cropUseGPU")) {
                builder.setCropUseGPU(params.getBooleanValue("cropUseGPU"));
            }
            // This path reads the key videoCodecs, while the filePath path reads videoCodec;
            // likewise, ratioMode is read here where ratio is read there.
            if (params.containsKey("videoCodecs")) {
                builder.setVideoCodec(VideoCodecs.getInstanceByValue(params.getIntValue("videoCodecs")));
            }
            AliyunVideoCropActivity.startCropForResult(activity, REQUEST_CROP, builder.build());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only REQUEST_CROP results are handled here. An OK result without an intent, or any
        // result code other than OK or canceled, invokes no callback.
        if (REQUEST_CROP == requestCode) {
            if (Activity.RESULT_OK == resultCode && intent != null) {
                String cropPath = intent.getStringExtra("crop_path");
                // Missing duration or start_time extras are reported as 0.
                long duration = intent.getLongExtra("duration", 0);
                long startTime = intent.getLongExtra("start_time", 0);
                JSONObject result = new JSONObject();
                result.put("cropPath", cropPath);
                result.put("duration", duration);
                result.put("startTime", startTime);
                // The success event carries cropPath, duration and startTime taken from the crop
                // activity's result intent.
                CallbackUtil.onCallback("onCropSuccess", result, mCropCallback);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancellation is reported as the onCropCancel event with an empty payload.
                CallbackUtil.onCallback("onCropCancel", "", mCropCallback);
            }
        }
    }
}
