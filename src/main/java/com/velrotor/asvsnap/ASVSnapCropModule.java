/*
 * Exposes startCrop to uni-app JavaScript. It maps a JSON parameter object onto the extras of an
 * intent and starts AliyunVideoCropActivity for a result. The callback is kept in a field.
 * onActivityResult later uses it to report either success, with the output path, duration and
 * start time, or a cancel, through CallbackUtil.
 */
package com.velrotor.asvsnap;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideo.snap.crop.AliyunVideoCropActivity;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.velrotor.asvsnap.common.ASVConverter;
import com.velrotor.asvsnap.util.CallbackUtil;
import com.velrotor.asvsnap.util.JsonUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class ASVSnapCropModule extends UniModule {
    /**
     * onActivityResult matches this request code to tell the crop result apart from other activity
     * results.
     */
    private static final int REQUEST_CROP = 29;
    /**
     * Only one callback is held. A second startCrop before the first result arrives replaces it,
     * so the result goes to the latest caller.
     */
    private UniJSCallback mCropCallback = null;

    @UniJSMethod
    public void startCrop(JSONObject param, UniJSCallback callback) {
        // Requires a non-null param and an Activity context for startActivityForResult. Otherwise
        // no activity starts and the callback is not called.
        if (param != null && mWXSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity)mWXSDKInstance.getContext();
            mCropCallback = callback;
            Intent intent = new Intent(activity, AliyunVideoCropActivity.class);
            intent.putExtra("video_path", param.getString("filePath"));
            // fastjson's getIntValue yields 0 when "duration" is absent.
            intent.putExtra("video_duration", param.getIntValue("duration"));
            int ratio = JsonUtil.getIntValue(param, "ratio", 0x0002);
            intent.putExtra("video_ratio", ratio);
            int cropMode = JsonUtil.getIntValue(param, "cropMode", 0x0001);
            // Crop mode, quality and codec are converted to SDK types before they are stored.
            // Ratio, resolution mode and action go into the intent as raw ints.
            intent.putExtra("crop_mode", VideoDisplayMode.valueOf(cropMode));
            int videoQuality = JsonUtil.getIntValue(param, "videoQuality", 0x0001);
            intent.putExtra("video_quality", ASVConverter.convertToVideoQuality(videoQuality));
            intent.putExtra("video_gop", JsonUtil.getIntValue(param, "gop", 250));
            intent.putExtra("video_framerate", JsonUtil.getIntValue(param, "frameRate", 30));
            int resolutionMode = JsonUtil.getIntValue(param, "resolutionMode", 0x0003);
            intent.putExtra("video_RESOLUTION", resolutionMode);
            int action = JsonUtil.getIntValue(param, "cropAction", 0x0000);
            intent.putExtra("action", action);
            int codecValue = JsonUtil.getIntValue(param, "videoCodec", 0x0000);
            intent.putExtra("video_codec",VideoCodecs.getInstanceByValue(codecValue));
            activity.startActivityForResult(intent, REQUEST_CROP);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP){
            // A result code other than OK or CANCELED, or OK with null data, produces no callback.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String outputPath = data.getStringExtra("crop_path");
                // Missing duration or start time extras are read as 0.
                long duration = data.getLongExtra("duration",0);
                long startTime = data.getLongExtra("start_time",0);
                JSONObject object = new JSONObject();
                object.put("cropPath", outputPath);
                object.put("duration", duration);
                object.put("startTime", startTime);
                CallbackUtil.onCallback("onCropSuccess", object, mCropCallback);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                CallbackUtil.onCallback("onCropCancel", "", mCropCallback);
            }
        }
    }
}
