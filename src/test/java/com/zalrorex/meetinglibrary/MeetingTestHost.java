package com.zalrorex.meetinglibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.zalrorex.meetinglibrary.services.ForegroundService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import videocloud.VideoCloud;

/**
 * Android's part around the meeting plug-ins: binding ForegroundService gives a created service.
 * Each test starts with no SDK listener, login or call left from an earlier one, and with a remote
 * peer on the video cloud that records what it hears.
 */
public final class MeetingTestHost implements VideoCloud.Client {
    public static final String PEER = "peer9";
    public final List<String> heard = new ArrayList<>();

    public static MeetingTestHost start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        finish();
        VideoSDKHelper.getInstance().setCallId("");
        VideoSDKHelper.getInstance().setmLoginUserID(null);
        ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ForegroundService.class), service.onBind(null));
        MeetingTestHost peer = new MeetingTestHost();
        VideoCloud.login("videocloud", PEER, peer);
        return peer;
    }

    /** Leaves no SDK listener, login or init behind for the next test. */
    public static void finish() throws Exception {
        for (String name : new String[]{"MgrCallback", "MeetingCallback"}) {
            Object callbacks = ReflectionHelpers.callStaticMethod(Class.forName("com.qualerex.cloudroomvideosdk." + name), "getInstance");
            ((List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(callbacks, "mCallBackMgr"), "mCallbacks")).clear();
        }
        VideoCloud.logout("u1");
        VideoCloud.logout(PEER);
        QualerexVideoSDK.getInstance().uninit();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The peer calls the app's user; the cloud makes the meeting. */
    public void callIn(String extra) {
        VideoCloud.call(PEER, "u1", extra);
        idle();
    }

    public void callIn(String callId, int meetingId, String pswd, String callerId, String extra) {
    }

    public void callAccepted(String callId, int meetingId, String pswd, String extra) {
        heard.add("accepted");
    }

    public void callRejected(String callId, String extra) {
        heard.add("rejected");
    }

    public void callHungup(String callId, String extra) {
        heard.add("hungup");
    }

    public void cmd(String fromId, String data) {
        heard.add("cmd " + data);
    }

    public void im(String fromId, String text) {
    }

    public void custom(String fromId, String text) {
    }

    public void memberEntered(String userId) {
    }

    public void memberLeft(String userId) {
    }

    public void videoOpened(String userId) {
    }

    public void frame(String userId, long frameTime) {
    }

    public void lineOff(int code) {
    }

    public void meetingDropped() {
    }

    public void meetingStopped() {
    }
}
