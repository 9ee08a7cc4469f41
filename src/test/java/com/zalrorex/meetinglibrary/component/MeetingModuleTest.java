/*
 * Robolectric tests for MeetingModule, the uni-app side of the meeting library. setUp starts a
 * MeetingTestHost peer, gives the module a UniSDKInstance on a real Activity and registers five
 * event callbacks, each recording "name json" in `answers`. Each test calls init and the login
 * helper, then drives the peer or VideoCloud directly (call-ins, line drops, hangups) and advances
 * the main looper. It asserts how often each event appeared and what the peer heard. Some tests
 * also mark the process as cached and allow overlays, which sends call-ins to the overlay bar.
 * tearDown removes NetworkUtil's registration and clears all SDK state.
 */
package com.zalrorex.meetinglibrary.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.zalrorex.meetinglibrary.CallbackEntity;
import com.zalrorex.meetinglibrary.MeetingTestHost;
import com.zalrorex.meetinglibrary.R;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import videocloud.VideoCloud;

@RunWith(RobolectricTestRunner.class)
public class MeetingModuleTest {
    private final List<String> answers = new ArrayList<>();
    private Application app;
    private MeetingModule module;
    private MeetingTestHost peer;

    @Before
    public void setUp() throws Exception {
        peer = MeetingTestHost.start();
        app = RuntimeEnvironment.getApplication();
        module = new MeetingModule();
        module.setInstance(new UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get()));
        // These five events are registered for every test; lineOff is added only by the test that
        // checks it.
        for (String key : new String[]{"networkStatus", "loginSuccess", "loginFail", "notifyCallIn", "logoutSuccess"}) {
            module.registerCallback(key, js(key));
        }
    }

    @After
    public void tearDown() throws Exception {
        NetworkUtil.remove(app);
        MeetingTestHost.finish();
    }

    /**
     * Both invoke variants record alike, so "isLogin true" or "init {\"msg\":\"success\"}" counts
     * the same whichever one the module calls.
     */
    private UniJSCallback js(String name) {
        return new UniJSCallback() {
            public void invoke(Object data) {
                answers.add(name + " " + JSON.toJSONString(data));
            }

            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    /**
     * Logs in on the cloud named "videocloud" and idles so that loginSuccess or loginFail has been
     * delivered on return.
     */
    private void login(String userId) {
        JSONObject option = new JSONObject();
        option.put("server", "videocloud");
        option.put("userID", userId);
        option.put("nickName", "n");
        option.put("authAccount", "a");
        option.put("authPswd", "p");
        module.login(option);
        MeetingTestHost.idle();
    }

    /**
     * Counts exact matches only, so the JSON must match byte for byte, including key order.
     */
    private int count(String answer) {
        return Collections.frequency(answers, answer);
    }

    @Test
    public void initBindsTheServiceThenLoginLogsInAndReportsNetworkAndLogout() {
        module.init(js("init"));
        MeetingTestHost.idle();
        login("u1");
        assertEquals(answers.toString(), 1, count("init {\"msg\":\"success\"}"));
        assertEquals(1, count("loginSuccess {\"msg\":\"loginSuccess\"}"));
        module.isLogin(js("isLogin"));
        assertEquals("u1", module.checkLogin());
        // A headset-plug receiver is registered once init and login have run.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)).size() > 0);

        // Fires onAvailable on every network callback registered with the shadow
        // ConnectivityManager; network id 1 is arbitrary. One "networkStatus yes" answer must
        // result.
        for (ConnectivityManager.NetworkCallback callback : shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        MeetingTestHost.idle();
        assertEquals(1, count("networkStatus {\"msg\":\"yes\"}"));

        // isLogin before logout answered true and after it false, so each appears exactly once.
        module.logout();
        module.isLogin(js("isLogin"));
        assertEquals(1, count("logoutSuccess {\"msg\":\"logoutSuccess\"}"));
        assertEquals(1, count("isLogin true"));
        assertEquals(1, count("isLogin false"));
    }

    @Test
    public void anEmptyUserIdFailsAndIsRetriedUntilALoginSucceeds() {
        module.init(js("init"));
        MeetingTestHost.idle();
        // An empty user id fails once at once. 20 ms later a retry has failed again, making two.
        // After u1 logs in, 30 more seconds add no failures and give one loginSuccess, so the
        // retries have stopped.
        login("");
        assertEquals(answers.toString(), 1, fails());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(2, fails());
        login("u1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, fails());
        assertEquals(1, count("loginSuccess {\"msg\":\"loginSuccess\"}"));
    }

    @Test
    public void aDroppedLineLogsInAgainUnlessItsCodeIs10() {
        module.registerCallback("lineOff", js("lineOff"));
        module.init(js("init"));
        MeetingTestHost.idle();
        login("u1");
        // A drop with code 202 is reported once with errorCode "202" as a string. Within 20 ms the
        // module has logged in again, which gives the second loginSuccess, and u1 is back online.
        VideoCloud.lineOff("u1", 202);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(answers.toString(), 1, count("lineOff {\"msg\":\"lineOff\",\"errorCode\":\"202\"}"));
        assertEquals(2, count("loginSuccess {\"msg\":\"loginSuccess\"}"));
        assertTrue(VideoCloud.isOnline("u1"));

        // A drop with code 10 is reported but starts no new login even after 30 s, so u1 stays
        // offline.
        VideoCloud.lineOff("u1", 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(answers.toString(), 1, count("lineOff {\"msg\":\"lineOff\",\"errorCode\":\"10\"}"));
        assertEquals(2, count("loginSuccess {\"msg\":\"loginSuccess\"}"));
        assertFalse(VideoCloud.isOnline("u1"));
    }

    @Test
    public void theRetryLoopStopsOnLogoutAndOnACode10Drop() throws Exception {
        module.init(js("init"));
        MeetingTestHost.idle();
        login("u1");
        VideoCloud.lineOff("u1", 202);
        MeetingTestHost.idle();
        // Logging out while a 202 retry may be pending leaves u1 offline after 30 s.
        module.logout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(VideoCloud.isOnline("u1"));

        login("u1");
        VideoCloud.lineOff("u1", 202);
        MeetingTestHost.idle();
        // Sends the SDK's no-relogin line-off code straight into its MgrCallback singleton after a
        // 202 drop. No retry may bring u1 back within 30 s.
        Object sdk = ReflectionHelpers.callStaticMethod(Class.forName("com.qualerex.cloudroomvideosdk.MgrCallback"), "getInstance");
        ReflectionHelpers.callInstanceMethod(sdk, "lineOff", ReflectionHelpers.ClassParameter.from(CRVIDEOSDK_ERR_DEF.class, CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LINEOFF_NO_RELOGIN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(VideoCloud.isOnline("u1"));
    }

    /**
     * Counts loginFail answers whatever their error code.
     */
    private long fails() {
        return answers.stream().filter(a -> a.startsWith("loginFail {\"msg\":\"loginFail\",\"errorCode\"")).count();
    }

    @Test
    public void aCallInFrontRingsOpensTheIncomingScreenAndHangingUpStopsIt() {
        module.init(js("init"));
        MeetingTestHost.idle();
        login("u1");
        peer.callIn("{\"name\":\"李四\",\"type\":\"police\",\"duration\":\"60\",\"recordId\":\"r1\"}");
        // The notifyCallIn event carries the callId field.
        assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.startsWith("notifyCallIn") && a.contains("\"callId\"")));
        Intent screen = shadowOf(app).getNextStartedActivity();
        // With the app in front, the call opens the incoming-call screen whose ENTITY extra names
        // the caller, and the phone vibrates.
        assertEquals("com.zalrorex.meetinglibrary.CallIncomingShejiaoActivity", screen.getComponent().getClassName());
        assertEquals("李四", screen.<CallbackEntity>getParcelableExtra("ENTITY").getName());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // testFaceActivity starts an activity that also carries an ENTITY extra.
        module.testFaceActivity();
        assertNotNull(shadowOf(app).getNextStartedActivity().getParcelableExtra("ENTITY"));

        // Logging out while the call is still ringing hangs it up: the peer hears "hungup" and
        // vibration stops.
        module.logout();
        MeetingTestHost.idle();
        assertEquals(Collections.singletonList("hungup"), peer.heard);
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void thePageCanHangUpThroughExitVideoCall() throws Exception {
        module.init(js("init"));
        MeetingTestHost.idle();
        login("u1");
        peer.callIn("{\"name\":\"李四\",\"type\":\"police\",\"duration\":\"60\"}");
        // Called reflectively, so exitVideoCall must stay public and take no arguments.
        MeetingModule.class.getMethod("exitVideoCall").invoke(module);
        MeetingTestHost.idle();
        assertEquals(Collections.singletonList("hungup"), peer.heard);
    }

    @Test
    public void aCallInBackgroundShowsTheOverlayBarWhoseButtonsAnswerIt() {
        // The only process, the app's own, is marked cached. With overlays allowed, a call-in
        // shows the overlay bar instead of the incoming screen.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getApplicationInfo().processName, Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        ShadowSettings.setCanDrawOverlays(true);
        module.init(js("init"));
        MeetingTestHost.idle();
        login("u1");

        peer.callIn("{\"name\":\"李四\",\"type\":\"police\",\"duration\":\"60\"}");
        assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.startsWith("notifyCallIn")));
        View bar = overlay();
        assertEquals("李四", ((android.widget.TextView) bar.findViewById(R.id.name)).getText().toString());
        // The bar's hangup rejects the call, removes the bar and stops the vibration.
        bar.findViewById(R.id.btn_hangup).performClick();
        MeetingTestHost.idle();
        assertEquals(Collections.singletonList("rejected"), peer.heard);
        assertEquals(0, overlays().size());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        peer.callIn("{\"name\":\"李四\",\"type\":\"police\",\"duration\":\"60\"}");
        // Tapping the bar itself only removes it; the peer hears nothing, since "accepted" lands
        // at index 1 right after "rejected".
        overlay().performClick();
        assertEquals(0, overlays().size());

        peer.callIn("{\"name\":\"李四\",\"type\":\"police\",\"duration\":\"60\"}");
        // Accept sends "accepted", starts VideoActivity2 with the duration 60 taken from the
        // extra's "60", and removes the bar.
        overlay().findViewById(R.id.btn_accept).performClick();
        MeetingTestHost.idle();
        assertEquals("accepted", peer.heard.get(1));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zalrorex.meetinglibrary.VideoActivity2", call.getComponent().getClassName());
        assertEquals(60, call.getIntExtra("duration", 0));
        assertEquals(0, overlays().size());
    }

    /**
     * Overlay bars are the window-manager views that contain an accept button.
     */
    private List<View> overlays() {
        List<View> bars = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.findViewById(R.id.btn_accept) != null) bars.add(view);
        }
        return bars;
    }

    /**
     * Fails unless exactly one bar is showing.
     */
    private View overlay() {
        assertEquals(1, overlays().size());
        return overlays().get(0);
    }

    @Test
    public void thePermissionChecksAnswerWhatTheSystemAllows() {
        // Overlays start out not allowed, so the answers run false, then true, then false for
        // battery. ignoreBatteryOptimization and startOverlaysPermission only open their settings
        // screens and add no answer.
        module.checkOverlaysPermission(js("overlay"));
        ShadowSettings.setCanDrawOverlays(true);
        module.checkOverlaysPermission(js("overlay"));
        module.checkBatteryOptimization(js("battery"));
        module.ignoreBatteryOptimization();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(app).getNextStartedActivity().getAction());
        module.startOverlaysPermission();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(answers.toString(), List.of("overlay false", "overlay true", "battery false"), answers);
    }
}
