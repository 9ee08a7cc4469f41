/*
 * Maps plain numbers, strings and JSON objects from JavaScript parameters onto Aliyun short-video
 * SDK types, returning a fixed value when the input is not recognised.
 */
package com.velrotor.asvsnap.common;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.effect.EffectImage;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.velrotor.asvsnap.util.ConvertUtil;

public class ASVConverter {

    /**
     * Codes 0 to 5 pick SSD, HD, SD, LD, PD and EPD in that order. Any other value, such as 9 or
     * -1, yields SD, the same as code 2.
     */
    public static VideoQuality convertToVideoQuality(int videoQuality) {
        if (videoQuality == 0) {
            return VideoQuality.SSD;
        }
        if (videoQuality == 1) {
            return VideoQuality.HD;
        }
        if (videoQuality == 2) {
            return VideoQuality.SD;
        }
        if (videoQuality == 3) {
            return VideoQuality.LD;
        }
        if (videoQuality == 4) {
            return VideoQuality.PD;
        }
        if (videoQuality == 5) {
            return VideoQuality.EPD;
        }
        return VideoQuality.SD;
    }

    /**
     * Only 1 selects the front camera; 0 and every other value give the back camera.
     */
    public static CameraType convertCameraType(int cameraType) {
        if (cameraType == 1) {
            return CameraType.FRONT;
        }
        return CameraType.BACK;
    }

    /**
     * Matching ignores case, so "TORCH" gives TORCH, while null or an unknown string such as
     * "flash" falls through to OFF.
     */
    public static FlashType convertFlashType(String flashType) {
        if ("off".equalsIgnoreCase(flashType)) {
            return FlashType.OFF;
        }
        if ("on".equalsIgnoreCase(flashType)) {
            return FlashType.ON;
        }
        if ("auto".equalsIgnoreCase(flashType)) {
            return FlashType.AUTO;
        }
        if ("torch".equalsIgnoreCase(flashType)) {
            return FlashType.TORCH;
        }
        return FlashType.OFF;
    }

    /**
     * Returns null when params is null or lacks bitmap. Otherwise the bitmap string is converted
     * by ConvertUtil, and only the position and size keys that are present overwrite the new
     * image's fields.
     */
    public static EffectImage convertToEffectImage(JSONObject params) {
        if (params == null || !params.containsKey("bitmap")) {
            return null;
        }
        EffectImage effectImage = new EffectImage(ConvertUtil.convertToBitmap(params.getString("bitmap")));
        if (params.containsKey("x")) {
            effectImage.x = params.getFloatValue("x");
        }
        if (params.containsKey("y")) {
            effectImage.y = params.getFloatValue("y");
        }
        if (params.containsKey("width")) {
            effectImage.width = params.getFloatValue("width");
        }
        if (params.containsKey("height")) {
            effectImage.height = params.getFloatValue("height");
        }
        return effectImage;
    }
}
