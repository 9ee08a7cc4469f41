/*
 * Keeps the list of attached VideoUIViews. While the last enter-meeting result was success, it
 * sends the SDK the de-duplicated set of user and camera ids those views show. Each change (a view
 * added or removed, a meeting entered) calls updateWatchVideos, which reposts one runnable to the
 * main looper. Several changes in one pass therefore produce a single watchVideos call. Frame
 * notices and clears go to copies of the list, so views may detach during the loop.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

import java.util.ArrayList;

/**
 * Tracks the VideoUIViews attached to a window, hands video data notices to them and, while in a
 * meeting, tells the SDK which videos they show (watchVideos). Used on the main thread.
 */
final class SDKUIHelper {
    private static final String TAG = "SDKUIHelper";
    private static SDKUIHelper mInstance = null;
    private final ArrayList<VideoUIView> mVideoUIViews = new ArrayList<VideoUIView>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by enterMeetingRslt and exitMeeting; while it is false the runnable returns without
     * calling watchVideos.
     */
    private boolean mInMeeting = false;

    private final Runnable mWatchVideosRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mInMeeting) {
                return;
            }
            ArrayList<UsrVideoId> watchVideos = new ArrayList<UsrVideoId>();
            for (VideoUIView view : mVideoUIViews) {
                UsrVideoId id = view.getUsrVideoId();
                // Views with no id, or that are INVISIBLE or GONE, are left out, so a hidden view
                // stops requesting its video.
                if (id == null || view.getVisibility() != View.VISIBLE) {
                    continue;
                }
                // The key uses the view's camera, not id.videoID. Through UsrVideoId.equals, two
                // views showing user a on camera 1 give a single entry a.1.
                UsrVideoId key = new UsrVideoId(id.userId, view.getCamID());
                if (!watchVideos.contains(key)) {
                    watchVideos.add(key);
                }
            }
            CRLog.i(TAG + " watchVideos:" + watchVideos);
            QualerexVideoMeeting.getInstance().watchVideos(watchVideos);
        }
    };

    static SDKUIHelper getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new SDKUIHelper();
            }
        }
        return mInstance;
    }

    void addVideoUIView(VideoUIView view) {
        if (!mVideoUIViews.contains(view)) {
            mVideoUIViews.add(view);
        }
        updateWatchVideos();
    }

    void removeVideoUIView(VideoUIView view) {
        mVideoUIViews.remove(view);
        updateWatchVideos();
    }

    /** Posted, so the changes of one pass end in one watchVideos call. */
    void updateWatchVideos() {
        // Removing the pending run first keeps at most one queued.
        mMainHandler.removeCallbacks(mWatchVideosRunnable);
        mMainHandler.post(mWatchVideosRunnable);
    }

    void notifyVideoData(UsrVideoId usrVideoId, long frameTime) {
        // The loop runs over a copy, so a view may add or remove views while it is notified.
        for (VideoUIView view : new ArrayList<VideoUIView>(mVideoUIViews)) {
            view.notifyVideoData(usrVideoId, frameTime);
        }
    }

    void clearVideoUIView(String userID) {
        for (VideoUIView view : new ArrayList<VideoUIView>(mVideoUIViews)) {
            UsrVideoId id = view.getUsrVideoId();
            if (id != null && id.userId.equals(userID)) {
                view.clear();
            }
        }
    }

    void enterMeetingRslt(CRVIDEOSDK_ERR_DEF code) {
        // Any error code leaves mInMeeting false, so the posted runnable does nothing.
        mInMeeting = code == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
        updateWatchVideos();
    }

    void exitMeeting() {
        mInMeeting = false;
        clearMessage();
    }

    void clearMessage() {
        // The null token removes everything queued on this handler, including a pending watch
        // runnable, so no watchVideos call follows exitMeeting.
        mMainHandler.removeCallbacksAndMessages(null);
    }
}
