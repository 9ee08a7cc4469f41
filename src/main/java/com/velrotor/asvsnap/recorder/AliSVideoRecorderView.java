/*
 * Hosts the camera preview and owns the SDK recorder. The constructor creates the recorder bound
 * to a full-size SurfaceView and applies defaults: 540x960 (9:16), hardware H.264, HD quality, GOP
 * 250 and clips of 2 to 30 seconds. initRecordConfig can later replace these from a JSON config.
 * startRecording picks a timestamped output file and a rotation worked out from device orientation
 * and the current camera, and a two-finger pinch on the surface sets zoom within [0,1]. Detaching
 * from the window stops the preview and destroys the recorder, after which getRecorder returns
 * null.
 */
package com.velrotor.asvsnap.recorder;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideo.base.Constants;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo;
import com.aliyun.svideosdk.recorder.AliyunIRecorder;
import com.aliyun.svideosdk.recorder.impl.AliyunRecorderCreator;
import com.velrotor.asvsnap.common.ASVConverter;
import com.velrotor.asvsnap.common.OrientationDetector;
import com.velrotor.asvsnap.util.JsonUtil;

public class AliSVideoRecorderView extends FrameLayout implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener  {

    /**
     * Created in the constructor and set to null on detach; callers using getRecorder after detach
     * get null.
     */
    private AliyunIRecorder mRecorder = null;
    /**
     * Tracked here because getPictureRotation needs it; it starts as BACK to match setCamera in
     * the constructor and is toggled in switchCamera.
     */
    private CameraType mCameraType = CameraType.BACK;
    private SurfaceView mSurfaceView = null;

    private OrientationDetector mOrientationDetector = null;
    private ScaleGestureDetector scaleGestureDetector = null;
    /**
     * Zoom accumulated across pinch gestures and kept within [0,1], the range passed to setZoom.
     */
    private float mScaleFactor;
    /**
     * The detector's scale factor at the previous event, so each onScale adds only the change
     * since then.
     */
    private float mLastScaleFactor;

    public AliSVideoRecorderView(Context context) {
        this(context, null);
    }

