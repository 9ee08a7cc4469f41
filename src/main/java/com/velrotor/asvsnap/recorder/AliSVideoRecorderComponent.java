/*
 * Exposes the camera recorder to uni-app JavaScript as a component. Each @UniJSMethod forwards to
 * the host view, to its recorder or to the recorder's clip manager, and any result is passed to a
 * UniJSCallback when one is given. Recorder events reach JavaScript only after setRecordCallBack
 * has stored a JS callback and registered this component as the recorder's RecordCallback. After
 * that, each event is packed into a payload and relayed on the UI thread through
 * onKeepAliveCallback. When recording finishes, the output file is published to the media library
 * and every recorded clip is deleted.
 */
package com.velrotor.asvsnap.recorder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideo.common.utils.ThreadUtils;
import com.aliyun.svideo.common.utils.UriUtils;
import com.aliyun.svideosdk.common.struct.effect.EffectFilter;
import com.aliyun.svideosdk.common.struct.effect.EffectImage;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo;
import com.aliyun.svideosdk.recorder.RecordCallback;
import com.taobao.weex.bridge.JSCallback;
import com.velrotor.asvsnap.common.ASVConverter;
import com.velrotor.asvsnap.util.CallbackUtil;
import com.velrotor.asvsnap.util.ConvertUtil;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.List;

public class AliSVideoRecorderComponent extends UniComponent<AliSVideoRecorderView> implements RecordCallback {

    /**
     * Stored by setRecordCallBack and read by onKeepAliveCallback for every recorder event; it
     * stays null until JavaScript registers a callback.
     */
    private JSCallback mRecordCallback = null;
    /**
     * Last watermark accepted by addImage, kept because removeImage must pass the same EffectImage
     * object back to the recorder.
     */
    private EffectImage mEffectImage = null;

    public AliSVideoRecorderComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public AliSVideoRecorderView initComponentHostView(Context context) {
        // The host view builds the recorder and its preview surface in its constructor, so the
        // recorder exists as soon as the component has a view; the layout params make it fill the
        // component.
        AliSVideoRecorderView recorderView = new AliSVideoRecorderView(context);
        recorderView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recorderView;
    }

    /**
     * JS 调用，在使用之前初始化
     * @param mediaInfo
     */
    @UniJSMethod
    public void initRecordConfig(JSONObject mediaInfo) {
        // The host view fills in defaults for missing keys; a null config changes nothing.
        getHostView().initRecordConfig(mediaInfo);
    }

    /**
     * JS 调用，设置视频编码参数。
     * @param videoInfo
     */
    @UniJSMethod
    public void setMediaInfo(JSONObject videoInfo) {
        // A null object leaves the recorder's current media settings as they are.
        if (videoInfo != null) {
            // fastjson binds the keys that match MediaInfo properties; videoCodec is then set
            // again from its integer value through VideoCodecs.getInstanceByValue, so JavaScript
            // can pass the numeric codec code.
            MediaInfo mediaInfo = JSON.toJavaObject(videoInfo, MediaInfo.class);
            if (videoInfo.containsKey("videoCodec")) {
                mediaInfo.setVideoCodec(VideoCodecs.getInstanceByValue(videoInfo.getIntValue("videoCodec")));
            }
            getHostView().getRecorder().setMediaInfo(mediaInfo);
        }
    }

    /**
     * JS 调用设置录制的输出文件路径。
     * @param path
     */
    @UniJSMethod
    public void setOutputPath(String path) {
        getHostView().getRecorder().setOutputPath(path);
    }

    /**
     * JS 调用，设置视频编码质量。
     * @param videoQuality
     */
    @UniJSMethod
    public void setVideoQuality(int videoQuality) {
        // JavaScript passes an integer, which ASVConverter maps to the SDK's VideoQuality value.
        getHostView().getRecorder().setVideoQuality(ASVConverter.convertToVideoQuality(videoQuality));
    }

    /**
     * JS 调用，设置视频编码目标码率。
     * @param videoBitrate
     */
    @UniJSMethod
    public void setVideoBitrate(int videoBitrate) {
        getHostView().getRecorder().setVideoBitrate(videoBitrate);
    }

