/*
 * Shows one meeting member's video stream in a GL texture view, keyed by the user ID plus a video
 * ID adjusted for the requested quality level. setUsrVideoId picks the stream, derives mBatVideoID
 * and tells SDKUIHelper to refresh the watched videos. The view registers with that helper while
 * it is attached to a window. When data arrives, notifyVideoData asks the base view for a redraw
 * if the data matches this view's key, and getFrame then fetches the newest image from
 * QualerexVideoMeeting and drops repeated frames. notifyVideoData also logs the incoming data rate
 * about every five seconds.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;

/**VideoUIView 是SDK封装的TextureView，可用于显示视频
 */
public class VideoUIView extends CRGLTextureView {
    private static final String CLASS_NAME = VideoUIView.class.getSimpleName();

    /**
     * Stream currently shown; null means none, and clear() runs whenever it is set to null.
     */
    private UsrVideoId mUsrVideoId = null;
    private int mQualityLevel = 1; //显示大图
    /**
     * Stream ID adjusted by quality level, rebuilt by makeBatVideoID on each real change in
     * setUsrVideoId; incoming data must carry this ID to trigger a redraw.
     */
    private short mBatVideoID = -1;

    /**
     * Start of the current rate-counting window in elapsedRealtime milliseconds; 0 until the first
     * notifyVideoData call.
     */
    private long mLastDataCountTime = 0;
    private int mVideoDataCount = 0;

    /**
     * Last frame returned to the base view; its byte buffer is lent to the next fetch, and its
     * frameTime is used to drop repeated frames.
     */
    private VideoFrame mVideoFrame = null;

    private VIDEO_FORMAT lastFramefmt = null;

    @Override
    public boolean handleMessage(Message rawMsg){
        return false;
    }

    @Override
    protected void onLayoutTureView(int left, int top, int right, int bottom){

    }

    @Override
    protected void onTextureLayoutChanged(int left, int top, int right, int bottom){

    }

    @Override
    protected void onTextureVisibilityChanged(int visibility){

    }

