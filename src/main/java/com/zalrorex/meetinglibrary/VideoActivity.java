/*
 * Runs a full-screen, landscape two-party video meeting through the meeting SDK. It joins using
 * the "meetID" and "password" intent extras once camera and microphone permissions are granted,
 * then shows the user's own video and one peer's video. Meeting and manager callbacks drive the
 * state. A one-second handler tick counts down the allowed call time. Frames from the user's own
 * camera, at most one every 200 ms, go to a face detector whose results can start a violation
 * countdown that hides the video. Most end paths (hangup, dropped or stopped meeting, time out) go
 * through exitVideoCall, and the handler, the bound videoViewEntity, myTime and countDownRunnable
 * are the state they share.
 */
package com.zalrorex.meetinglibrary;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualerex.cloudroomvideosdk.CRGLTextureView;
import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;
import com.david.hwmlkitlibrary.transactor.ImageTransactor;
import com.david.hwmlkitlibrary.transactor.LocalFaceTransactor;
import com.david.hwmlkitlibrary.util.BitmapUtils;
import com.zalrorex.meetinglibrary.databinding.ActivityVideoBinding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class VideoActivity extends Activity {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code is ignored.
     */
    private static final int CAMERA_OK = 1000;
    private ActivityVideoBinding mBinding;
    private final ImageView mCameraSwitchBtn=null,mCameraBtn=null;

    /**
     * Created in onCreate, fed scaled bitmaps from notifyVideoData, and stopped in onDestroy; its
     * results arrive in the FaceListener.onSuccess defined in onCreate.
     */
    private ImageTransactor frameTransactor;

    /**
     * This default instance is replaced in onCreate by one built from the meeting SDK and
     * identity, before the layout binding receives it.
     */
    private VideoViewEntity videoViewEntity = new VideoViewEntity();

    /**
     * Remaining call time in seconds: the handler ticks once per second, so 1800 gives thirty
     * minutes. notifyCmdData can overwrite it and exitVideoCall sets it to 0.
     */
    private long myTime = 1800;

    private final int isconut = 0;

    /**
     * Read from the "identity" intent extra. The value "2" turns off face detection on own frames,
     * alarm message handling and the countdown tip text.
     */
    private String identity = "";

    private SensorManagerHelper sensorHelper;

    /**
     * 人脸检测违规倒计时
     */
    private Runnable countDownRunnable;

    /**
     * Unregisters both SDK callbacks first, so no further meeting or manager events reach the
     * finishing activity, then finishes and leaves the meeting. Setting myTime to 0 ends the
     * call-time count; onDestroy later removes the pending tick.
     */
    private void exitVideoCall() {
        int meetID = getIntent().getIntExtra("meetID", 0);
        QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
        QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
        VideoActivity.this.finish();
        QualerexVideoMeeting.getInstance().exitMeeting();
        myTime = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorHelper = new SensorManagerHelper(this);
        // requestWindowFeature must come before the content view is set, otherwise Android throws,
        // so the window flags are applied before DataBindingUtil.setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //keep screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_video);

        identity = getIntent().getStringExtra("identity");

        videoViewEntity = new VideoViewEntity(QualerexVideoMeeting.getInstance(), identity);

        mBinding.setEntity(videoViewEntity);

        frameTransactor = new LocalFaceTransactor(this, new LocalFaceTransactor.FaceListener() {
            @Override
            public void onSuccess(int faceCount) {
                // checkFace updates the entity from the detected face count, and that decides
                // below whether a countdown should run or be cancelled.
                videoViewEntity.checkFace(faceCount);
                if (videoViewEntity.isShowCountDown()) {
                    if (null == countDownRunnable) {
                        // Each tick either finishes at zero or reschedules itself one second later
                        // and then calls reduceCountDown. The return in the recovered branch skips
                        // reduceCountDown and leaves nothing scheduled.
                        countDownRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (videoViewEntity.getCountDown() == 0) {
                                    // The recover flag is set at zero: the alarm state is cleared,
                                    // the runnable is dropped and video stays on.
                                    if (videoViewEntity.isRecover()) {
                                        videoViewEntity.setNoGoOn(false);
                                        videoViewEntity.resetCountDown();
                                        handler.removeCallbacks(countDownRunnable);
                                        countDownRunnable = null;
                                        videoViewEntity.setRecover(false);
                                        videoViewEntity.setCountDownTips("");
                                        videoViewEntity.setRemind("");
                                        videoViewEntity.setShowCountDown(false);
                                        return;
                                    } else {
                                        // The recover flag is not set at zero: the web callback is
                                        // told, both video views are hidden, the remind text says
                                        // the call has become voice-only, and noGoOn stays true.
                                        // The runnable is not rescheduled.
                                        if (VideoPlugin.faceWebCallback != null) {
                                            VideoPlugin.faceWebCallback.callback(String.valueOf(videoViewEntity.getErrorStr()), videoViewEntity.getErrorStr());
                                        }
                                        //隐藏视频画面
                                        mBinding.yuvPeer.setVisibility(View.INVISIBLE);
                                        mBinding.yuvSelf.setVisibility(View.GONE);

                                        videoViewEntity.setRemind("因家属违反视频探视监管规定，系统已切换成语音通话");
                                        videoViewEntity.setNoGoOn(true);
                                        videoViewEntity.setRecover(false);
                                        videoViewEntity.setCountDownTips("");
                                        videoViewEntity.setShowCountDown(false);
                                        mBinding.isface.setVisibility(View.GONE);
                                    }
                                } else {
                                    if ("2".equals(identity)) {
                                        //do nothing
                                    } else {
                                        videoViewEntity.setCountDownTips("如您违反要求，" + videoViewEntity.getCountDown() + "秒后会自动切换成语音通话");
                                    }
                                    handler.postDelayed(this, 1000);
                                }
                                videoViewEntity.reduceCountDown();
                            }
                        };
                        // Run at once for the first tick, so the tip text appears without waiting
                        // a second.
                        countDownRunnable.run();
                    }
                } else {
                    // No countdown is wanted for this result: any scheduled tick is cancelled and
                    // the count is reset, so the next violation starts from the full value.
                    videoViewEntity.resetCountDown();
                    handler.removeCallbacks(countDownRunnable);
                    countDownRunnable = null;
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });

        // Tapping the peer video toggles the option bar between visible and gone.
        mBinding.yuvPeer.setOnClickListener(view -> {
            mBinding.viewOptions.setVisibility(mBinding.viewOptions.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });

        QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback);
        QualerexVideoMgr.getInstance().registerCallback(mMgrCallback);
        updateCameraBtn();
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        //使用软件渲染图层
        findViewById(R.id.view_options).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        findViewById(R.id.view_titlebar).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //动态权限
        boolean hasPerms = true;
        // Runtime permissions exist from API 23. On older versions hasPerms stays true and the
        // meeting is entered directly.
        if (Build.VERSION.SDK_INT > 22) {
            boolean hasAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                hasPerms = false;
            }

            if (!hasAudio) {
                hasPerms = false;
            }

        }
        if (hasPerms) {
            int meetID = getIntent().getIntExtra("meetID", 0);
            String password = getIntent().getStringExtra("password");
            // A missing or non-positive meetID means nothing is entered and no progress dialog is
            // shown.
            if (meetID > 0) {
                VideoSDKHelper.getInstance().enterMeeting(meetID, password);
                // onCreate already runs on the UI thread, so runOnUiThread shows the dialog at
                // once. enterMeetingRslt hides it.
                VideoActivity.this.runOnUiThread(() -> showEntering());
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, CAMERA_OK);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation; //当前屏幕方向
        ViewGroup.LayoutParams layoutParams = mBinding.yuvSelf.getLayoutParams();
        // The self view keeps a 16:9 shape in either orientation, and the face overlay gets the
        // same params so the detection boxes line up with the video.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖向显示
            layoutParams.height = dip2px(this, 16 * 8);
            layoutParams.width = dip2px(this, 9 * 8);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横向显示
            layoutParams.height = dip2px(this, 9 * 8);
            layoutParams.width = dip2px(this, 16 * 8);
        }
        mBinding.yuvSelf.setLayoutParams(layoutParams);
        mBinding.faceOverlay.setLayoutParams(layoutParams);
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param context  上下文
     * @param dipValue dip或dp
     * @return 像素
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 72 dp at density 1.5 is
        // 108.0 + 0.5 → 108, and at 1.33 it is 95.76 + 0.5 → 96.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String permissions[], final int[] grantResults) {
        switch (requestCode) {
            case CAMERA_OK:
                // grantResults follows the order of the request array, so index 0 is CAMERA and
                // index 1 is RECORD_AUDIO, and both must be granted. An empty array, which means
                // the request was interrupted, falls to the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    int meetID = getIntent().getIntExtra("meetID", 0);
                    String password = getIntent().getStringExtra("password");
                    if (meetID > 0) {
                        VideoSDKHelper.getInstance().enterMeeting(meetID, password);
                        VideoActivity.this.runOnUiThread(() -> showEntering());
                    }
                } else {
                    Toast.makeText(this, "请手动打开相机及麦克风权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void showEntering() {
        UITool.showProcessDialog(this, this.getString(R.string.entering));
    }

    @Override
    protected void onDestroy() {
        // Releases everything the activity set up: SDK callbacks, the headset receiver, the
        // meeting, both handler runnables and the face transactor.
        super.onDestroy();
        QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
        QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
        unwatchHeadset();
        QualerexVideoMeeting.getInstance().exitMeeting();
        if (countDownRunnable != null) {
            handler.removeCallbacks(countDownRunnable);
        }
        handler.removeCallbacks(runnable);
        frameTransactor.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Created on the main thread during construction, so the call-time tick and the countdown
     * ticks both run on the UI thread and can touch views directly.
     */
    private final Handler handler = new Handler();
    /**
     * Started one second after a successful enter. Example: with myTime 61, the next tick makes it
     * 60 and shows the one-minute warning; with myTime 1, the next tick makes it 0, shows the end
     * toast and exits. A callduration of 0 or less behaves the same on the next tick.
     */
    Runnable runnable=new Runnable(){//通话时间
        @Override
        public void run(){
            Log.i(TAG,"myTime"+myTime);
            myTime--;
            videoViewEntity.formatLongToTimeStr(myTime);
            if (myTime == 60){
                Toast.makeText(getApplicationContext(),"您本次通话时长已低于一分钟", Toast.LENGTH_SHORT).show();
            }
            if (myTime> 0){
                handler.postDelayed(this,1000);
            } else {
                Toast.makeText(getApplicationContext(),"本次通话结束,欢迎再次使用视频探视", Toast.LENGTH_SHORT).show();
                exitVideoCall();
            }
        }
    };


    private final CRMeetingCallback mMeetingCallback = new CRMeetingCallback() {
        // Time of the last frame sent to face detection, used by notifyVideoData to throttle to at
        // most one frame every 200 ms.
        private long lastTime;

        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
            UITool.hideProcessDialog(VideoActivity.this);
            // A failed enter hangs up the current call id and leaves, so the activity never stays
            // open without a meeting.
            if (err != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                QualerexVideoMgr.getInstance().hangupCall(VideoSDKHelper.getInstance().getCallId(),"mobile");
                exitVideoCall();
                return;
            }
            VideoActivity.this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            //for headset plug
            watchHeadset();

            String myUserID = QualerexVideoMeeting.getInstance().getMyUserID();
            QualerexVideoMeeting.getInstance().openMic(myUserID);
            QualerexVideoMeeting.getInstance().openVideo(myUserID);
            String myUserID2 = QualerexVideoMeeting.getInstance().getMyUserID();
            short defaultVideo = QualerexVideoMeeting.getInstance().getDefaultVideo(myUserID2);
            Log.i("curDevcurDevcurDev", defaultVideo+"");
            // When the SDK reports default video id 1, switchCamera moves the default to the next
            // camera in the device list.
            if (defaultVideo == 1){
                switchCamera();
            }

            VideoCfg cfg = new VideoCfg();
            cfg.fps = 20;
            cfg.size = new Size(720, 480);
            cfg.maxbps = -1;
            QualerexVideoMeeting.getInstance().setVideoCfg(cfg);

            AudioManager localAudioManager = (AudioManager) VideoActivity.this.getSystemService(AUDIO_SERVICE);
            // Uses the loudspeaker only when no wired headset is plugged in; HeadsetReceiver keeps
            // this updated afterwards.
            QualerexVideoMeeting.getInstance().setSpeakerOut(!localAudioManager.isWiredHeadsetOn());

            updateWatchVideos();

            // The call-time countdown starts only after the meeting is entered, so time spent
            // connecting is not counted.
            handler.postDelayed(runnable,1000);
        }

        @Override
        public void meetingDropped() {
            exitVideoCall();
        }

        @Override
        public void meetingStopped() {
            exitVideoCall();
        }

        @Override
        public void micEnergyUpdate(String userId, int oldLevel, int newLevel) {

        }

        @Override
        public void audioDevChanged() {
            super.audioDevChanged();
        }

        @Override
        public void defVideoChanged(String userId, short videoId) {
            updateWatchVideos();
        }

        @Override
        public void openVideoRslt(String userId, boolean bAllowed) {
            super.openVideoRslt(userId, bAllowed);
        }

        @Override
        public void userEnterMeeting(String userId) {
            updateWatchVideos();
        }

        @Override
        public void userLeftMeeting(String userId) {
            updateWatchVideos();
        }

        @Override
        public void videoDevChanged(String userId) {
            updateCameraSwitchBtn();
        }

        @Override
        public void videoStatusChanged(String userId, VSTATUS oldStatus, VSTATUS newStatus) {
            updateCameraBtn();
            updateWatchVideos();
        }

        @Override
        public void notifyVideoData(UsrVideoId id, long frameTime) {
            // 身份为2时不对自己的画面做人脸检测
            if ("2".equals(identity)) return;
            // Only the user's own stream is checked. Peer frames are ignored.
            if (QualerexVideoMeeting.getInstance().getMyUserID().equals(id.userId)) {
                if (System.currentTimeMillis() - lastTime > 200) {
                    lastTime = System.currentTimeMillis();
                    VideoFrame vf = QualerexVideoMeeting.getInstance().getVideoImg(id);
                    byte[] data = vf.dat;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int width = vf.frameWidth;
                    int height = vf.frameHeight;
                    // The SDK frame is treated as NV21. It is compressed to JPEG at quality 100
                    // and decoded back into a Bitmap, because the face transactor takes a Bitmap
                    // scaled to the overlay size.
                    YuvImage yuv = new YuvImage(data, ImageFormat.NV21, width, height, null);
                    Rect rect = new Rect(0, 0, width, height);
                    yuv.compressToJpeg(rect, 100, baos);
                    byte[] rawImage = baos.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
                    try {
                        baos.close();
                        frameTransactor.process(BitmapUtils.scaleBitmap(bitmap, mBinding.faceOverlay.getHeight(), mBinding.faceOverlay.getWidth()), mBinding.faceOverlay);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void notifyIMmsg(String userId, String data, int sendTime) {
            // 身份为2时不处理报警消息
            if ("2".equals(identity)) return;
            try {
                Log.i("sourceUserId",userId);
                Log.i("notifyCmdData:data",data);

                // The checks are substring matches in a fixed order, so a message containing more
                // than one phrase only triggers the first branch that matches. The three phrases
                // are a non-self alarm, an alarm release and a non-compliant-person alarm.
                if (data.contains("非本人报警")){
                    Log.i("data.contains",""+data);
                    QualerexVideoMgr.getInstance().sendCmd(VideoActivity2.familyUserId,"TEXT: 触发");
                    //非本人报警
                    videoViewEntity.setNoGoOn(false);
                    videoViewEntity.setNonSelf(true);
                } else if (data.contains("解除报警")) {
                    Log.i("data.contains",""+data);
                    videoViewEntity.setFaceColor(Color.GREEN);
                    videoViewEntity.setNoGoOn(false);
                    videoViewEntity.setRecover(false);
                    QualerexVideoMgr.getInstance().sendCmd(VideoActivity2.familyUserId,"TEXT: 触发");
                    videoViewEntity.setNonSelf(false);
                }else if (data.contains("非合规人员报警")) {
                    Log.i("data.contains",""+data);
                    videoViewEntity.setFaceColor(Color.RED);
                    videoViewEntity.setNoGoOn(true);
                    videoViewEntity.setRecover(true);
                    videoViewEntity.setRemind("请保证为家属本人，违反要求将自动切换为语音通话");
                    videoViewEntity.setShowCountDown(true);
                    videoViewEntity.resetCountDown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void updateWatchVideos() {
        ArrayList<UsrVideoId> watchVideos = QualerexVideoMeeting.getInstance().getWatchableVideos();
        String myid = QualerexVideoMeeting.getInstance().getMyUserID();
        UsrVideoId[] yuvIds = new UsrVideoId[2];
        // Slot 0 takes the user's own video and slot 1 takes the first other user's video; later
        // peers are ignored. For example, [peerA, me, peerB] shows me in the self view and peerA
        // in the peer view. An empty slot passes null to its view.
        for (UsrVideoId yuvId : watchVideos) {
            if (yuvId.userId.equals(myid)) {
                yuvIds[0] = yuvId;
            } else {
                if (null == yuvIds[1]) {
                    yuvIds[1] = yuvId;
                }
            }
        }
        mBinding.yuvSelf.setUsrVideoId(yuvIds[0]);
        mBinding.yuvPeer.setUsrVideoId(yuvIds[1]);
        mBinding.yuvPeer.setScaleType(CRGLTextureView.SCALE_TYPE_CENTERCROP);
    }

    private void updateCameraBtn() {
        String myid = QualerexVideoMeeting.getInstance().getMyUserID();
        VSTATUS status = QualerexVideoMeeting.getInstance().getVideoStatus(myid);
    }

    private void updateCameraSwitchBtn() {
        String myid = QualerexVideoMeeting.getInstance().getMyUserID();
        ArrayList<UsrVideoInfo> videoInfos = QualerexVideoMeeting.getInstance().getAllVideoInfo( myid);
        VSTATUS status = QualerexVideoMeeting.getInstance().getVideoStatus(myid);
    }

    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_hangup) {
            String callId = VideoSDKHelper.getInstance().getCallId();
            if (!TextUtils.isEmpty(callId)) {
                QualerexVideoMgr.getInstance().hangupCall(callId,"mobile");
            }
            exitVideoCall();
        }
    }

    private void switchCamera() {
        String myid = QualerexVideoMeeting.getInstance().getMyUserID();
        short defvideo = QualerexVideoMeeting.getInstance().getDefaultVideo(myid);
        ArrayList<UsrVideoInfo> videoInfos = QualerexVideoMeeting.getInstance().getAllVideoInfo(myid);
        // The default moves to the entry after the current one in the list. With no match, or when
        // the current one is last, it moves to the first entry. With only one camera nothing
        // changes.
        if (videoInfos.size() > 1) {
            UsrVideoInfo other = videoInfos.get(0);
            boolean deffound = false;
            // Example with video ids [1, 2, 3]: default 2 moves to 3, default 3 wraps to 1, and an
            // id not in the list also gives 1.
            for (UsrVideoInfo info : videoInfos) {
                if (deffound) {
                    other = info;
                    break;
                }
                if (info.videoID == defvideo) {
                    deffound = true;
                }
            }
            QualerexVideoMeeting.getInstance().setDefaultVideo(other.userId, other.videoID);
        }
    }

    private HeadsetReceiver mHeadsetReceiver = null;

    //拖动视图，限制在屏幕范围内
    private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        int left, top, right, bottom;
        private int lastX, lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
            } else if (action == MotionEvent.ACTION_MOVE) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                left = v.getLeft() + dx;
                top = v.getTop() + dy;
                right = v.getRight() + dx;
                bottom = v.getBottom() + dy;
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }
                // Example: screen width 1920 and view width 200, dragged so right would be 2000:
                // right becomes 1920 and left becomes 1720.
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - v.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - v.getHeight();
                }
                v.layout(left, top, right, bottom);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
            }
            // Returning true for every action, including ACTION_DOWN, keeps the following move
            // events coming to this listener.
            return true;
        }
    };

    private class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            CRLog.debug(TAG, "HeadsetReceiver : " + intent.getAction());
            if (intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", 0);
                CRLog.debug(TAG, "HeadsetReceiver state:" + state);
                // A "state" value of 1 means a headset is plugged in, so audio leaves the
                // loudspeaker. Any other value switches the loudspeaker back on. Intents without
                // the extra are ignored.
                QualerexVideoMeeting.getInstance().setSpeakerOut(state == 1 ? false : true);
            }
        }
    }

    private void watchHeadset() {
        // The null checks here and in unwatchHeadset keep the receiver registered at most once.
        // They also stop onDestroy from unregistering a receiver that was never registered, which
        // Android rejects with an exception.
        if (null != mHeadsetReceiver)
            return;
        mHeadsetReceiver = new HeadsetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mHeadsetReceiver, filter);
    }

    private void unwatchHeadset() {
        if (null == mHeadsetReceiver)
            return;
        unregisterReceiver(mHeadsetReceiver);
        mHeadsetReceiver = null;
    }

    private final CRMgrCallback mMgrCallback = new CRMgrCallback() {

        @Override
        public void sendCmdRlst(String sendId, CRVIDEOSDK_ERR_DEF err, String cookie) {
            CallbackEntity entity = new CallbackEntity();
            entity.setMsg("sendCmdRlst");
            entity.setErrorCode(String.valueOf(err.value()));
            Log.i(TAG, err.toString());
        }

        @Override
        public void notifyCmdData(String sourceUserId, String data) {
            try {
                Log.i("sourceUserId",sourceUserId);
                Log.i("notifyCmdData:data",data);

                // Example: a message {"type":"time","callduration":600} sets the remaining time to
                // ten minutes from now, so the one-minute warning comes after about nine minutes.
                // Malformed JSON is caught below, and no reply is sent for it.
                if (data.contains("time")){
                    // A command without "callduration" leaves the time as it is. The reply confirms
                    // receipt to the sender either way.
                    JSONObject cmd = JSON.parseObject(data);
                    if (cmd.containsKey("callduration")) myTime = cmd.getIntValue("callduration");
                    JSONObject jsonObject = new JSONObject(1);
                    jsonObject.put("type","timeResponse");
                    jsonObject.put("value","success");
                    QualerexVideoMgr.getInstance().sendCmd(sourceUserId,jsonObject.toJSONString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void hangupCallSuccess(String callId, String cookie) {
            exitVideoCall();
        }

        @Override
        public void notifyCallHungup(String callId, final String useExtDat) {
            exitVideoCall();
        }

        @Override
        public void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF err, String cookie) {
            Log.i(TAG, "destroyMeetingRslt: " + err);
            CallbackEntity entity = new CallbackEntity();
            entity.setMsg("destroyMeetingRslt");
            entity.setErrorCode(String.valueOf(err.value()));
        }
    };

    /**
     * Log tag shared by the call-time tick, the headset receiver and the manager callbacks.
     */
    private static final String TAG = "VideoActivity";
}