    /**
     * JS 调用，设置视频GOP,GOP大小表示两个关键帧之间的帧数。
     * @param gop
     */
    @UniJSMethod
    public void setGop(int gop) {
        getHostView().getRecorder().setGop(gop);
    }

    /**
     * JS 调用，设置录制回调。
     * @param callback
     */
    @UniJSMethod
    public void setRecordCallBack(JSCallback callback) {
        // Calling this again replaces the earlier JS callback; the recorder keeps this component
        // as its RecordCallback.
        mRecordCallback = callback;
        getHostView().getRecorder().setRecordCallBack(this);
    }

    /**
     * JS 调用，开始预览。
     */
    @UniJSMethod
    public void startPreview() {
        getHostView().getRecorder().startPreview();
    }

    /**
     * JS 调用，停止预览。
     */
    @UniJSMethod
    public void stopPreview() {
        getHostView().getRecorder().stopPreview();
    }

    /**
     * 调用摄像机切换。
     * @param callback
     */
    @UniJSMethod
    public void switchCamera(UniJSCallback callback) {
        // Goes through the host view and not straight to the recorder, so the view's own
        // camera-type field stays in step; getPictureRotation uses that field when recording
        // starts.
        Integer camera = getHostView().switchCamera();
        if (callback != null) {
            callback.invoke(camera);
        }
    }

    /**
     *  JS 调用，设置闪光灯。
     * @param flashType
     * @param callback
     */
    @UniJSMethod
    public void setLight(String flashType, UniJSCallback callback) {
        // The flash type string is mapped by ASVConverter, and the recorder's boolean result is
        // handed back to JavaScript.
        Boolean light = getHostView().getRecorder().setLight(ASVConverter.convertFlashType(flashType));
        if (callback != null) {
            callback.invoke(light);
        }
    }

    /**
     * JS 调用，设置当前焦距。
     * @param zoom 变焦比率[0,1]
     */
    @UniJSMethod
    public void setZoom(float zoom) {
        getHostView().getRecorder().setZoom(zoom);
    }

    /**
     * JS 调用，设置曝光补偿比例。
     * @param expoCompensationRatio
     */
    @UniJSMethod
    public void setExposureCompensationRatio(float expoCompensationRatio) {
        getHostView().getRecorder().setExposureCompensationRatio(expoCompensationRatio);
    }

    /**
     * JS 调用，设置聚焦方式。
     * @param mode 聚焦方式。
     */
    @UniJSMethod
    public void setFocusMode(int mode) {
        getHostView().getRecorder().setFocusMode(mode);
    }

    /**
     * JS 调用，聚焦。
     * @param x 横坐标比率
     * @param y 纵坐标比率
     */
    @UniJSMethod
    public void setFocus(float x, float y) {
        getHostView().getRecorder().setFocus(x, y);
    }

    /**
     * JS 调用，设置预览旋转角度。
     * @param rotation 旋转角度
     */
    @UniJSMethod
    public void setRotation(int rotation) {
        getHostView().getRecorder().setRotation(rotation);
    }

    /**
     * JS 调用，设置人脸检测旋转角度。
     * @param angle 角度
     */
    @UniJSMethod
    public void setFaceDetectRotation(int angle) {
        getHostView().getRecorder().setFaceDetectRotation(angle);
    }

    /**
     * JS 调用，设置录制旋转角度。
     * @param rotation 旋转角度
     */
    @UniJSMethod
    public void setRecordRotation(int rotation) {
        getHostView().getRecorder().setRecordRotation(rotation);
    }

    /**
     *  JS 调用，设置静音
     * @param isMute 是否静音
     */
    @UniJSMethod
    public void setMute(boolean isMute) {
        getHostView().getRecorder().setMute(isMute);
    }

    /**
     * JS 调用，设置最长时长，以毫秒为单位。
     * @param maxDuration
     */
    @UniJSMethod
    public void setMaxDuration(int maxDuration) {
        // Milliseconds; the host view sets 30000 here by default and 2000 for the minimum.
        getHostView().getRecorder().getClipManager().setMaxDuration(maxDuration);
    }

    /**
     * JS 调用，设置最小时长，以毫秒为单位。
     * @param minDuration
     */
    @UniJSMethod
    public void setMinDuration(int minDuration) {
        getHostView().getRecorder().getClipManager().setMinDuration(minDuration);
    }

