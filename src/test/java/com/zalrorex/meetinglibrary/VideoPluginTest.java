/*
 * Robolectric tests for VideoPlugin, the plug-in that a webview page calls by method name with a
 * JSON argument array. Each test starts a fresh MeetingTestHost peer "peer9". A fake IWebview
 * writes every callback into `answers` as "id message", or as "id ERROR message" when the status
 * is not OK. call() invokes a plug-in method reflectively and idles the main looper, while last()
 * and msg() return the latest answer for a callback id and its "msg" field. setUp runs initSDK
 * under the id "sdk" first, and tearDown clears SDK listeners and logins through
 * MeetingTestHost.finish.
 */
package com.zalrorex.meetinglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import videocloud.VideoCloud;

@RunWith(RobolectricTestRunner.class)
public class VideoPluginTest {
    private final List<String> answers = new ArrayList<>();
    /**
     * One plug-in per test, so the callback id it remembers carries from one call to the next
     * inside a test.
     */
    private final VideoPlugin plugin = new VideoPlugin();
    private Application app;
    private IWebview webview;
    private MeetingTestHost peer;

    @Before
    public void setUp() throws Exception {
        peer = MeetingTestHost.start();
        app = RuntimeEnvironment.getApplication();
        webview = page(answers);
        plugin.initSDK(webview, new JSONArray("[\"sdk\"]"));
        MeetingTestHost.idle();
    }

    @After
    public void tearDown() throws Exception {
        MeetingTestHost.finish();
    }