    public AliSVideoRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliSVideoRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOrientationDetector = new OrientationDetector(context);
        scaleGestureDetector = new ScaleGestureDetector(context, this);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSurfaceView);
        mSurfaceView.setOnTouchListener(this);
        mRecorder = AliyunRecorderCreator.getRecorderInstance(context);
        mRecorder.setDisplayView(mSurfaceView);
        //初始化录制参数
        int[] wh = getResolution(2, 2);
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setVideoWidth(wh[0]);
        mediaInfo.setVideoHeight(wh[1]);
        mediaInfo.setVideoCodec(VideoCodecs.H264_HARDWARE);
        mediaInfo.setCrf(25); //设置CRF
        mRecorder.setMediaInfo(mediaInfo);
        mRecorder.setCamera(mCameraType);
        //设置初始曝光补偿
        mRecorder.setExposureCompensationRatio(0.5f);
        mRecorder.setBeautyStatus(true);
        mRecorder.setBeautyLevel(80);
        //设置关键帧间距。
        mRecorder.setGop(250);
        //直接设置录制质量
        mRecorder.setVideoQuality(VideoQuality.HD);
        //设置录制时长限制。单位毫秒。
        mRecorder.getClipManager().setMaxDuration(30000);
        mRecorder.getClipManager().setMinDuration(2000);
        mRecorder.setFocusMode(0);

    }

    public AliyunIRecorder getRecorder() {
        return mRecorder;
    }

    public void initRecordConfig(JSONObject config) {
        if (config != null) {
            //分辨率设置
            int resolution = JsonUtil.getIntValue(config, "resolutionMode", 2);
            int ratio = JsonUtil.getIntValue(config, "ratioMode", 2);
            int videoCodec = JsonUtil.getIntValue(config, "videoCodec", 0);
            int[] wh = getResolution(resolution, ratio);
            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.setVideoWidth(wh[0]);
            mediaInfo.setVideoHeight(wh[1]);
            mediaInfo.setVideoCodec(VideoCodecs.getInstanceByValue(videoCodec));
            mediaInfo.setCrf(25); //设置CRF
            mRecorder.setMediaInfo(mediaInfo);
            //码率设置
            int videoQuality = JsonUtil.getIntValue(config, "videoQuality", 1);
            mRecorder.setVideoQuality(ASVConverter.convertToVideoQuality(videoQuality));
            //GOP设置
            int gop = JsonUtil.getIntValue(config, "gop", 250);
            mRecorder.setGop(gop);
            //视频时长
            int maxDuration = JsonUtil.getIntValue(config, "maxDuration", 30000);
            int minDuration = JsonUtil.getIntValue(config, "minDuration", 2000);
            mRecorder.getClipManager().setMaxDuration(maxDuration);
            mRecorder.getClipManager().setMinDuration(minDuration);
        }
    }

    public int switchCamera() {
        // The local camera type is flipped before the recorder switches, so both change together;
        // the recorder's return value goes back to the caller.
        mCameraType = mCameraType == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
        return mRecorder.switchCamera();
    }


    public void startRecording() {
        // The file name is the current time in milliseconds plus ".mp4", inside the SDK's output
        // directory.
        String outputPath = Constants.SDCardConstants.getDir(getContext()) + System.currentTimeMillis() + ".mp4";
        mRecorder.setOutputPath(outputPath);
        mRecorder.setRotation(getPictureRotation(mCameraType));
        mRecorder.startRecording();
    }

    public int getPictureRotation(CameraType type) {
        // Starts from 90 for orientations below 45 or from 315 up; for example, a device
        // orientation of 200 falls in [135,225) and gives 270.
        int rotation = 90;
        int degreesRotation = mOrientationDetector.getOrientation();
        if (degreesRotation >= 45 && degreesRotation < 135) {
            rotation = 180;
        }
        if (degreesRotation >= 135 && degreesRotation < 225) {
            rotation = 270;
        }
        if (degreesRotation >= 225 && degreesRotation < 315) {
            rotation = 0;
        }

        // The camera type's integer is used as the camera id, and it is checked against the camera
        // count before Camera.getCameraInfo is called.
        if (Camera.getNumberOfCameras() > type.getType()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(type.getType(), info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front-facing cameras mirror the angle: 270 becomes 90, 180 stays 180, and 0
                // stays 0 so that it never becomes 360.
                if (rotation == 0) {
                    rotation = 0;
                } else {
                    rotation = 360 - rotation;
                }
            }
        }
        Log.d("MyOrientationDetector", "generated rotation ..." + rotation);
        return rotation;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRecorder != null) {
            // The preview is stopped before the recorder is destroyed, and both references are
            // dropped so later calls cannot reach a destroyed recorder.
            mRecorder.stopPreview();
            mRecorder.destroy();
            mRecorder = null;
        }
        if (mSurfaceView != null) {
            removeView(mSurfaceView);
            mSurfaceView = null;
        }

    }

    /**
     * 配置混合
     * @param resolution  0为360p，然后依次为480p，540p，720p。
     * @param ratio
     * @return
     */
    private int[] getResolution(int resolution, int ratio) {
        // An unknown resolution index leaves the width at 0, which gives 0x0; an unknown ratio
        // index leaves the frame square.
        int[] wh = new int[2];
        int widthPixel = 0;
        switch (resolution) {
            case 0:
                widthPixel = 360;
                break;
            case 1:
                widthPixel = 480;
                break;
            case 2:
                widthPixel = 540;
                break;
            case 3:
                widthPixel = 720;
                break;
            default:
                break;
        }

        int w = widthPixel, h = widthPixel;
        switch (ratio) {
            case 0: //3:4
                w = widthPixel;
                // Integer math: 540 * 4 / 3 = 720, so 3:4 at 540 is 540x720.
                h = widthPixel * 4 / 3;
                break;
            case 1: //1:1
                w = widthPixel;
                h = widthPixel;
                break;
            case 2: //9:16
                w = widthPixel;
                // Integer math: 540 * 16 / 9 = 960 and 360 * 16 / 9 = 640.
                h = widthPixel * 16 / 9;
                break;
            default:
                break;
        }
        wh[0] = w;
        wh[1] = h;
        return wh;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Adds the change in the detector's factor since the last event; for example, going from
        // 1.02 to 1.05 adds 0.03 to the zoom, which is then clamped to [0,1].
        float gestureFactor = detector.getScaleFactor() - mLastScaleFactor;
        mScaleFactor += gestureFactor;
        mLastScaleFactor = detector.getScaleFactor();
        if (mScaleFactor < 0) {
            mScaleFactor = 0;
        }
        if (mScaleFactor > 1.0f) {
            mScaleFactor = 1.0f;
        }
        mRecorder.setZoom(mScaleFactor);
        // Returning false keeps the detector measuring against the last event it accepted.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Resets the baseline at each new pinch, so the last factor from an earlier gesture is not
        // counted.
        mLastScaleFactor = detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(mSurfaceView)) {
            // Only events with two or more pointers reach the scale detector, and the listener
            // returns true so the surface consumes every touch.
            if (event.getPointerCount() < 2) {
                event.getPointerCount();
            } else {
                scaleGestureDetector.onTouchEvent(event);
            }

        }
        return true;
    }


}