    /**
     * JS 调用，获取视频片段总时长。
     * @param callback
     */
    @UniJSMethod
    public void getDuration(UniJSCallback callback) {
        Integer value = getHostView().getRecorder().getClipManager().getDuration();
        if (callback != null) {
            callback.invoke(value);
        }
    }

    /**
     * JS 调用，获取视频片段数量。
     * @param callback
     */
    @UniJSMethod
    public void getPartCount(UniJSCallback callback) {
        Integer value = getHostView().getRecorder().getClipManager().getPartCount();
        if (callback != null) {
            callback.invoke(value);
        }
    }

    /**
     * JS 调用，删除最后的片段。
     */
    @UniJSMethod
    public void deleteLastPart() {
        // The no-argument deletePart removes the most recent clip, unlike deletePart(index).
        getHostView().getRecorder().getClipManager().deletePart();
    }

    /**
     * JS 调用，删除指定位置的片段。
     * @param index 片段的位置。
     */
    @UniJSMethod
    public void deletePart(int index) {
        getHostView().getRecorder().getClipManager().deletePart(index);
    }

    /**
     * JS 调用，删除全部分段。
     */
    @UniJSMethod
    public void deleteAllPart() {
        getHostView().getRecorder().getClipManager().deleteAllPart();
    }

    /**
     * JS 调用，获取所有视频片段的路径。
     * @param callback
     */
    @UniJSMethod
    public void getVideoPathList(UniJSCallback callback) {
        List<String> pathList = getHostView().getRecorder().getClipManager().getVideoPathList();
        if (callback != null) {
            callback.invoke(pathList);
        }
    }

    /**
     * JS 调用，设置美颜级别。
     * @param beautyLevel  美颜等级。
     */
    @UniJSMethod
    public void setBeautyLevel(int beautyLevel) {
        getHostView().getRecorder().setBeautyLevel(beautyLevel);
    }


    /**
     * JS 调用，设置美颜模式。
     * @param openBeauty  true:开启美颜，false:关闭美颜
     */
    @UniJSMethod
    public void setBeautyStatus(boolean openBeauty) {
        getHostView().getRecorder().setBeautyStatus(openBeauty);
    }

    /**
     * JS 调用，设置滤镜，静止画面。
     * @param path 滤镜的绝对地址。
     */
    @UniJSMethod
    public void applyFilter(String path) {
        // An empty or null path builds a filter with a null path, which is the same call
        // removeFilter makes.
        getHostView().getRecorder().applyFilter(new EffectFilter(TextUtils.isEmpty(path) ? null : path));
    }

    /**
     * JS 调用，取消滤镜。
     */
    @UniJSMethod
    public void removeFilter() {
        // A filter built with a null path is how the filter gets cleared.
        getHostView().getRecorder().applyFilter(new EffectFilter(null));
    }

    /**
     * JS 调用，设置动态滤镜效果，动态画面。
     * @param path 动态滤镜效果路径。
     */
    @UniJSMethod
    public void applyAnimationFilter(String path) {
        // An empty path builds a null-path effect, the same call removeAnimationFilter makes.
        getHostView().getRecorder().applyAnimationFilter(new EffectFilter(TextUtils.isEmpty(path) ? null : path));
    }

    /**
     * JS 调用，取消动态滤镜效果。
     */
    @UniJSMethod
    public void removeAnimationFilter() {
        getHostView().getRecorder().applyAnimationFilter(new EffectFilter(null));
    }


    /**
     * JS 调用，添加水印。
     * @param imageInfo 水印的图片信息。
     */
    @UniJSMethod
    public void addImage(JSONObject imageInfo) {
        // A null result adds nothing and keeps the stored watermark, so removeImage still removes
        // it.
        EffectImage effectImage = ASVConverter.convertToEffectImage(imageInfo);
        if (effectImage != null) {
            mEffectImage = effectImage;
            getHostView().getRecorder().addImage(mEffectImage);
        }
    }

    /**
     * JS 调用，删除水印。
     */
    @UniJSMethod
    public void removeImage() {
        // mEffectImage is not cleared after removal, so a second call passes the same image to the
        // recorder again.
        if (mEffectImage != null) {
            getHostView().getRecorder().removeImage(mEffectImage);
        }
    }

