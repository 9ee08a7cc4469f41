/*
 * setUp resets the SDK singleton, grants camera and microphone, and initialises the SDK and logs
 * in user1. It then logs peer1 into VideoCloud through a proxy client that records what it
 * receives, and has peer1 call user1, so callId and meetInfo are filled before each test. Tests
 * open the incoming screen or VideoActivity, VideoActivity2 or VideoActivityMax, and advance the
 * main looper to run timers and cloud events. They then compare the screens' text, visibility and
 * finishing state with what the peer heard. tearDown destroys every opened screen and undoes
 * setUp, so each test starts with a fresh singleton.
 */
package com.zalrorex.meetinglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.zalrorex.meetinglibrary.component.MeetingModule;
import com.zalrorex.meetinglibrary.databinding.ActivityVideoBinding;
import com.zalrorex.meetinglibrary.databinding.ActivityVideoMaxBinding;
import com.zalrorex.meetinglibrary.kotlin.VideoActivityMax;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import videocloud.VideoCloud;

/** The incoming-call screen and the three call screens, with the remote peer played on the video cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** What the peer hears: each cloud event with its first two arguments, frames left out. */
    private final List<String> heard = new ArrayList<>();
    /**
     * Controllers of the screens opened in a test; tearDown takes each one through to destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private String callId;
    private MeetInfo meetInfo;
    /**
     * Catches the incoming call from setUp's VideoCloud.call and keeps its id and meeting for the
     * tests.
     */
    private final CRMgrCallback callIn = new CRMgrCallback() {
        @Override
        public void notifyCallIn(String id, MeetInfo info, String callerId, String extra) {
            callId = id;
            meetInfo = info;
        }
    };

    @Before
    public void setUp() {
        // Clears the cached singleton, so getInstance(app) builds a new SDK rather than reusing
        // one from an earlier test.
        ReflectionHelpers.setStaticField(QualerexVideoSDK.class, "mInstance", null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        QualerexVideoSDK.getInstance(app).init(app, new SdkInitDat());
        // The server address videocloud is the same one peer1 logs in to below, so both sides
        // meet.
        QualerexVideoSDK.getInstance().setServerAddr("videocloud");
        QualerexVideoMgr.getInstance().registerCallback(callIn);
        QualerexVideoMgr.getInstance().login("acnt", "pswd", "Me", "user1", "");
        VideoCloud.login("videocloud", "peer1", (VideoCloud.Client) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VideoCloud.Client.class}, (proxy, method, args) -> {
                    if (method.getName().equals("callAccepted")) {
                        VideoCloud.enterMeeting("peer1", (Integer) args[1]);
                        VideoCloud.openVideo("peer1");
                    }
                    // frame and videoOpened are left out of heard, so it lists only the other
                    // events; an event with one argument shows only that argument.
                    if (!method.getName().equals("frame") && !method.getName().equals("videoOpened")) {
                        heard.add(method.getName() + " " + args[0] + (args.length > 1 ? " " + args[1] : ""));
                    }
                    return null;
                }));
        VideoCloud.call("peer1", "user1", "");
        // Runs the posted call-in, so callId and meetInfo are set before the next line uses
        // callId.
        idle(0);
        // Stores callId in the VideoSDKHelper singleton for the screens under test.
        VideoSDKHelper.getInstance().setCallId(callId);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // Each screen goes through pause, stop and destroy before the SDK is torn down below.
            screen.pause().stop().destroy();
        }
        VideoCloud.logout("peer1");
        QualerexVideoMgr.getInstance().logout();
        QualerexVideoMgr.getInstance().unregisterCallback(callIn);
        QualerexVideoSDK.getInstance().uninit();
        // Cleared again, so no SDK instance leaks into later tests.
        ReflectionHelpers.setStaticField(QualerexVideoSDK.class, "mInstance", null);
    }

    /** Opens a screen; it is closed (destroyed) after the test, as the system does once it finishes. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks that fall due within ms; 0 runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Wraps the incoming call in a CallbackEntity extra; the type chooses the screen's title, and
     * duration is given as 30.
     */
    private Intent incoming(String type) {
        CallbackEntity entity = new CallbackEntity();
        entity.setType(type);
        entity.setName("Ann");
        entity.setCallId(callId);
        entity.setMeetingId(String.valueOf(meetInfo.ID));
        entity.setMeetingPwd("");
        entity.setDuration("30");
        return new Intent(app, CallIncomingShejiaoActivity.class).putExtra(CallIncomingShejiaoActivity.ENTITY, entity);
    }

    @Test
    public void incomingScreenShowsTheCallerAndRejectClosesIt() {
        CallIncomingShejiaoActivity screen = open(CallIncomingShejiaoActivity.class, incoming("video"));
        assertEquals("Ann", text(screen, R.id.title));
        screen.findViewById(R.id.btn_reject).performClick();
        idle(0);
        assertTrue(screen.isFinishing());
        assertEquals("[callRejected " + callId + " ]", heard.toString());
    }

    @Test
    public void acceptOpensVideoActivityMaxThatCountsTakesANewTimeAndHangsUpByButton() {
        CallIncomingShejiaoActivity incoming = open(CallIncomingShejiaoActivity.class, incoming("hotline"));
        // The hotline type shows a fixed title instead of the caller's name.
        assertEquals("监区长", text(incoming, R.id.title));
        incoming.findViewById(R.id.btn_accept).performClick();
        Intent started = shadowOf(incoming).getNextStartedActivity();
        assertEquals(VideoActivityMax.class.getName(), started.getComponent().getClassName());
        VideoActivityMax screen = open(VideoActivityMax.class, started);
        idle(1000);
        assertEquals("[callAccepted " + callId + " " + meetInfo.ID + "]", heard.toString());
        assertVideos(screen);
        VideoViewEntity entity = ((ActivityVideoMaxBinding) screen.findViewById(R.id.root).getTag()).getEntity();
        // Remaining time after one second of looper time; 00:29:58 is 1798 seconds.
        assertEquals("00:29:58", entity.getTime());

        heard.clear();
        // The peer sets the remaining time to callduration seconds, and after one more second the
        // screen shows 100 minus 1, which is 00:01:39; user1 answers with a timeResponse cmd.
        VideoCloud.sendCmd("peer1", "user1", "{\"type\":\"time\",\"callduration\":100}");
        idle(1000);
        assertEquals("00:01:39", entity.getTime());
        screen.findViewById(R.id.btn_hangup).performClick();
        idle(0);
        assertTrue(screen.isFinishing());
        // The button sends the cmd reply first, then callHungup with mobile as its second
        // argument, after which the peer sees user1 leave.
        assertEquals("[cmd user1 {\"type\":\"timeResponse\",\"value\":\"success\"}, callHungup " + callId + " mobile, memberLeft user1]", heard.toString());
    }

    @Test
    public void videoActivityMaxRunsTheGivenMinutesWarnsAtTheLastOneAndHangsUpAtTheEnd() {
        QualerexVideoMgr.getInstance().acceptCall(callId, meetInfo);
        VideoActivityMax screen = open(VideoActivityMax.class, new Intent(app, VideoActivityMax.class)
                .putExtra("meetID", meetInfo.ID).putExtra("duration", 2));
        // With 2 minutes given, no toast appears through 58.5 s, the under-a-minute warning
        // appears by 59.5 s, and the closing toast and hangup come a minute later.
        idle(58500);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        idle(1000);
        assertEquals("您本次通话时长已低于一分钟", ShadowToast.getTextOfLatestToast());
        heard.clear();
        idle(60000);
        assertEquals("本次通话结束,欢迎再次使用视频探视", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Ending by the timer hangs up with an empty second argument, unlike the button, which
        // passes mobile.
        assertEquals("[callHungup " + callId + " , memberLeft user1]", heard.toString());
    }

    @Test
    public void videoActivityEntersCountsDownShowsAnImAlarmAndHangsUpByButton() {
        QualerexVideoMgr.getInstance().acceptCall(callId, meetInfo);
        VideoActivity screen = open(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("meetID", meetInfo.ID));
        idle(1000);
        assertVideos(screen);
        assertEquals("00:29:59", ((ActivityVideoBinding) screen.findViewById(R.id.root).getTag()).getEntity().getTime());

        // false sends the alarm as an im message, and VideoActivity shows its reminder bar with
        // the longer text.
        VideoCloud.sendToMeeting("peer1", "", "非合规人员报警", false);
        idle(0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.jianguantixing).getVisibility());
        assertEquals("请保证为家属本人，违反要求将自动切换为语音通话", text(screen, R.id.tixing));
        heard.clear();
        screen.findViewById(R.id.btn_hangup).performClick();
        idle(0);
        assertTrue(screen.isFinishing());
        assertEquals("[callHungup " + callId + " mobile, memberLeft user1]", heard.toString());
    }

    @Test
    public void videoActivity2SendsTheAddressCountsDownShowsACustomAlarmAndClosesOnThePeersHangup() {
        // With the address set and identity 1, the peer hears the address from user1 both as an im
        // and as a custom message within three seconds.
        new MeetingModule().setAddress("Room 1");
        QualerexVideoMgr.getInstance().acceptCall(callId, meetInfo);
        VideoActivity2 screen = open(VideoActivity2.class, new Intent(app, VideoActivity2.class)
                .putExtra("meetID", meetInfo.ID).putExtra("identity", "1").putExtra("duration", 30));
        idle(3000);
        assertVideos(screen);
        // Joined, the three time views read 00:29:59.
        assertEquals("00:29:59", text(screen, R.id.tvtime1) + text(screen, R.id.tvtime2) + text(screen, R.id.tvtime3));
        assertTrue(heard.toString(), heard.contains("im user1 ADDRESS: Room 1") && heard.contains("custom user1 ADDRESS: Room 1"));

        // true sends the alarm as a custom message, and VideoActivity2 shows the shorter reminder.
        VideoCloud.sendToMeeting("peer1", "", "非合规人员报警", true);
        idle(0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.jianguantixing).getVisibility());
        assertEquals("请保证为家属本人", text(screen, R.id.tixing));
        // The peer hangs up, and the screen closes without any button being pressed.
        VideoCloud.hangup(callId, "peer1", "");
        idle(0);
        assertTrue(screen.isFinishing());
    }

    /** A command that names time but carries no callduration leaves the remaining time as it is. */
    @Test
    public void aTimeCommandWithoutCalldurationKeepsTheTime() {
        QualerexVideoMgr.getInstance().acceptCall(callId, meetInfo);
        VideoActivity screen = open(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("meetID", meetInfo.ID));
        idle(1000);
        // timeResponse carries no callduration, so the countdown continues: 00:29:59 after one
        // second becomes 00:29:58 after two.
        VideoCloud.sendCmd("peer1", "user1", "{\"type\":\"timeResponse\",\"value\":\"success\"}");
        idle(1000);
        assertEquals("00:29:58", ((ActivityVideoBinding) screen.findViewById(R.id.root).getTag()).getEntity().getTime());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTimeCommandWithoutCalldurationKeepsVideoActivityMaxsTime() {
        QualerexVideoMgr.getInstance().acceptCall(callId, meetInfo);
        VideoActivityMax screen = open(VideoActivityMax.class, new Intent(app, VideoActivityMax.class)
                .putExtra("meetID", meetInfo.ID).putExtra("duration", 2));
        idle(1000);
        VideoCloud.sendCmd("peer1", "user1", "{\"type\":\"timeResponse\",\"value\":\"success\"}");
        idle(1000);
        // 117 seconds remain from two minutes after two seconds of looper time, the same as with
        // no command.
        assertEquals("00:01:57", ((ActivityVideoMaxBinding) screen.findViewById(R.id.root).getTag()).getEntity().getTime());
        assertFalse(screen.isFinishing());
    }

    /** After the screen is recreated, a non-self alarm cuts the video of the screen shown, not of the old one. */
    @Test
    public void aRecreatedVideoActivityMaxCutsItsOwnVideoOnANonSelfAlarm() {
        QualerexVideoMgr.getInstance().acceptCall(callId, meetInfo);
        // Kept as a controller, so recreate() can replace the activity in mid-call.
        ActivityController<VideoActivityMax> screen = Robolectric.buildActivity(VideoActivityMax.class, new Intent(app, VideoActivityMax.class)
                .putExtra("meetID", meetInfo.ID).putExtra("duration", 30)).setup();
        screens.add(screen);
        idle(1000);
        VideoCloud.sendToMeeting("peer1", "", "非合规人员报警", false);
        idle(0);
        // onSuccess(1) is called directly on the screen; after recreate, get() returns the new
        // instance, and that instance is the one called below.
        screen.get().onSuccess(1);
        screen.recreate();
        idle(0);
        VideoCloud.sendToMeeting("peer1", "", "非合规人员报警", false);
        // Two non-self alarms reach the recreated screen; after its onSuccess and one more second,
        // its own peer view is invisible and its self view is gone.
        VideoCloud.sendToMeeting("peer1", "", "非本人报警", false);
        idle(0);
        screen.get().onSuccess(1);
        idle(1000);
        assertEquals(View.INVISIBLE, screen.get().findViewById(R.id.yuv_peer).getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.yuv_self).getVisibility());
    }

    /** A second call while the overlay bar is still shown puts its own caller on the bar. */
    @Test
    public void theOverlayBarShowsTheSecondCaller() {
        WindowService bar = new WindowService();
        // The bar is initialised with the app before any float view is created.
        bar.initWindowManager(app);
        CallbackEntity first = new CallbackEntity(), second = new CallbackEntity();
        first.setType("shejiao");
        second.setType("video");
        second.setName("Bob");
        bar.createFloatView("AI视讯电话等待中", first);
        // The second call replaces the bar's content while the bar is still shown; btn_floatView
        // is read by reflection as the field that holds the bar's view.
        bar.createFloatView("AI视讯电话等待中", second);
        View view = ReflectionHelpers.getField(bar, "btn_floatView");
        assertEquals("Bob", ((TextView) view.findViewById(R.id.name)).getText().toString());
        // The title comes from the meeting_in_call_title string, not from the text passed in.
        assertEquals(app.getString(R.string.meeting_in_call_title), ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        // Removes the bar, so no window outlives the test.
        bar.clearView();
    }

    private static void assertVideos(Activity screen) {
        // Both views must be bound to user1 and peer1 and have a frame available from the meeting.
        VideoUIView self = screen.findViewById(R.id.yuv_self), peer = screen.findViewById(R.id.yuv_peer);
        assertEquals("user1", self.getUsrVideoId().userId);
        assertEquals("peer1", peer.getUsrVideoId().userId);
        assertNotNull(QualerexVideoMeeting.getInstance().getVideoImg(self.getUsrVideoId()));
        assertNotNull(QualerexVideoMeeting.getInstance().getVideoImg(peer.getUsrVideoId()));
    }
}