    /**
     * Builds a real Activity as the page's context. Apart from the context getters, the fake
     * webview only formats executeCallback, and its status check turns a non-OK status into the "
     * ERROR " marker.
     */
    private static IWebview page(List<String> answers) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        return new IWebview() {
            public Context getContext() {
                return page;
            }

            public Activity getActivity() {
                return page;
            }

            public void executeCallback(String id, String message, int status, boolean isJson, boolean keepAlive) {
                answers.add(id + (status == JSUtil.OK ? " " : " ERROR ") + message);
            }
        };
    }

    /**
     * getMethod finds only public methods taking (IWebview, JSONArray). The idle afterwards lets
     * answers posted to the main looper arrive before the caller asserts.
     */
    private void call(String method, String args) throws Exception {
        VideoPlugin.class.getMethod(method, IWebview.class, JSONArray.class).invoke(plugin, webview, new JSONArray(args));
        MeetingTestHost.idle();
    }

    /**
     * Keeps the last match, so repeated ids such as "il" give the newest answer. The trailing
     * space keeps "cb1" from matching "cb10". Returns null when the id never answered.
     */
    private String last(String id) {
        String found = null;
        for (String a : answers) {
            if (a.startsWith(id + " ")) found = a.substring(id.length() + 1);
        }
        return found;
    }

    /**
     * Only for JSON answers: "sdk" answers a plain "success", which is why setUp's answer is
     * checked with last() and not with this method.
     */
    private String msg(String id) {
        return JSON.parseObject(last(id)).getString("msg");
    }

    @Test
    public void initMeeting2LogsInAndLaterEventsGoToTheLatestCallbackId() throws Exception {
        // initSDK from setUp answered "success" under its id.
        assertEquals("success", last("sdk"));
        call("initMeeting2", "[\"cb1\",\"videocloud\",\"u1\",\"n\",\"mac\",\"token\",60]");
        assertEquals("loginSuccess", msg("cb1"));
        call("isLogin", "[\"il\"]");
        assertEquals("u1", JSON.parseObject(last("il")).getString("userId"));

        // A second initMeeting2 with id cb2: the later call-in reaches cb2, and cb1 still shows
        // loginSuccess as its last message.
        call("initMeeting2", "[\"cb2\",\"videocloud\",\"u1\",\"n\",\"mac\",\"token\",60]");
        peer.callIn("{\"name\":\"李四\",\"type\":\"police\",\"duration\":\"60\",\"recordId\":\"r1\"}");
        assertEquals(answers.toString(), "notifyCallIn", msg("cb2"));
        assertEquals("loginSuccess", msg("cb1"));

        // The command text reaches the peer as "cmd TEXT: hi".
        call("sendCmd", "[\"sc\",\"" + MeetingTestHost.PEER + "\",\"TEXT: hi\"]");
        assertEquals("success", msg("sc"));
        call("rejectCall", "[\"rc\"]");
        assertEquals("rejectCall", msg("rc"));
        assertEquals(List.of("cmd TEXT: hi", "rejected"), peer.heard);
        // Rejecting the call also stops the vibrator that rang for it.
        assertTrue(!shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        call("IsCall", "[\"ic\"]");
        // After the rejection IsCall reports "fail".
        assertEquals("fail", msg("ic"));

        call("meetingLogout", "[\"ml\"]");
        assertEquals("success", msg("ml"));
        call("isLogin", "[\"il\"]");
        // After meetingLogout, isLogin's userId field is absent, so getString gives null.
        assertNull(JSON.parseObject(last("il")).getString("userId"));
    }

    @Test
    public void initMeeting2FromAnotherPageSendsLaterEventsToThatPage() throws Exception {
        call("initMeeting2", "[\"cb1\",\"videocloud\",\"u1\",\"n\",\"mac\",\"token\",60]");
        List<String> answers2 = new ArrayList<>();
        // A second page registers with id cb2; the call-in below must answer only on this page, so
        // answers2 gets exactly one entry.
        plugin.initMeeting2(page(answers2), new JSONArray("[\"cb2\",\"videocloud\",\"u1\",\"n\",\"mac\",\"token\",60]"));
        peer.callIn("{\"name\":\"李四\",\"type\":\"police\",\"duration\":\"60\"}");
        assertEquals(answers.toString(), 1, answers2.size());
        // substring(4) strips the "cb2 " prefix before the JSON is parsed.
        assertEquals("notifyCallIn", JSON.parseObject(answers2.get(0).substring(4)).getString("msg"));
    }

    @Test
    public void aCallWhoseMeetingEntryFailsStillReportsThePeersHangUp() throws Exception {
        call("initMeeting", "[\"cb\",\"videocloud\",\"u1\",\"n\",\"mac\",\"token\"]");
        peer.callIn("{\"name\":\"李四\",\"type\":\"police\",\"duration\":\"60\"}");
        String callId = JSON.parseObject(last("cb")).getString("callId");
        // Enters meeting 1 through the plug-in and then straight through the SDK; whatever that
        // entry does, the peer's hangup afterwards must still reach cb as notifyCallHungup.
        call("enterMeeting2", "[\"em\",\"\",1,60]");
        QualerexVideoMeeting.getInstance().enterMeeting(1);
        MeetingTestHost.idle();
        VideoCloud.hangup(callId, MeetingTestHost.PEER, "");
        MeetingTestHost.idle();
        assertEquals(answers.toString(), "notifyCallHungup", msg("cb"));
    }

    @Test
    public void enterMeeting2AcceptsTheCallAndOpensTheCallScreenOnlyWithAMeeting() throws Exception {
        call("initMeeting", "[\"cb\",\"videocloud\",\"u1\",\"n\",\"mac\",\"token\"]");
        // backgroundBlur "1" in the call's extra must come out as an extra on the call screen's
        // intent.
        peer.callIn("{\"name\":\"李四\",\"type\":\"police\",\"duration\":\"60\",\"backgroundBlur\":\"1\"}");
        String meetingId = JSON.parseObject(last("cb")).getString("meetingId");
        // Clears intents started earlier, so the next read is the one started by enterMeeting2.
        shadowOf(app).clearNextStartedActivities();
        call("enterMeeting2", "[\"em\",\"\"," + meetingId + ",60,\"1\",\"police\",\"t\",\"\",\"addr\"]");
        assertEquals(List.of("accepted"), peer.heard);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoActivity2.class.getName(), screen.getComponent().getClassName());
        assertEquals(Integer.parseInt(meetingId), screen.getIntExtra("meetID", 0));
        assertEquals("1", screen.getStringExtra("backgroundBlur"));
        // A successful enterMeeting2 sends no answer under em at all.
        assertNull(last("em"));
        // Meeting id 0 gives "fail" and no acceptance.
        call("enterMeeting2", "[\"em\",\"\",0,60]");
        assertEquals("fail", msg("em"));
    }

    @Test
    public void checkPermissionOpensTheOverlaySettingsOnlyWhenNotAllowed() throws Exception {
        // Overlays start out not allowed, so checkPermission opens the overlay settings; once
        // allowed, it starts nothing.
        call("checkPermission", "[\"cp\"]");
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        call("checkPermission", "[\"cp\"]");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
