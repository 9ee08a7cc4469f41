/*
 * Exposes a meeting video view as a uni-app component that shows either the local user's video or
 * the first remote user's video. Creating the host view registers a meeting callback on the shared
 * meeting singleton, and the view unregisters it when it is detached from its window. Each meeting
 * event that can change who is visible calls updateWatchVideos, which reads the watchable video
 * list and points the view at the chosen user. The type property, defaulting to self, sets both
 * the view's size and which user it shows, and updateWatchVideos can also be called from
 * JavaScript.
 */
package com.zalrorex.meetinglibrary.component;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qualerex.cloudroomvideosdk.CRGLTextureView;
import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.util.ArrayList;

public class VideoUIViewComponent extends UniComponent<VideoUIView> {
    private static final String TAG = "VideoUIViewComponent";
    /**
     * Compared with equals, so any value other than exactly self, null included, is treated as the
     * peer view.
     */
    private String type = "self";

    public VideoUIViewComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected VideoUIView initComponentHostView(@NonNull Context context) {
        QualerexVideoMeeting meeting = QualerexVideoMeeting.getInstance();
        // Events refresh this view from creation until the view is detached from its window.
        meeting.registerCallback(mMeetingCallback);
        VideoUIView videoUIView = new VideoUIView(context) {
            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
            }
        };
        Log.i(TAG, "initComponentHostView: QualerexVideoMeeting.getInstance() = " + QualerexVideoMeeting.getInstance());
        return videoUIView;
    }

    @UniComponentProp(name = "type")
    public void setType(String type) {
        Log.i(TAG, "setType: type = " + type);
        // Changing type does not refresh the shown video; that waits for the next
        // updateWatchVideos call.
        this.type = type;
        // The self view gets a fixed small frame of 72 by 128 dp in portrait, swapped in
        // landscape; at density 2.0 portrait becomes 144 px wide and 256 px high.
        if ("self".equals(type)) {
            int orientation = getHostView().getResources().getConfiguration().orientation;
            ViewGroup.LayoutParams layoutParams = getHostView().getLayoutParams();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.height = dip2px(getContext(), 128);
                layoutParams.width = dip2px(getContext(), 72);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.height = dip2px(getContext(), 72);
                layoutParams.width = dip2px(getContext(), 128);
            }
            getHostView().setLayoutParams(layoutParams);
        }else {
        // Every type other than self fills its parent in both directions.
        ViewGroup.LayoutParams layoutParams = getHostView().getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;
            getHostView().setLayoutParams(layoutParams);
        }
    }

    @UniJSMethod
    public void updateWatchVideos() {
        QualerexVideoMeeting instance = QualerexVideoMeeting.getInstance();
        ArrayList<UsrVideoId> watchableVideos = instance.getWatchableVideos();
        String myUserID = instance.getMyUserID();
        Log.i(TAG, "updateWatchVideos: type = " + type + " videos = " + watchableVideos);
        // Slot 0 holds the local user's video and slot 1 the first other user's video.
        UsrVideoId[] usrVideoIds = {null, null};
        for (UsrVideoId usrVideoId : watchableVideos) {
            Log.i(TAG, "updateWatchVideos: usrVideoId = " + usrVideoId);
            // Matching is by user ID; if several entries share the local ID, the last one ends up
            // in slot 0.
            if (usrVideoId.userId.equals(myUserID)) {
                usrVideoIds[0] = usrVideoId;
            } else if (usrVideoIds[1] == null) {
                usrVideoIds[1] = usrVideoId;
            }
        }
        if ("self".equals(type)) {
            // The self view always shows the local user with video ID -1, whatever the watchable
            // list contains.
            getHostView().setUsrVideoId(new UsrVideoId(myUserID, (short) -1));
        } else {
            // This can pass null when no remote video is watchable, and center-crop scaling is set
            // only on this peer branch.
            getHostView().setUsrVideoId(usrVideoIds[1]);
            getHostView().setScaleType(CRGLTextureView.SCALE_TYPE_CENTERCROP);
        }
    }

    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 75 dp at density
        // 1.5 is 112.5 + 0.5 = 113.0, giving 113.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Each handler ignores its arguments, because every refresh re-reads the whole watchable list.
     */
    private final CRMeetingCallback mMeetingCallback = new CRMeetingCallback() {
        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err_def) {
            Log.i(TAG, "enterMeetingRslt: code = " + err_def.value());

            // Any other result code skips the refresh, so a failed entry leaves the view
            // unchanged.
            if (err_def == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                updateWatchVideos();
            }
        }

        @Override
        public void defVideoChanged(String userId, short videoId) {
            updateWatchVideos();
        }

        @Override
        public void openVideoRslt(String userId, boolean bOpen) {
            // This only delegates to the base callback; no refresh happens for this event.
            super.openVideoRslt(userId, bOpen);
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
        public void videoStatusChanged(String userid, VSTATUS oldstatus, VSTATUS newstatus) {
            updateWatchVideos();
        }
    };

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }
}
