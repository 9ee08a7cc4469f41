/*
 * Drives a two-party video call through the SDK under Robolectric and checks which user each
 * VideoUIViewComponent shows. The local user "user1" logs in, VideoCloud.peerStep plays a second
 * user "peer1" who logs in and calls, and the registered CRMgrCallback stores the incoming call's
 * ID and meeting info. Two components typed "self" and "other" are shown on one page, then the
 * test accepts the call, enters the meeting and opens its own video. Each group of SDK steps is
 * followed by idling the main looper so that callbacks posted there have run before their results
 * are used or asserted.
 */
package com.zalrorex.meetinglibrary.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;


import videocloud.VideoCloud;

@RunWith(RobolectricTestRunner.class)
public class VideoUIViewComponentTest {
    /**
     * Set only by notifyCallIn, so both stay null until the main looper has been idled after the
     * peer's call step.
     */
    private MeetInfo meetInfo;
    private String callId;

    @After
    public void tearDown() {
        QualerexVideoMgr.getInstance().logout();
        QualerexVideoSDK.getInstance().uninit();
        // Clearing the static singleton makes the next QualerexVideoSDK.getInstance(activity)
        // build a fresh SDK object; the test clears it again at its start, so it does not depend
        // on what an earlier test left behind.
        ReflectionHelpers.setStaticField(QualerexVideoSDK.class, "mInstance", null);
    }

    private VideoUIViewComponent show(UniSDKInstance instance, LinearLayout page, String type) {
        // Both components share one instance and page; createView runs before setType, so the host
        // view that getHostView returns already exists when the type is applied.
        VideoUIViewComponent component = new VideoUIViewComponent(instance, new AbsVContainer(page), new AbsComponentData(type, "VideoUIViewComponent"));
        component.createView();
        component.setType(type);
        return component;
    }

    @Test
    public void selfShowsOwnVideoAndPeerThePeers() throws Exception {
        ReflectionHelpers.setStaticField(QualerexVideoSDK.class, "mInstance", null);
        Activity activity = Robolectric.setupActivity(Activity.class);
        QualerexVideoSDK.getInstance(activity).init(activity, new SdkInitDat());
        QualerexVideoSDK.getInstance().setServerAddr("videocloud");
        QualerexVideoMgr.getInstance().registerCallback(new CRMgrCallback() {
            @Override
            public void notifyCallIn(String callID, MeetInfo info, String callerID, String usrExtDat) {
                callId = callID;
                meetInfo = info;
            }
        });
        QualerexVideoMgr.getInstance().login("acnt", "pswd", "Me", "user1", "");
        VideoCloud.peerStep(new JSONObject("{\"action\":\"login\",\"user\":\"peer1\"}"));
        VideoCloud.peerStep(new JSONObject("{\"action\":\"call\",\"to\":\"user1\"}"));
        // Runs the callbacks posted by login and the peer's call, including notifyCallIn; without
        // this, callId and meetInfo are still null when acceptCall reads them.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout page = new LinearLayout(activity);
        activity.setContentView(page);
        UniSDKInstance instance = new UniSDKInstance(activity);
        VideoUIViewComponent self = show(instance, page, "self");
        VideoUIViewComponent peer = show(instance, page, "other");
        QualerexVideoMgr.getInstance().acceptCall(callId, meetInfo);
        QualerexVideoMeeting.getInstance().enterMeeting(meetInfo.ID);
        QualerexVideoMeeting.getInstance().openVideo("user1");
        // Lets the meeting and video events reach the views before the asserts read each host
        // view's user video id.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("user1", self.getHostView().getUsrVideoId().userId);
        assertEquals("peer1", peer.getHostView().getUsrVideoId().userId);

        // Once the peer hangs up and the looper runs, the "other" view's video id becomes null
        // while the "self" view still shows user1.
        VideoCloud.peerStep(new JSONObject("{\"action\":\"hangup\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(peer.getHostView().getUsrVideoId());
        assertEquals("user1", self.getHostView().getUsrVideoId().userId);
    }
}
