/*
 * Runs one video call screen. onCreate reads the intent extras, binds a VideoViewEntity to the
 * layout, sets up text-to-speech and a LocalFaceTransactor, and registers the meeting and manager
 * callbacks. Once camera and microphone permission is granted, it enters the meeting. After
 * enterMeetingRslt reports success, the local mic and camera are opened and the call timer and
 * confirmation runnables start on the shared handler. Local frames are throttled, turned into
 * bitmaps and passed to face detection, whose face count drives the entity's countdown, while
 * alarm keywords in incoming messages set the same entity's warning state. exitVideoCall and
 * onDestroy tear down the callbacks, runnables, headset receiver and meeting.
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.qualerex.cloudroomvideosdk.CRGLTextureView;
import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIRTUALBK_TYPE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;
import com.qualerex.cloudroomvideosdk.model.VirtualBkCfg;
import com.david.hwmlkitlibrary.transactor.ImageTransactor;
import com.david.hwmlkitlibrary.transactor.LocalFaceTransactor;
import com.zalrorex.meetinglibrary.component.MeetingModule;
import com.zalrorex.meetinglibrary.databinding.ActivityVideo2Binding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class VideoActivity2 extends Activity implements Handler.Callback {
    /**
     * Request code for the single camera plus microphone request; onRequestPermissionsResult only
     * acts on results carrying this code.
     */
    private static final int CAMERA_OK = 1000;
    private VideoUIView mPeerGLSV = null;
    private VideoUIView mSelfGLSV = null;
    private TextView timeStr;
    /**
     * Seconds shown by the call timer. For any identity other than "2" it is set to duration * 60
     * on entry and counts down; for "2" it starts at 0 and counts up.
     */
    private long Mytime = 0;

    private TextToSpeech textToSpeech = null;
    private static final String TAG = "VideoActivity2";

    /**
     * Public and static, so it is shared across instances. In this class it is only read, as the
     * target user of the "TEXT: " replies sent from mMgrCallback.
     */
    public static String familyUserId = "";
    /**
     * Cleared when the meeting entry result arrives and set to true when exitVideoCall starts
     * hanging up a stored call; it is public and static, so other classes can read it.
     */
    public static boolean Flag = false;
    private final boolean OpenFlag = false;
    private final String title = "";
    /**
     * Last network level that was announced: 1 for poor, 2 for normal. Starting at 2 means no
     * "restored" toast appears until a poor state has been reported first.
     */
    private int netLevelToast = 2;
    /**
     * Overwritten in onCreate from the "identity" extra, so it is null when the extra is missing.
     * Every test is written as "2".equals(identity), so null counts as a non-"2" identity.
     */
    private String identity = "1";
    private String meetingType = "1";
    /**
     * Read once when the activity object is built, then sent as an "ADDRESS: " message on meeting
     * entry and again each time another user enters.
     */
    private final String detailAddress = MeetingModule.getDetailAddress();

    /**
     * Receives the throttled, scaled local frames from notifyVideoData and reports face counts to
     * the listener built in onCreate; it is stopped in onDestroy.
     */
    private ImageTransactor frameTransactor;

    private ActivityVideo2Binding mBinding;
    private VideoViewEntity videoViewEntity;

    private TextView tvtime1, tvtime2, tvtime3, tishi;
    private Button OkBtn;
    private String countdown;
    /**
     * Non-null while a face countdown is scheduled. The null check in the face listener relies on
     * this so that at most one countdown chain runs at a time.
     */
    private Runnable countDownRunnable;

    /**
     * Built with this activity as its Handler.Callback. Because handleMessage returns false, it is
     * used here only to run posted runnables: the delayed meeting entry and the entering dialog.
     */
    public Handler mMainHandler = new Handler(this);

    /**
     * Registered in onCreate, and unregistered both in exitVideoCall and in onDestroy. It turns
     * SDK events into call setup, UI refreshes, face processing and alarm handling.
     */
    private final CRMeetingCallback mMeetingCallback = new CRMeetingCallback() {
        // Time in milliseconds of the last local frame sent to face detection. It starts at 0, so
        // the first frame always passes the throttle.
        private long lastTime;

        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF code) {
            // The entering dialog from showEntering is closed before either outcome is handled, so
            // a failed entry does not leave it on screen.
            UITool.hideProcessDialog(VideoActivity2.this);
            Flag = false;
            Log.i("codecodecode", code + "");
            // Any result other than CRVIDEOSDK_NOERR ends the call. exitVideoCall only acts when
            // VideoSDKHelper holds a call ID.
            if (code != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                exitVideoCall();
                return;
            }
            // Only the extra value "1" turns blur on. A null, empty or any other value turns it
            // off.
            if (!TextUtils.isEmpty(backgroundBlur) && "1".equals(backgroundBlur)) {
                QualerexVideoMeeting.getInstance().setVideoBlur(true);
                Log.e(TAG, "背景模糊：开启");
            } else {
                QualerexVideoMeeting.getInstance().setVideoBlur(false);
                Log.e(TAG, "背景模糊：关闭");
            }
            // Volume keys now control the voice-call stream. watchHeadset registers the plug
            // receiver once, and later calls return early.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            watchHeadset();

            // Opens the microphone and camera for the local user only. Remote media is handled
            // later by updateWatchVideos.
            String myUserID = QualerexVideoMeeting.getInstance().getMyUserID();
            QualerexVideoMeeting.getInstance().openMic(myUserID);
            QualerexVideoMeeting.getInstance().openVideo(myUserID);

            short curDev = QualerexVideoMeeting.getInstance().getDefaultVideo(myUserID);
            Log.i("curDevcurDevcurDev", String.valueOf(curDev));

            ArrayList<UsrVideoInfo> usrVideoInfos = QualerexVideoMeeting.getInstance().getAllVideoInfo(myUserID);
            Log.i("qualerex_VideoInfos", String.valueOf(usrVideoInfos.size()));
            // Picks the first camera whose name contains "FRONT". If no name matches, the SDK's
            // default device stays selected.
            for (UsrVideoInfo videoInfo : usrVideoInfos) {
                if (videoInfo.videoName.contains("FRONT")) {
                    QualerexVideoMeeting.getInstance().setDefaultVideo(myUserID, videoInfo.videoID);
                    break;
                }
            }
            // Capture settings applied to the local video: 10 frames per second at 736x480, with
            // maxbps set to -1.
            VideoCfg videoCfg = new VideoCfg();
            videoCfg.fps = 10;
            videoCfg.size = new Size(736, 480);
            videoCfg.maxbps = -1;

            QualerexVideoMeeting.getInstance().setVideoCfg(videoCfg);


            // Output starts on the loudspeaker. HeadsetReceiver switches it off while a headset
            // reports state 1.
            QualerexVideoMeeting.getInstance().setSpeakerOut(true);
            updateWatchVideos();


            // Countdown identities get their budget here; for example, a duration of 30 gives
            // Mytime = 1800 seconds. Identity "2" leaves Mytime at 0, and timeRunnable counts it
            // up.
            if (!"2".equals(identity)) {
                Mytime = duration * 60L;
                timeStr.setText("剩余");
            } else {
                timeStr.setText("");
            }


            Log.i(TAG, "ADDRESS: " + detailAddress);
            // The address goes out on both the IM and the custom meeting message channels. The
            // receive handlers below parse the same keywords on both channels.
            QualerexVideoMeeting.getInstance().sendIMmsg("", "ADDRESS: " + detailAddress);
            QualerexVideoMeeting.getInstance().sendMeetingCustomMsg("", "ADDRESS: " + detailAddress);
            Log.i("mytme", String.valueOf(Mytime));

            // The timer starts one second after entry. The confirmation overlay and its
            // three-second lockout are shown only for non-"2" identities.
            handler.postDelayed(timeRunnable, 1000);
            if (!"2".equals(identity)) {
                findViewById(R.id.OneOpen).setVisibility(View.VISIBLE);
                findViewById(R.id.Scrolltext).setVisibility(View.VISIBLE);
                handler.postDelayed(oneOpenRunnable, 1000);
            } else {
                findViewById(R.id.Scrolltext).setVisibility(View.GONE);
            }

        }


        // Acts only when the SDK reports support for human segmentation. When enabling, it points
        // the virtual background at an image path under external storage; when disabling, it sets
        // the type to VBKT_NULL.
        public void setBackgroundBlur(boolean bEnable) {
            if (QualerexVideoMeeting.getInstance().bSupportVirtualBackground(VIRTUALBK_TYPE.VBKT_HUMANSEG)) {
                VirtualBkCfg bkCfg = new VirtualBkCfg();
                if (bEnable) {
                    bkCfg.type = VIRTUALBK_TYPE.VBKT_HUMANSEG;
                    bkCfg.bkImgFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/YimiVideo/bg_video_blur.png";
                } else {
                    bkCfg.type = VIRTUALBK_TYPE.VBKT_NULL;
                }
                QualerexVideoMeeting.getInstance().setVirtualBackground(bkCfg);
            }
        }

        @Override
        public void meetingStopped() {
            // A stopped meeting and a dropped meeting are handled alike: both end the call through
            // exitVideoCall.
            exitVideoCall();
        }

        @Override
        public void meetingDropped() {
            exitVideoCall();
        }

        @Override
        public void netStateChanged(int netState) {
            // Levels of 5 or less count as poor and levels of 8 or more as normal; 6 and 7 change
            // nothing. A toast appears only on a change of level. Example: 4 shows the poor toast,
            // 7 is ignored, then 9 shows the restored toast.
            super.netStateChanged(netState);
            if (netState <= 5) {
                if (netLevelToast != 1) {
                    netLevelToast = 1;
                    Toast.makeText(getApplicationContext(), "网络不太通畅", Toast.LENGTH_LONG).show();
                }
            } else if (netState >= 8) {
                if (netLevelToast != 2) {
                    netLevelToast = 2;
                    Toast.makeText(getApplicationContext(), "网络恢复正常", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void audioDevChanged() {
            super.audioDevChanged();
        }

        @Override
        public void defVideoChanged(String userId, short videoID) {
            // A change of a user's default camera means a different stream, so both views are
            // rebound.
            updateWatchVideos();
        }

        @Override
        public void openVideoRslt(String userId, boolean bSuccess) {
            super.openVideoRslt(userId, bSuccess);
        }

        @Override
        public void micEnergyUpdate(String userId, int oldLevel, int newLevel) {

        }

        @Override
        public void userEnterMeeting(String userId) {
            // Views are rebound to include the newcomer, and the address is sent again so that the
            // newcomer also receives it.
            updateWatchVideos();
            Log.i(TAG, "ADDRESS: " + detailAddress);
            QualerexVideoMeeting.getInstance().sendIMmsg("", "ADDRESS: " + detailAddress);
            QualerexVideoMeeting.getInstance().sendMeetingCustomMsg("", "ADDRESS: " + detailAddress);
        }

        @Override
        public void userLeftMeeting(String userId) {
            updateWatchVideos();
        }

        @Override
        public void videoDevChanged(String userId) {
            // Whenever the local device list changes, the front camera is selected again by the
            // same name rule used at entry.
            updateCameraSwitchBtn();
        }

        @Override
        public void videoStatusChanged(String userId, VSTATUS oldStatus, VSTATUS newStatus) {
            // Both the button state and the view bindings are refreshed, because a stream that
            // starts or stops changes what getWatchableVideos returns.
            updateCameraBtn();
            updateWatchVideos();
        }


        @Override
        public void notifyVideoData(UsrVideoId usrVideoID, long frameTime) {
            // Face detection runs only for non-"2" identities and only on the local user's own
            // frames.
            if ("2".equals(identity)) {
                return;
            }
            if (QualerexVideoMeeting.getInstance().getMyUserID().equals(usrVideoID.userId)) {
                // Frames arriving within 200 ms of the last processed frame are dropped. For
                // example, frames at 1000, 1150 and 1201 ms give: 1000 processed, 1150 dropped,
                // 1201 processed.
                if (System.currentTimeMillis() - lastTime <= 200) {//对数据进行节流 影响性能
                    return;
                }
                lastTime = System.currentTimeMillis();

                // The NV21 frame is compressed to a full-frame JPEG at quality 100 and then
                // decoded into a Bitmap, because the transactor takes Bitmaps.
                VideoFrame videoImg = QualerexVideoMeeting.getInstance().getVideoImg(usrVideoID);
                byte[] dat = videoImg.dat;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int frameWidth = videoImg.frameWidth;
                int frameHeight = videoImg.frameHeight;
                YuvImage image = new YuvImage(dat, ImageFormat.NV21, frameWidth, frameHeight, null);

                image.compressToJpeg(new Rect(0, 0, frameWidth, frameHeight), 100, baos);
                byte[] bytes = baos.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                try {
                    baos.close();
                    // The bitmap is scaled with the overlay's height and width, in that argument
                    // order, and passed together with the overlay view.
                    frameTransactor.process(com.david.hwmlkitlibrary.util.BitmapUtils.scaleBitmap(bitmap, mBinding.faceOverlay.getHeight(), mBinding.faceOverlay.getWidth()), mBinding.faceOverlay);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }


        @Override
        public void notifyMeetingCustomMsg(String sourceUserId, String data) {
            // Alarm keywords are matched with contains, in this order, and only the first matching
            // branch runs. A message holding two keywords therefore gets only the earlier one's
            // handling. Exceptions are caught, so a bad message cannot break the callback.
            super.notifyMeetingCustomMsg(sourceUserId, data);

            if ("2".equals(identity)) {
                return;
            }

            try {
                Log.i("sourceUserId", sourceUserId);
                Log.i("notifyCmdData:data", data);

                if (data.contains("非本人报警")) {

                    Log.i("data.contains", "" + data);

                    // "非本人报警" only marks the person as non-self. It does not block the call or
                    // start a countdown.
                    videoViewEntity.setNoGoOn(false);
                    videoViewEntity.setNonSelf(true);

                } else if (data.contains("解除报警")) {

                    Log.i("data.contains", "" + data);

                    // "解除报警" clears every alarm flag and turns the face frame green. It does not
                    // cancel a running countdown; the face listener does that once isShowCountDown
                    // becomes false.
                    videoViewEntity.setFaceColor(Color.GREEN);
                    videoViewEntity.setNoGoOn(false);
                    videoViewEntity.setRecover(false);
                    videoViewEntity.setNonSelf(false);
                    Log.i("data.iserror", "" + iserror);
                } else if (data.contains("非合规人员报警")) {

                    Log.i("data.contains", "" + data);

                    // "非合规人员报警" turns the frame red and blocks with recover set to true. A
                    // countdown that reaches zero then clears the warning instead of switching to
                    // voice. Turning on showCountDown lets the next face result start
                    // countDownRunnable.
                    videoViewEntity.setFaceColor(Color.RED);
                    videoViewEntity.setNoGoOn(true);
                    videoViewEntity.setRecover(true);
                    videoViewEntity.setNonSelf(true);
                    if ("2".equals(identity)) {
                        videoViewEntity.setRemind("非家属本人不能参与通话，请您让其他人员离开");
                    } else {
                        videoViewEntity.setRemind("请保证为家属本人");
                    }
                    videoViewEntity.resetCountDown();
                    videoViewEntity.setShowCountDown(true);
                } else if (data.contains("非法录像")) {
                    // "非法录像" uses error type 7 and "多人脸报警" uses error type 3. Both block with
                    // recover false and a countdown of 0, so a countdown run that starts next goes
                    // straight to its switch-to-voice branch.
                    videoViewEntity.setErrorType(7);
                    videoViewEntity.setNoGoOn(true);
                    videoViewEntity.setRecover(false);
                    videoViewEntity.setRemind("因家属违反视讯亲情电话监管规定，系统已切换成语音通话");
                    videoViewEntity.setCountDownTips("");
                    videoViewEntity.setCountDown(0);
                    videoViewEntity.setShowCountDown(true);
                } else if (data.contains("多人脸报警")) {
                    videoViewEntity.setErrorType(3);
                    videoViewEntity.setNoGoOn(true);
                    videoViewEntity.setRecover(false);
                    videoViewEntity.setRemind("因家属违反视讯亲情电话监管规定，系统已切换成语音通话");
                    videoViewEntity.setCountDownTips("");
                    videoViewEntity.setCountDown(0);
                    videoViewEntity.setShowCountDown(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void notifyIMmsg(String sourceUserId, String data, int sendTime) {
            // Applies the same keyword rules, in the same order, as notifyMeetingCustomMsg, so an
            // alarm has the same effect on either channel.
            if ("2".equals(identity)) {
                return;
            }
            try {
                Log.i("sourceUserId", sourceUserId);
                Log.i("notifyCmdData:data", data);

                if (data.contains("非本人报警")) {

                    Log.i("data.contains", "" + data);

                    videoViewEntity.setNoGoOn(false);
                    videoViewEntity.setNonSelf(true);

                } else if (data.contains("解除报警")) {

                    Log.i("data.contains", "" + data);

                    videoViewEntity.setFaceColor(Color.GREEN);
                    videoViewEntity.setNoGoOn(false);
                    videoViewEntity.setRecover(false);
                    videoViewEntity.setNonSelf(false);
                    Log.i("data.iserror", "" + iserror);
                } else if (data.contains("非合规人员报警")) {

                    Log.i("data.contains", "" + data);

                    videoViewEntity.setFaceColor(Color.RED);
                    videoViewEntity.setNoGoOn(true);
                    videoViewEntity.setRecover(true);
                    videoViewEntity.setNonSelf(true);
                    if ("2".equals(identity)) {
                        videoViewEntity.setRemind("非家属本人不能参与通话，请您让其他人员离开");
                    } else {
                        videoViewEntity.setRemind("请保证为家属本人");
                    }
                    videoViewEntity.resetCountDown();
                    videoViewEntity.setShowCountDown(true);
                } else if (data.contains("非法录像")) {
                    videoViewEntity.setErrorType(7);
                    videoViewEntity.setNoGoOn(true);
                    videoViewEntity.setRecover(false);
                    videoViewEntity.setRemind("因家属违反视讯亲情电话监管规定，系统已切换成语音通话");
                    videoViewEntity.setCountDownTips("");
                    videoViewEntity.setCountDown(0);
                    videoViewEntity.setShowCountDown(true);
                } else if (data.contains("多人脸报警")) {
                    videoViewEntity.setErrorType(3);
                    videoViewEntity.setNoGoOn(true);
                    videoViewEntity.setRecover(false);
                    videoViewEntity.setRemind("因家属违反视讯亲情电话监管规定，系统已切换成语音通话");
                    videoViewEntity.setCountDownTips("");
                    videoViewEntity.setCountDown(0);
                    videoViewEntity.setShowCountDown(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };

    /**
     * Plain Handler created with the activity, which carries the timer, confirmation and
     * face-countdown runnables. onDestroy removes timeRunnable and countDownRunnable;
     * exitVideoCall removes oneOpenRunnable and timeRunnable.
     */
    private final Handler handler = new Handler();
    /**
     * Seconds left before the confirm button unlocks. oneOpenRunnable counts it from 3 down to -1.
     */
    private int OneOpenthere = 3;

    /**
     * Set to true by the manager's "解除报警" command and otherwise only written to the log.
     */
    private boolean iserror = false;
    private final int errortime = 31;

    /**
     * Ensures the under-one-minute toast and spoken warning fire once per call rather than on
     * every later tick.
     */
    private boolean is60 = false;

    private final boolean is0 = false;


    Runnable oneOpenRunnable = new Runnable() {

        @Override
        public void run() {

            // Runs for counts 3, 2, 1 and 0 with the button disabled, then a fifth run enables
            // "确认". Started one second after entry, the button unlocks about five seconds in.
            // OkBtn is assigned only in this branch; the else branch can use it because the count
            // starts at 3.
            if (OneOpenthere >= 0) {
                OkBtn = findViewById(R.id.threebtn);
                OkBtn.setText(OneOpenthere + "秒后可确认");
                OkBtn.setEnabled(false);
                OneOpenthere--;
                handler.postDelayed(this, 1000);
            } else {
                OkBtn.setText("确认");
                OkBtn.setEnabled(true);
                handler.removeCallbacks(oneOpenRunnable);
            }

        }
    };


    //计时器
    Runnable timeRunnable = new Runnable() {

        @Override
        public void run() {
            // The views are looked up again on every tick, so the runnable does not depend on any
            // earlier lookup.
            Log.i("MytimeMytime", String.valueOf(Mytime));
            tvtime1 = findViewById(R.id.tvtime1);
            tvtime2 = findViewById(R.id.tvtime2);
            tvtime3 = findViewById(R.id.tvtime3);
            if ("2".equals(identity)) {
                Mytime++;
            } else {
                Mytime--;
                // The warning fires when the remaining time first reaches 61 seconds or less.
                // Because is60 latches, it fires once. The stop call cuts off speech in progress
                // before the new warning is spoken.
                if (Mytime <= 61 && !is60) {
                    Toast.makeText(getApplicationContext(), "您本次通话时长已低于一分钟", Toast.LENGTH_LONG).show();
                    textToSpeech.stop();
                    startAuto("您的可通话时长已低于一分钟");
                    is60 = true;
                }
                // When the countdown reaches 0, the tick returns before updating the display and
                // is not rescheduled. The last value shown is therefore 00:00:01, and the timer
                // stops there.
                if (Mytime <= 0) return;

            }
            // The formatted string uses the full-width "：" separator, and the split uses the same
            // character. Each part under 10 gets a leading zero: 3725 gives "1：2：5", shown as
            // "01:", "02:" and "05".
            String timeText = formatLongToTimeStr(Mytime);
            String[] timeArray = timeText.split("：");
            for (int i = 0; i < timeArray.length; i++) {
                if (i == 0) {
                    if (Integer.parseInt(timeArray[0]) < 10)
                        timeArray[0] = "0" + timeArray[0];
                    tvtime1.setText(timeArray[0] + ":");
                }
                if (i == 1) {
                    if (Integer.parseInt(timeArray[1]) < 10)
                        timeArray[1] = "0" + timeArray[1];
                    tvtime2.setText(timeArray[1] + ":");
                }
                if (i == 2) {
                    if (Integer.parseInt(timeArray[2]) < 10)
                        timeArray[2] = "0" + timeArray[2];
                    tvtime3.setText(timeArray[2] + "");
                }
            }
            // Count-up timers always have Mytime above 0, so for identity "2" the timer
            // reschedules until its callbacks are removed.
            if (Mytime > 0) {
                handler.postDelayed(this, 1000); // 延迟1000毫秒后再次执行
            }
        }
    };

    /**
     * 秒数转化为时：分：秒
     */
    public String formatLongToTimeStr(Long totalSeconds) {
        // Converts with integer division. For example, 3725 becomes 62 minutes and 5 seconds, then
        // 1 hour and 2 minutes, giving "1：2：5". Inputs under 60 skip both divisions. The value is
        // narrowed with intValue, so it must fit in an int.
        int hours;
        int minutes;
        int seconds;
        hours = 0;
        minutes = 0;
        seconds = totalSeconds.intValue();
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        }
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }
        return (hours + "：" + minutes + "：" + seconds);
    }

    /**
     * This field stays null; onCreate builds its own SensorManagerHelper without keeping a
     * reference to it.
     */
    private final SensorManagerHelper sensorHelper = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before the content view is set, which is why it
        // runs before the data-binding call. FLAG_SECURE keeps the window out of screenshots. The
        // other flags wake the screen, keep it on and show the call above the lock screen.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SECURE
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        new SensorManagerHelper(this);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_video2);
        // The duration defaults to 30 minutes when the extra is missing. The string extras become
        // null when they are absent.
        duration = getIntent().getIntExtra("duration", 30);
        identity = getIntent().getStringExtra("identity");
        meetingType = getIntent().getStringExtra("meetingType");
        backgroundBlur = getIntent().getStringExtra("backgroundBlur");
        countdown = getIntent().getStringExtra("countdown");
        Log.i(TAG, "onCreate: " + identity);


        // The entity gets the meeting SDK instance, identity and meetingType, and is bound to the
        // layout through setEntity. The callbacks and the face listener change the screen only
        // through this entity's setters.
        videoViewEntity = new VideoViewEntity(QualerexVideoMeeting.getInstance(), identity, meetingType);
        mBinding.setEntity(videoViewEntity);

        initTTS();

        View viewOptions = findViewById(R.id.view_options);
        mPeerGLSV = findViewById(R.id.yuv_peer);
        mSelfGLSV = findViewById(R.id.yuv_self);
        timeStr = findViewById(R.id.Time);

        frameTransactor = new LocalFaceTransactor(this, new LocalFaceTransactor.FaceListener() {

            @Override
            public void onSuccess(int faceSize) {
                // checkFace2 updates the entity from the face count first, so the isShowCountDown
                // check below sees the state produced by this frame.
                videoViewEntity.checkFace2(faceSize);


                if (videoViewEntity.isShowCountDown()) {
                    // A new countdown chain starts only when none is running. Its first tick runs
                    // immediately, and later ticks reschedule themselves every second.
                    if (countDownRunnable == null) {
                        countDownRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // At zero with recover true, the warning is cleared and the chain
                                // ends. At zero with recover false, the error text is sent on both
                                // channels, both videos and the face overlay are hidden and the
                                // voice-only notice is shown. Any other count shows the remaining
                                // seconds when applicable and ticks again.
                                if (videoViewEntity == null) return;
                                if (videoViewEntity.getCountDown() == 0) {
                                    if (videoViewEntity.isRecover()) {
                                        videoViewEntity.setNoGoOn(false);
                                        videoViewEntity.resetCountDown();
                                        // countDownRunnable is reset to null here so that a later
                                        // face result can start a fresh countdown. The
                                        // switch-to-voice branch keeps it non-null and does not
                                        // reschedule, so no new countdown starts after that.
                                        handler.removeCallbacks(countDownRunnable);
                                        countDownRunnable = null;
                                        videoViewEntity.setRecover(false);
                                        videoViewEntity.setCountDownTips("");
                                        videoViewEntity.setRemind("");
                                        videoViewEntity.setShowCountDown(false);
                                        return;
                                    }
                                    QualerexVideoMeeting.getInstance().sendIMmsg("", "TEXT: " + videoViewEntity.getErrorStr());
                                    QualerexVideoMeeting.getInstance().sendMeetingCustomMsg("", "TEXT: " + videoViewEntity.getErrorStr());

                                    mBinding.yuvPeer.setVisibility(View.INVISIBLE);
                                    mBinding.yuvSelf.setVisibility(View.GONE);
                                    videoViewEntity.setRemind("因家属违反视讯亲情电话监管规定，系统已切换成语音通话");
                                    videoViewEntity.setNoGoOn(true);
                                    videoViewEntity.setRecover(false);
                                    videoViewEntity.setCountDownTips("");
                                    videoViewEntity.setShowCountDown(false);
                                    mBinding.isface.setVisibility(View.GONE);
                                    mBinding.faceOverlay.setVisibility(View.GONE);
                                } else {
                                    // The remaining seconds are shown only for a non-self alarm
                                    // and only when the "countdown" extra is "1". Other cases
                                    // count down without showing a number.
                                    if (videoViewEntity.isNonSelf() && "1".equals(countdown)) {
                                        videoViewEntity.setCountDownTips(String.valueOf(videoViewEntity.getCountDown()));
                                    }
                                    handler.postDelayed(this, 1000);
                                }
                                // Runs after both the tick branch and the switch-to-voice branch,
                                // but not after the recover return. For example, starting at 3,
                                // the chain shows 3, 2 and 1, then acts at 0.
                                videoViewEntity.reduceCountDown();
                            }
                        };
                        countDownRunnable.run();
                    }
                } else {
                    // Once the entity stops showing a countdown, the count is reset and any
                    // pending tick is cancelled. This lets the next alarm start from a full
                    // countdown.
                    videoViewEntity.resetCountDown();
                    handler.removeCallbacks(countDownRunnable);
                    countDownRunnable = null;
                }
            }

            // Detection failures are ignored, so the entity keeps whatever state the last
            // successful result produced.
            @Override
            public void onFailure(Exception e) {
            }
        });

        // The self preview gets a 72x128 dp box in portrait and a 128x72 dp box in landscape,
        // converted to pixels by dip2px.
        int currentOrientation = getResources().getConfiguration().orientation;
        ViewGroup.LayoutParams layoutParams = mSelfGLSV.getLayoutParams();
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = dip2px(this, 128);
            layoutParams.width = dip2px(this, 72);
        } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = dip2px(this, 72);
            layoutParams.width = dip2px(this, 128);
        }
        mSelfGLSV.setLayoutParams(layoutParams);

        // The self preview uses centre crop from the start, and updateWatchVideos applies the
        // same type to the peer view.
        mSelfGLSV.setScaleType(CRGLTextureView.SCALE_TYPE_CENTERCROP);

        // Tapping the background toggles the options panel. INVISIBLE and GONE are both treated as
        // hidden.
        mBinding.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = viewOptions.getVisibility();
                switch (visibility) {
                    case View.VISIBLE:
                        viewOptions.setVisibility(View.GONE);
                        break;
                    case View.INVISIBLE:
                    case View.GONE:
                        viewOptions.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });



        // The listener lets the user drag the self preview around the screen.
        mSelfGLSV.setOnTouchListener(mTouchListener);

        // The callbacks are registered before any meeting entry is started, so enterMeetingRslt
        // cannot arrive unheard.
        QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback);
        QualerexVideoMgr.getInstance().registerCallback(mMgrCallback);
        updateCameraBtn();
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        // The options panel and the title bar are drawn with software layers rather than hardware
        // layers.
        findViewById(R.id.view_options).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        findViewById(R.id.view_titlebar).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        boolean bAllPermissions = true;
        // Runtime checks run only on API 23 and above. On older versions, bAllPermissions stays
        // true and the meeting is entered directly.
        if (Build.VERSION.SDK_INT > 22) {//6.0以上权限设置
            if (ContextCompat.checkSelfPermission(VideoActivity2.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                bAllPermissions = false;
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                bAllPermissions = false;
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                bAllPermissions = false;
            }
        }

        if (!bAllPermissions) {
            // Both permissions are requested together. Entry then continues in
            // onRequestPermissionsResult instead of below.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, CAMERA_OK);
        } else {
            // Only positive meeting IDs are entered, since a missing extra gives 0. The entering
            // dialog is shown first, and entry is delayed 2000 ms on mMainHandler.
            final int meetID = getIntent().getIntExtra("meetID", 0);
            final String password = getIntent().getStringExtra("password");
            if (meetID > 0) {
                showEntering();

                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoSDKHelper.getInstance().enterMeeting(meetID, password);
                    }
                }, 2000);
            }
        }
        // The screen is forced into landscape after setup. onConfigurationChanged applies the
        // matching self-view size for each orientation it receives.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    private void initTTS() {
        // On successful init, pitch is set to 1.0 and rate to 1.2. US is set first and Simplified
        // Chinese second, so Chinese ends up active when it is available. Each flag is true when
        // its locale reported missing data or no support.
        textToSpeech = new TextToSpeech(VideoActivity2.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    //设置音调  1.0是常规
                    textToSpeech.setPitch(1.0f);
                    //设置语速 1.0是常规
                    textToSpeech.setSpeechRate(1.2f);
                    int resultUSCode = textToSpeech.setLanguage(Locale.US);
                    int resultCHCode = textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);
                    boolean supportUS = (resultUSCode == TextToSpeech.LANG_MISSING_DATA || resultUSCode == TextToSpeech.LANG_NOT_SUPPORTED);
                    boolean supportCH = (resultCHCode == TextToSpeech.LANG_MISSING_DATA || resultCHCode == TextToSpeech.LANG_NOT_SUPPORTED);
                    Log.i("zhh_tts", "US支持否？--》" + supportUS + "\n" + "zh-CN支持否》--》" + supportCH);
                } else {
                    // If the engine fails to start, the user gets a short toast and no language is
                    // set.
                    Toast.makeText(VideoActivity2.this, "数据丢失或不支持", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * QUEUE_FLUSH drops any speech still queued, so the warning replaces rather than follows
     * earlier text.
     */
    private void startAuto(String tishi) {
        //设置音调  1.0是常规
        textToSpeech.setPitch(1.0f);
        //设置语速 1.0是常规
        textToSpeech.setSpeechRate(1.2f);

        textToSpeech.speak(tishi, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Applies the same orientation sizes as onCreate. The same LayoutParams object is also
        // handed to the face overlay, so the overlay takes the self preview's box.
        super.onConfigurationChanged(newConfig);
        int currentOrientation = newConfig.orientation;
        ViewGroup.LayoutParams layoutParams = mSelfGLSV.getLayoutParams();

        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = dip2px(this, 128);
            layoutParams.width = dip2px(this, 72);
        } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = dip2px(this, 72);
            layoutParams.width = dip2px(this, 128);
        }
        mSelfGLSV.setLayoutParams(layoutParams);
        mBinding.faceOverlay.setLayoutParams(layoutParams);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public int dip2px(Context context, float dpValue) {
        // Multiplies by the screen density and adds 0.5 so the cast rounds to the nearest pixel.
        // For example, 72 dp at density 1.33 gives 95.76 + 0.5 = 96.26, which becomes 96 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (CAMERA_OK == requestCode) {
            // Indexes 0 and 1 follow the CAMERA, RECORD_AUDIO order of the request. An empty
            // result array counts as denied. On denial the user is asked to grant access by hand,
            // and no meeting is entered.
            if (grantResults.length <= 0 || PackageManager.PERMISSION_GRANTED != grantResults[0] || PackageManager.PERMISSION_GRANTED != grantResults[1]) {
                Toast.makeText(VideoActivity2.this, "请手动打开相机及麦克风权限", Toast.LENGTH_SHORT).show();
            } else {
                final int meetID = getIntent().getIntExtra("meetID", 0);
                final String password = getIntent().getStringExtra("password");
                if (meetID > 0) {
                    // Unlike onCreate, entry here is immediate, and the entering dialog is posted
                    // to show afterwards.
                    VideoSDKHelper.getInstance().enterMeeting(meetID, password);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showEntering();
                        }
                    });

                }
            }
        }
    }

    private void showEntering() {
        // The dialog stays up until enterMeetingRslt hides it.
        UITool.showProcessDialog(VideoActivity2.this, getString(R.string.entering));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed on both key down and key up, so only the hang-up button or SDK
        // events can end the call.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown restores the default volume stream, unregisters both callbacks, shuts down
        // speech, stops face detection, cancels runnables and the headset receiver, and leaves the
        // meeting. Some of these steps repeat work exitVideoCall may already have done.
        setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
        QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
        textToSpeech.shutdown();
        frameTransactor.stop();
        // Only identity "1" drops the entity, which the countdown runnable checks before doing any
        // work.
        if ("1".equals(identity)) {
            videoViewEntity = null;
        }
        if (countDownRunnable != null) {
            handler.removeCallbacks(countDownRunnable);
        }
        handler.removeCallbacks(timeRunnable);
        unwatchHeadset();
        QualerexVideoMeeting.getInstance().exitMeeting();

        Toast.makeText(getApplicationContext(), "本次通话结束,欢迎再次使用AI视讯亲情电话", Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void updateWatchVideos() {
        // Slot 0 takes the local user's stream and slot 1 the first stream from anyone else;
        // further streams are ignored. A slot with no match stays null and is passed to its view
        // as null.
        ArrayList<UsrVideoId> watchVideos = QualerexVideoMeeting.getInstance().getWatchableVideos();
        String myUserId = QualerexVideoMeeting.getInstance().getMyUserID();
        UsrVideoId[] vids = new UsrVideoId[]{null, null};

        //获取可观看的视频用户ID
        for (UsrVideoId vid : watchVideos) {
            if (vid.userId.equals(myUserId)) {
                vids[0] = vid;
            } else if (null == vids[1]) {
                vids[1] = vid;
            }
        }

        mSelfGLSV.setUsrVideoId(vids[0]);
        mPeerGLSV.setUsrVideoId(vids[1]);
        // The peer view gets centre crop on every refresh, matching the self preview set in
        // onCreate.
        mPeerGLSV.setScaleType(CRGLTextureView.SCALE_TYPE_CENTERCROP);

    }

    private void updateCameraBtn() {
        String myUserId = QualerexVideoMeeting.getInstance().getMyUserID();


        VSTATUS vs = QualerexVideoMeeting.getInstance().getVideoStatus(myUserId);

    }

    private void updateCameraSwitchBtn() {
        // Applies the same front-camera rule used at entry each time the device list changes. If
        // no device name contains "FRONT", the current choice stays.
        String myUserId = QualerexVideoMeeting.getInstance().getMyUserID();


        ArrayList<UsrVideoInfo> usrVideoInfos = QualerexVideoMeeting.getInstance().getAllVideoInfo(myUserId);
        VSTATUS vs = QualerexVideoMeeting.getInstance().getVideoStatus(myUserId);

        for (UsrVideoInfo videoInfo : usrVideoInfos) {
            if (videoInfo.videoName.contains("FRONT")) {
                QualerexVideoMeeting.getInstance().setDefaultVideo(myUserId, videoInfo.videoID);
                break;
            }
        }
        Log.i("updateCameraSwitchBtn", String.valueOf(usrVideoInfos.size()));

    }

    public void onViewClick(View v) {

        // The hang-up button ends the call through exitVideoCall. threebtn closes the confirmation
        // overlay, and it is enabled only after oneOpenRunnable finishes.
        int id = v.getId();

        if (id == R.id.btn_hangup) {
            VideoSDKHelper.getInstance().getCallId();
            exitVideoCall();
        }
        if (id == R.id.threebtn) {

            findViewById(R.id.OneOpen).setVisibility(View.GONE);

        }

    }

    private void switchCamera() {
        // Runs only with two or more devices. The loop flags the current device, and the next
        // iteration takes the following entry: with devices A, B and C and C current, shouldFind
        // stays at A.
        String myUserId = QualerexVideoMeeting.getInstance().getMyUserID();
        short curDev = QualerexVideoMeeting.getInstance().getDefaultVideo(myUserId);

        ArrayList<UsrVideoInfo> usrVideoInfos = QualerexVideoMeeting.getInstance().getAllVideoInfo(myUserId);
        if (usrVideoInfos.size() > 1) {
            UsrVideoInfo shouldFind = usrVideoInfos.get(0);
            boolean bShouldUse = false;
            for (UsrVideoInfo videoInfo : usrVideoInfos) {
                if (bShouldUse) {
                    shouldFind = videoInfo;
                    break;
                }
                if (videoInfo.videoID == curDev) {
                    bShouldUse = true;
                }

            }

            // This moves to the device after the current one. If the current device is last or is
            // not found, the first device is chosen, so two cameras simply toggle.
            QualerexVideoMeeting.getInstance().setDefaultVideo(shouldFind.userId, shouldFind.videoID);
        }

    }

    /**
     * Handles manager-level commands and call hang-up. Both hang-up events end the call through
     * exitVideoCall.
     */
    private final CRMgrCallback mMgrCallback = new CRMgrCallback() {
        @Override
        public void notifyCmdData(String sourceUserId, String data) {
            try {

                Log.i("sourceUserId", sourceUserId);
                Log.i("notifyCmdData:data", data);


                // "非法人员" replies "TEXT: 触发" to familyUserId and marks the person as non-self.
                // "解除报警" sends the same reply, clears non-self and sets iserror.
                if (data.contains("非法人员")) {
                    QualerexVideoMgr.getInstance().sendCmd(familyUserId, "TEXT: " + "触发");

                    videoViewEntity.setNonSelf(true);

                } else if (data.contains("解除报警")) {
                    QualerexVideoMgr.getInstance().sendCmd(familyUserId, "TEXT: " + "触发");
                    videoViewEntity.setNonSelf(false);
                    iserror = true;
                    Log.i("data.iserror", "" + iserror);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void hangupCallSuccess(String callID, String cookie) {
            exitVideoCall();
        }


        @Override
        public void notifyCallHungup(String callID, final String useExtDat) {//sdk监听挂断
            exitVideoCall();
        }
    };

    private void exitVideoCall() {
        // The method does nothing unless a call ID is stored. Clearing the ID to "" makes repeat
        // calls, such as a hang-up event after the button, return early.
        String callID = VideoSDKHelper.getInstance().getCallId();

        if (!TextUtils.isEmpty(callID)) {
            Flag = true;
            QualerexVideoMgr.getInstance().hangupCall(callID, "", "");
            QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
            QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
            VideoSDKHelper.getInstance().setCallId("");
            // finish() comes before exitMeeting and the removal of the runnables, and onDestroy
            // later repeats the unregister and exit steps.
            finish();
            QualerexVideoMeeting.getInstance().exitMeeting();
            handler.removeCallbacks(oneOpenRunnable);
            handler.removeCallbacks(timeRunnable);

        }
    }

    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            CRLog.debug(TAG, "HeadsetReceiver : " + intent.getAction());

            if (intent.hasExtra("state")) {
                // A plug event with state 1 routes audio to the headset by turning speaker output
                // off. Any other state, including a missing value read as 0, turns the speaker
                // back on. Intents without a state extra are ignored.
                int state = intent.getIntExtra("state", 0);
                CRLog.debug(TAG, "HeadsetReceiver state:" + state);
                // 设置是否使用耳机,1:耳机输出(headphone) 0:扬声器输出(speaker)
                QualerexVideoMeeting.getInstance().setSpeakerOut(!(1 == state));
            }
        }
    }

    private HeadsetReceiver mHeadsetReceiver = null;

    // 监听耳机插拔状态变化
    private void watchHeadset() {
        // The early return keeps a second registration from stacking another receiver. It is first
        // called from enterMeetingRslt.
        if (mHeadsetReceiver != null) {
            return;
        }
        mHeadsetReceiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(mHeadsetReceiver, intentFilter);
    }

    private void unwatchHeadset() {
        // This does nothing when no receiver was registered, for example when the meeting was
        // never entered.
        if (mHeadsetReceiver == null) {
            return;
        }

        unregisterReceiver(mHeadsetReceiver);
        mHeadsetReceiver = null;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Returning false leaves messages unhandled here; mMainHandler is used only for posted
        // runnables.
        return false;
    }


    private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        // Holds the last computed bounds of the dragged view, reused across move events.
        int left, top, right, bottom;

        /**
         * 记录手指按下时的横坐标。
         */
        private int lastX;

        /**
         * 记录手指按下时的纵坐标。
         */
        private int lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true for every event means the self preview consumes its own touches, so
            // taps on it do not reach the root view's click toggle.
            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;

                    // Each move shifts the view by the raw pointer delta since the previous event,
                    // then stores the new pointer position as the next baseline.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

                    left = v.getLeft() + dx;
                    top = v.getTop() + dy;
                    right = v.getRight() + dx;
                    bottom = v.getBottom() + dy;

                    // The bounds are clamped to the screen's pixel size while keeping the view's
                    // size. For example, a 200 px wide view at left 50 dragged by -80 gets left
                    // -30, which is clamped to left 0 and right 200.
                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }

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

                    break;
                default:
                    break;
            }
            return true;
        }
    };
    /**
     * Call length in minutes, set from the "duration" extra in onCreate. The field initializer
     * runs when the object is built, before onCreate.
     */
    private int duration = 30;
    /**
     * Raw "backgroundBlur" extra; enterMeetingRslt enables blur only when it equals "1".
     */
    private String backgroundBlur;
}