    /**
     * JS 调用，拍照。
     * @param needBitmap
     */
    @UniJSMethod
    public void takePhoto(boolean needBitmap) {
        // Images the recorder returns are relayed to JavaScript by onPictureBack as a converted
        // bitmap or by onPictureDataBack as Base64 text.
        getHostView().getRecorder().takePhoto(needBitmap);
    }

    /**
     * JS 调用，拍照。
     * @param needBitmap
     */
    @UniJSMethod
    public void takePicture(boolean needBitmap) {
        getHostView().getRecorder().takePicture(needBitmap);
    }

    /**
     * JS 调用，开始录制。
     */
    @UniJSMethod
    public void startRecording() {
        // Goes through the host view, which sets a timestamped output path and an
        // orientation-based rotation before it starts, so a path given earlier through
        // setOutputPath is replaced.
        getHostView().startRecording();
    }

    /**
     * JS 调用，取消录制。
     */
    @UniJSMethod
    public void cancelRecording() {
        getHostView().getRecorder().cancelRecording();
    }

    /**
     * JS 调用，停止录制。
     */
    @UniJSMethod
    public void stopRecording() {
        getHostView().getRecorder().stopRecording();
    }

    /**
     * JS 调用，完成录制。
     */
    @UniJSMethod
    public void finishRecording() {
        getHostView().getRecorder().finishRecording();
    }

    /**
     * JS 调用，完成录制，供编辑使用
     */
    @UniJSMethod
    public void finishRecordingForEdit() {
        getHostView().getRecorder().finishRecordingForEdit();
    }

    //回调函数
    @Override
    public void onComplete(boolean validClip, long duration) {
        // Payload sent to JavaScript: validClip and clipDuration as reported by the recorder.
        JSONObject dataInfo = new JSONObject();
        dataInfo.put("validClip", validClip);
        dataInfo.put("clipDuration", duration);
        onKeepAliveCallback("onComplete", dataInfo);
    }

    @Override
    public void onFinish(final String outputPath) {
        // On Android 10 and later the file is saved into MediaStore on a worker thread; on older
        // versions the media scanner is asked to index it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ThreadUtils.runOnSubThread(new Runnable() {

                @Override
                public void run() {
                    UriUtils.saveVideoToMediaStore(getContext(), outputPath);
                }
            });
        } else {
            scanFile(outputPath);
        }
        // Clears the clip list so the next recording starts with no parts; it runs at once and
        // does not wait for the MediaStore save on the worker thread.
        deleteAllPart();
        onKeepAliveCallback("onFinish", outputPath);
    }

    @Override
    public void onProgress(long duration) {
        onKeepAliveCallback("onProgress", duration);
    }

    @Override
    public void onMaxDuration() {
        onKeepAliveCallback("onMaxDuration", null);
    }

    @Override
    public void onError(int errorCode) {
        onKeepAliveCallback("onError", errorCode);
    }

    @Override
    public void onInitReady() {
        onKeepAliveCallback("onInitReady", null);
    }

    @Override
    public void onDrawReady() {
        onKeepAliveCallback("onDrawReady", null);
    }

    @Override
    public void onPictureBack(Bitmap bitmap) {
        // ConvertUtil turns the bitmap into the form sent to JavaScript.
        onKeepAliveCallback("onPictureBack", ConvertUtil.convertBitmap(bitmap));
    }

    @Override
    public void onPictureDataBack(byte[] data) {
        // Raw picture bytes become a Base64 string; the DEFAULT flag inserts line breaks into long
        // output.
        onKeepAliveCallback("onPictureDataBack", Base64.encodeToString(data, Base64.DEFAULT));
    }

    /**
     * 这里需要在UI线程中处理
     * @param data
     */
    private void onKeepAliveCallback(final String type, final Object data) {
        // The event is posted to the UI thread through the Activity; if the context is not an
        // Activity, the event is dropped and JavaScript gets nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallbackUtil.onKeepAliveCallback(type, data, mRecordCallback);
                }
            });
        }
    }

    private void scanFile(String filePath) {
        // The MIME type matches the .mp4 names chosen by the host view; the null listener means no
        // notice comes back when the scan completes.
        MediaScannerConnection.scanFile(getContext(), new String[] {filePath},
        new String[]{"video/mp4"}, null);
    }

}