    public VideoUIView(Context context) {
        super(context);
    }
    public VideoUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public VideoUIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initVideoView();
    }

    @TargetApi(21)
    public VideoUIView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initVideoView();
    }

    /**初始化VideoUIView
     */
    private void initVideoView(){
        // setUsrVideoId later replaces this with a per-stream tag, and restores the plain class
        // name when the stream is removed.
        this.TAG= CLASS_NAME;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registering with SDKUIHelper lets it route video data and watch-list updates to this
        // view; onDetachedFromWindow removes it again.
        SDKUIHelper.getInstance().addVideoUIView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        SDKUIHelper.getInstance().removeVideoUIView(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // On becoming visible the view asks for a redraw of its stream; the watch list is
        // refreshed for every visibility change, whatever the new value.
        if (visibility == VISIBLE) {
            if (mUsrVideoId != null) {
                notifyFrameReady(mUsrVideoId);
            }
        }

        SDKUIHelper.getInstance().updateWatchVideos();
    }

    /**获取VideoUIView关联的usrVideoId
     */
    public UsrVideoId getUsrVideoId() {
        return mUsrVideoId;
    }

    /**获取VideoUIView请求的视频质量 @see com.qualerex.cloudroomvideosdk.model.VideoQualityData
     */
    public int getQualityLevel() {
        return mQualityLevel;
    }

    /**加入会议情况下，获取videoID，用于标记视频流，类型short
     */
    short getCamID() {
        return mBatVideoID;
    }

    /**关联VideoUIView到某人的视频，并设置画质,加会议调用
     * @param usrVideoId 关联会议中某人的视频 @see com.qualerex.cloudroomvideosdk.model.UsrVideoId
     * @param qualityLevel 请求的视频质量 @see com.qualerex.cloudroomvideosdk.model.VideoQualityData
     */
    public void setUsrVideoId(UsrVideoId usrVideoId, int qualityLevel) {
        // Nothing happens when the quality is unchanged and the stream is unchanged, including
        // both streams being null; a change in either one goes on.
        if (mQualityLevel == qualityLevel) {
            if (mUsrVideoId == null && usrVideoId == null) {
                return;
            } else if (mUsrVideoId != null && mUsrVideoId.equals(usrVideoId)) {
                return;
            }
        }

        if (usrVideoId == null) {
            clear();
        } else {
            // The local user is forced to level 1 after the no-change check, so asking for another
            // level on one's own video still runs the update but ends at level 1.
            if (usrVideoId.userId.equals(QualerexVideoMeeting.getInstance().getMyUserID())) {
                // 自己的视频只设大图
                qualityLevel = 1;
            }

            // The old image is cleared only when switching to another user or from no stream;
            // another video of the same user keeps the current picture until new frames arrive.
            if (!usrVideoId.equals(mUsrVideoId)) {
                if (mUsrVideoId == null || !usrVideoId.userId.equals(mUsrVideoId.userId)) {
                    clear();
                }
            }
        }

        mUsrVideoId = usrVideoId;
        mQualityLevel = qualityLevel;
        mBatVideoID = makeBatVideoID();

        if (mUsrVideoId != null) {
            // The redraw key uses the quality-adjusted ID, which is the same ID that
            // notifyVideoData matches against.
            UsrVideoId key = new UsrVideoId(mUsrVideoId.userId, mBatVideoID);

            TAG = CLASS_NAME + ":" + key.toString();

            notifyFrameReady(key);
        } else {
            TAG = CLASS_NAME;
        }

        // Refreshed after every real change so the helper sees the new stream and quality.
        SDKUIHelper.getInstance().updateWatchVideos();
    }

    /**
     * Offsets the video ID by 100 for each level above 1, for levels 2 and 3 only: video 2 becomes
     * 102 at level 2 and 202 at level 3, and no video (-1) at level 2 gives -101. Level 1 and any
     * other level keep the plain ID, or -1 when no stream is set.
     */
    private short makeBatVideoID() {
        short videoID = -1;
        if (mUsrVideoId != null) {
            videoID = mUsrVideoId.videoID;
        }
        int qualityLevel = getQualityLevel();
        if (qualityLevel > 1 && qualityLevel <= 3) {
            if (videoID >= 0) {
                videoID = (short) (videoID + (qualityLevel - 1) * 100);
            } else {
                videoID = (short) (-1 - (qualityLevel - 1) * 100);
            }
        }

        return videoID;
    }

    /**选择并关联会议中某人的视频,加会议调用
     */
    public void setUsrVideoId(UsrVideoId usrVideoId) {
        // Keeps the current quality level.
        setUsrVideoId(usrVideoId, mQualityLevel);
    }

    /**设置本类显示某人的视频质量等级,加会议调用
     * @param qualityLevel 请求的视频质量 @see com.qualerex.cloudroomvideosdk.model.VideoQualityData
     */
    public void setQualityLevel(int qualityLevel) {
        // Keeps the current stream; with no stream, a new level is still stored and clear() runs.
        setUsrVideoId(mUsrVideoId, qualityLevel);
    }

    /**获取本类关联的某人视频图像，加会议调用
     */
    @Override
    public Bitmap getShowPic() {
        if (mUsrVideoId == null) {
            return null;
        }

        //UIView尺寸未修改之前不能产生小图
        if (getPicWidth() <= 0 || getPicHeight() <= 0) {
            return null;
        }

        return getVideoBitmap(mUsrVideoId);
    }

    /**视频数据到来时通知本类更新视频图像，加会议才有效
     */
    void notifyVideoData(UsrVideoId usrVideoId, long frameTime) {
        // Ignored when this view has no stream or the data carries no ID.
        if (mUsrVideoId == null || usrVideoId == null) {
            return;
        }

        boolean update = false;
        if (usrVideoId != null) {
            // Matches against the quality-adjusted ID, so data for another quality of the same
            // video does not redraw this view.
            if (usrVideoId.userId.equals(mUsrVideoId.userId) && usrVideoId.videoID == mBatVideoID) {
                update = true;
            }
        }

        if (update) {
            notifyFrameReady(usrVideoId);
        }

        // 计算收到视频数据的fps
        ++mVideoDataCount;
        // Every call counts, whether it matched or not. The first call only starts the window, and
        // later calls return until more than 5000 ms have passed. Then count*1000/elapsed is
        // logged and the window restarts: 150 calls over 6000 ms log 25 fps.
        if (mLastDataCountTime > 0) {
            long now = SystemClock.elapsedRealtime();
            long during = now - mLastDataCountTime;
            if (during <= 5000) {
                return;
            }

            float fps = (mVideoDataCount * 1000.f) / ((float)during);

            mLastDataCountTime = now;
            mVideoDataCount = 0;

            CRLog.i(TAG + " notifyVideoDataFps:" + fps);
        } else {
            mLastDataCountTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    protected RawFrame getFrame(Object key) {
        VideoFrame frame = new VideoFrame();
        if (mVideoFrame != null) {//reuse last frame buffer
            frame.dat = mVideoFrame.dat;
        }

        // Null when the meeting gives no image for this key.
        boolean ret = QualerexVideoMeeting.getInstance().getVideoImg((UsrVideoId)key, frame);
        if (!ret) {
            return null;
        }

        // A frame is returned and remembered only when its frameTime differs from the last one; a
        // frame with the same time gives null, so one image is not returned twice.
        if (mVideoFrame == null || frame.frameTime != mVideoFrame.frameTime) {
            mVideoFrame = frame;
            return mVideoFrame;
        }

        return null;
    }

    @Override
    public void clear() {
        super.clear();
        // The texture view is reset only after H.264 content and only while visible; lastFramefmt
        // is then forgotten, so a second clear does not reset it again.
        if (lastFramefmt == VIDEO_FORMAT.VFMT_H264) {
            if (getVisibility() == VideoUIView.VISIBLE) {
                resetTextureView();
            }
            lastFramefmt = null;
        }
    }

    /**
     * Implemented in native code; getShowPic passes the plain stream ID, not the quality-adjusted
     * one.
     */
    private native Bitmap getVideoBitmap(UsrVideoId usrVideoId);
}
