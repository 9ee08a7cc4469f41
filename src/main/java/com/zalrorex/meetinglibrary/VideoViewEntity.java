/*
 * Holds the on-screen state of a video meeting page for data binding and turns per-frame face
 * counts into warnings. The bindable getters and setters push title, elapsed time, reminder and
 * countdown texts to the layout, while the plain flags and the counter are read by callers without
 * any change notice. Callers feed the number of faces detected in each frame to checkFace or
 * checkFace2. Both share the run counters, errorType and faceColor, and report a changed state
 * either to the static web callback or as a text message on the meeting object. setNonSelf and
 * setNoGoOn, set before a check, override or stop the counting.
 */
package com.zalrorex.meetinglibrary;

import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class VideoViewEntity extends BaseObservable {

    private static final String TAG = "VideoViewEntity";

    //倒数计时
    private boolean showCountDown;
    /**
     * Seconds left before a warning escalates; resetCountDown restores 60 and reduceCountDown
     * counts it down.
     */
    private int countDown = 60;

    /**
     * Set true by each warning in checkFace2 and false when the non-self flag is handled; neither
     * check reads it.
     */
    private boolean recover = false;
    /**
     * When true, both face checks return at once, leaving counters and errorType as they were.
     */
    private boolean noGoOn = false;

    //人脸识别提示
    private String remind = "";
    private String countDownTips = "";

    private String title = "";//标题
    private String time;//时间

    private QualerexVideoMeeting qualerexVideoMeeting = null;

    /**
     * Role of the local user: "2" hides the countdown on move and no-face warnings and selects the
     * first tips label and the longer steady-phone reminder; any other value, including the
     * default "1", gets the other behaviour.
     */
    private String identity = "1";
    private String topTipsStr = ""; //（温馨提示/监管提醒）
    /**
     * Read only by checkFace2, where "2" lets any number of faces above zero count as a good
     * frame.
     */
    private String meetType = "1";

    public VideoViewEntity() {
        // Formatting in GMT with no offset turns a count of seconds into a clock-like duration, so
        // 3725 seconds reads 01:02:05 in any device zone; a day or more wraps, so 86405 reads
        // 00:00:05.
        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        resetCountDown();
        setCountDownTips("");
        setRemind("");
        setNoGoOn(false);
        setRecover(false);
        setShowCountDown(false);
    }

    public VideoViewEntity(QualerexVideoMeeting qualerexVideoMeeting) {
        this();
        this.qualerexVideoMeeting = qualerexVideoMeeting;
    }

    public VideoViewEntity(QualerexVideoMeeting qualerexVideoMeeting, String identity) {
        this();
        this.qualerexVideoMeeting = qualerexVideoMeeting;
        this.identity = identity;
    }

    public VideoViewEntity(QualerexVideoMeeting qualerexVideoMeeting, String identity, String meetType) {
        this(qualerexVideoMeeting, identity);
        this.meetType = meetType;
    }

    public VideoViewEntity(QualerexVideoMeeting qualerexVideoMeeting, String identity, String meetType, String address) {
        this(qualerexVideoMeeting, identity, meetType);
    }

    @Bindable
    public String getTopTipsStr() {
        // Recomputed from identity on every read, so the stored field only caches the last answer
        // and needs no change notice of its own.
        if("2".equals(identity)){
            topTipsStr = "温馨提示";
        }else{
            topTipsStr = "监管提醒";
        }
        return topTipsStr;
    }

    @Bindable
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
        notifyPropertyChanged(BR.time);
    }

    @Bindable
    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
        notifyPropertyChanged(BR.remind);
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    /**
     * recover, noGoOn, showCountDown and countDown are not bindable and their setters send no
     * change notice, so views must read them again after a check.
     */
    public boolean isRecover() {
        return recover;
    }

    public void setRecover(boolean recover) {
        this.recover = recover;
    }

    public boolean isNoGoOn() {
        return noGoOn;
    }

    public void setNoGoOn(boolean noGoOn) {
        this.noGoOn = noGoOn;
    }

    @Bindable
    public String getCountDownTips() {
        return countDownTips;
    }

    public void setCountDownTips(String countDownTips) {
        this.countDownTips = countDownTips;
        notifyPropertyChanged(BR.countDownTips);
    }



    private final SimpleDateFormat simpleDateFormat;

    /**
     * Takes elapsed seconds, scaled to milliseconds for Date; a null argument throws on unboxing.
     */
    public void formatLongToTimeStr(Long seconds) {
        setTime(simpleDateFormat.format(new Date(seconds * 1000)));
        notifyPropertyChanged(BR.time);
    }

    public boolean isShowCountDown() {
        return showCountDown;
    }

    public void setShowCountDown(boolean showCountDown) {
        this.showCountDown = showCountDown;
    }

    public int getCountDown() {
        return countDown;
    }

    public void resetCountDown() {
        this.countDown = 60;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    /**
     * Pre-decrement returns the new value: from 60 the first call gives 59. There is no lower
     * bound, so calls past zero go negative until resetCountDown.
     */
    public int reduceCountDown() {
        return --countDown;
    }

    public int getFaceColor() {
        return faceColor;
    }

    public void setFaceColor(int faceColor) {
        this.faceColor = faceColor;
    }

    //检测是否存在多人脸验证次数
    private int multipleFaceCount;

    //无人脸次数
    private int noFaceCount;

    //检测是否存在偏差次数
    private int offsetCount = 0;
    private final int offsetX = 50;
    private final int otherOffsetX = 20;
    private final int offsetY = 30;

    //按人脸数量检测，结果通过 faceWebCallback 回调
    public void checkFace(int size) {

        // This check comes first, so a set noGoOn also masks the non-self case.
        if (isNoGoOn()) {
            return;
        }

        // Non-self wins over any face count: the countdown drops to 0 and is shown, all run
        // counters clear, and the method returns without a callback.
        if (nonSelf) {
            setRecover(false);
            setCountDown(0);
            showCountDown = true;
            multipleFaceCount = 0;
            noFaceCount = 0;
            offsetCount = 0;
            errorType = ERROR_NONSELF;
            return;
        }

        // multipleFaceCount clears on a single face, but noFaceCount keeps its value across good
        // frames until a full clear, so scattered no-face frames still add up toward the sixth.
        if (size == 1) {
            multipleFaceCount = 0;
            // Three single-face frames in a row are needed before the warning clears; frames with
            // other counts restart the run.
            if (++okCount >= 3) {
                okCount = 0;
                offsetCount = 0;
                noFaceCount = 0;
                showCountDown = false;
                errorType = ERROR_NON;
                faceColor = Color.GREEN;
                setCountDownTips("");
                setRemind("");
                //回调
                if(VideoPlugin.faceWebCallback != null){
                    VideoPlugin.faceWebCallback.callback(String.valueOf(ERROR_NON), getErrorStr());
                }
            }

            // Checked after the clear on every single-face frame, so while the sensor flag is 1
            // the move warning and its callback repeat each frame and, on a third good frame,
            // follow the clear callback at once.
            if(SensorManagerHelper.SensorKey == 1){
                Log.i(TAG, "checkFace: 请您保持手机稳定");
                setRemind("请您保持手机稳定");
                showCountDown = !"2".equals(identity);
                errorType = ERROR_MOVE;

                if(VideoPlugin.faceWebCallback != null){
                    VideoPlugin.faceWebCallback.callback(String.valueOf(getErrorType()), getErrorStr());
                }
            }
        } else if (size > 1) {
            // Multi-face frames add up across runs, since their counter clears only on a single
            // face or a warning; counts 1, 2, 3 fire the warning on the third, which resets it to
            // 0.
            okCount = 0;
            //多人脸验证次数+1，超过两次
            if (++multipleFaceCount > 2) {
                setRemind("非探视人员请离开");
                showCountDown = false;
                errorType = ERROR_MULTI;
                multipleFaceCount = 0;
                //回调
                if(VideoPlugin.faceWebCallback != null){
                    VideoPlugin.faceWebCallback.callback(String.valueOf(getErrorType()), getErrorStr());
                }
            }
        } else {
            okCount = 0;
            //没有人脸0，超过五次
            if (++noFaceCount > 5) {
                setRemind("请保持您的人像在镜头内");
                errorType = ERROR_NONE;
                showCountDown = !"2".equals(identity);
                noFaceCount = 0;
                faceColor = Color.RED;
                //回调
                if(VideoPlugin.faceWebCallback != null){
                    VideoPlugin.faceWebCallback.callback(String.valueOf(getErrorType()), getErrorStr());
                }
            }
        }
    }

    /**
     * Codes sent as text through the web callback; OFFSET and NOLIVE are never assigned by the
     * checks here, so only setErrorType can store them.
     */
    private static final int ERROR_NON = 0;
    private static final int ERROR_OFFSET = 2;
    private static final int ERROR_MULTI = 3;
    private static final int ERROR_NONE = 4;
    private static final int ERROR_MOVE = 5;
    private static final int ERROR_NONSELF = 6;
    private static final int ERROR_NOLIVE = 7;

    private int errorType;

    private int faceColor = Color.GREEN;

    /**
     * Run of consecutive good frames; any other frame resets it to 0.
     */
    private int okCount;//连续无异常次数


    public void setNonSelf(boolean nonSelf) {
        this.nonSelf = nonSelf;
    }

    /**
     * Set from outside before a check; while true, both checks report only the non-self state.
     */
    private boolean nonSelf;

    public boolean isNonSelf() {
        return nonSelf;
    }

    /**
     * Variant that reports through IM messages on qualerexVideoMeeting instead of the web
     * callback, so it needs the constructor that passes the meeting; the no-argument constructor
     * leaves it null.
     */
    public void checkFace2(int size) {

        if (isNoGoOn()) {
            return;
        }

        if (nonSelf) {
            setRecover(false);
            setCountDown(0);
            showCountDown = true;
            multipleFaceCount = 0;
            noFaceCount = 0;
            offsetCount = 0;
            errorType = ERROR_NONSELF;
            return;
        }

        // With meetType "2" every non-empty frame counts as good, so the size > 1 branch below is
        // reached only for other meeting types.
        boolean okFace = "2".equals(meetType) ? size >= 1 : size == 1; //meetType 为 2 时允许多张人脸
        if (okFace) {

                if (++okCount >= 3) {
                    okCount = 0;
                    offsetCount = 0;
                    noFaceCount = 0;
                    showCountDown = false;
                    errorType = ERROR_NON;
                    faceColor = Color.GREEN;
                    setCountDownTips("");
                    setRemind("");

                    // The clear goes out as a fixed text, while the warnings below send the prefix
                    // plus getReadyErrorStr.
                    qualerexVideoMeeting.sendIMmsg("", "TEXT: 解除报警");
                }

                // While the sensor flag is 1 this sends a move warning on every good frame, even
                // right after the clear above.
                if(SensorManagerHelper.SensorKey == 1){
                    if("2".equals(identity)){
                        Log.i(TAG, "checkFace: 请您保持手机稳定，以保障通话顺畅");
                        setRemind("请您保持手机稳定，以保障通话顺畅");
                        showCountDown = false;
                    }else{
                        Log.i(TAG, "checkFace: 请您保持手机稳定");
                        setRemind("请您保持手机稳定");
                        showCountDown = true;
                    }

                    errorType = ERROR_MOVE;
                    setRecover(true);

                    qualerexVideoMeeting.sendIMmsg("", "TEXT: " + getReadyErrorStr());
                }

        } else if (size > 1) {
            okCount = 0;
            //多人脸验证次数+1，超过两次
            if (++multipleFaceCount > 2) {
                errorType = ERROR_MULTI;
                multipleFaceCount = 0;
                setRecover(true);

                qualerexVideoMeeting.sendIMmsg("", "TEXT: " + getReadyErrorStr());
            }
        } else {
            okCount = 0;
            //没有人脸0，超过五次
            if (++noFaceCount > 5) {
                setRemind("请保持人脸与屏幕人像框对准，进行人脸识别验证");
                errorType = ERROR_NONE;
                showCountDown = !"2".equals(identity);
                noFaceCount = 0;
                faceColor = Color.RED;
                setRecover(true);

                qualerexVideoMeeting.sendIMmsg("", "TEXT: " + getReadyErrorStr());
            }
        }
    }


    /**
     * Maps errorType to the alarm wording sent by checkFace; ERROR_NON and any unknown code give
     * an empty string.
     */
    public String getErrorStr() {

        String error = "";
        switch (errorType) {
            case ERROR_OFFSET:
                error = "人脸移出报警";
                break;
            case ERROR_MULTI:
                error = "多人脸报警";
                break;
            case ERROR_NONE:
                error = "无人脸报警";
                break;
            case ERROR_MOVE:
                error = "手机晃动报警";
                break;
            case ERROR_NONSELF:
                error = "非本人报警";
                break;
            case ERROR_NOLIVE:
                error = "非法录像报警";
                break;
        }
        return error;
    }

    /**
     * Same codes mapped to the warning wording that checkFace2 puts after the TEXT prefix;
     * ERROR_NON and unknown codes give an empty string.
     */
    public String getReadyErrorStr() {

        String error = "";
        switch (errorType) {
            case ERROR_OFFSET:
                error = "人脸移出预警";
                break;
            case ERROR_MULTI:
                error = "多人脸预警";
                break;
            case ERROR_NONE:
                error = "无人脸预警";
                break;
            case ERROR_MOVE:
                error = "手机晃动预警";
                break;
            case ERROR_NONSELF:
                error = "非本人预警";
                break;
            case ERROR_NOLIVE:
                error = "非法录像预警";
                break;
        }
        return error;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int type) {
        this.errorType = type;
    }


    /**
     * Only the number of rectangles is passed on to the count-based check; a null list throws.
     */
    public void checkFace2(List<Rect> rects, int centerY, int centerX, int radius) {
        checkFace2(rects.size());
    }
}
