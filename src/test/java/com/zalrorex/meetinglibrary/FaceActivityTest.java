/*
 * Robolectric tests for the face check that can come before an incoming video call is answered.
 * setUp starts FaceServer, rebuilds the video SDK and logs in as "user1", then has a recording
 * peer "peer1" call that user with face verification requested. The registered CRMgrCallback turns
 * that call into an Intent for the incoming-call screen. openFaceCheck accepts the call on that
 * screen, builds the FaceActivity it starts and fires its surface callbacks, and
 * showFaceAndAwaitAnswer shows a face and polls for an outcome. Each test then checks `heard` for
 * what reached the peer, and tearDown undoes every screen, login and SDK singleton.
 */
package com.zalrorex.meetinglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.zalrorex.meetinglibrary.component.MeetingModule;
import com.zalrorex.meetinglibrary.databinding.ActivityVideo2Binding;
import com.zalrorex.yidao.RobolectricCamera;
import com.zalrorex.yidao.RobolectricCamera.FaceCamera;
import com.zalrorex.yidao.RobolectricYuvImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import faceserver.FaceServer;
import videocloud.VideoCloud;

/** The face check screen before a call is accepted: camera 1 sees a face, the photo goes to the face server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {FaceCamera.class, RobolectricYuvImage.class})
public class FaceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Names of the peer's client methods that start with "call", in order of arrival; for example
    // "[callAccepted]" after a passed check.
    private final List<String> heard = new ArrayList<>();
    // Every activity controller a test builds goes here so tearDown can pause, stop and destroy it
    // even when an assertion failed.
    private final List<ActivityController<?>> screens = new ArrayList<>();
    // Set by notifyCallIn; peersHangupClosesTheScreen uses it to hang up, and the own-video test
    // accepts the call with it and meetInfo.
    private String callId;
    private MeetInfo meetInfo;
    // Registered in setUp before the peer calls, so the call from setUp arrives here.
    private final CRMgrCallback callIn = new CRMgrCallback() {
        @Override
        public void notifyCallIn(String id, MeetInfo info, String callerId, String extra) {
            callId = id;
            meetInfo = info;
            // The refusal test expects this id to be cleared back to "" once the call is rejected.
            VideoSDKHelper.getInstance().setCallId(id);
            CallbackEntity entity = new CallbackEntity();
            entity.setCallId(id);
            entity.setMeetingId(String.valueOf(info.ID));
            entity.setMeetingPwd(info.pswd);
            entity.setType("video");
            entity.setDuration("30");
            // Face verification "1" is what makes the incoming screen's accept start FaceActivity,
            // which openFaceCheck asserts.
            entity.setFaceVerification("1");
            // `incoming` stays null until this runs; the tests rely on the idle at the end of
            // setUp having delivered the call.
            incoming = new Intent(app, CallIncomingShejiaoActivity.class).putExtra(FaceActivity.ENTITY, entity);
        }
    };
    private Intent incoming;

    @Before
    public void setUp() throws Exception {
        FaceServer.start();
        // Clearing the static mInstance makes getInstance(app) on the next line create a fresh SDK
        // instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(QualerexVideoSDK.class, "mInstance", null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RobolectricCamera.add(app);
        QualerexVideoSDK.getInstance(app).init(app, new SdkInitDat());
        // "videocloud" is also the server name the peer logs into below, so both sides meet on the
        // same cloud.
        QualerexVideoSDK.getInstance().setServerAddr("videocloud");
        QualerexVideoMgr.getInstance().registerCallback(callIn);
        QualerexVideoMgr.getInstance().login("acnt", "pswd", "Me", "user1", "");
        // The dynamic proxy implements every VideoCloud.Client method at once: it returns null for
        // each one and only records names starting with "call".
        VideoCloud.login("videocloud", "peer1", (VideoCloud.Client) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VideoCloud.Client.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("call")) {
                        heard.add(method.getName());
                    }
                    return null;
                }));
        // peer1 calls user1; the JSON extra asks for face verification.
        VideoCloud.call("peer1", "user1", "{\"faceVerification\":\"1\"}");
        // Runs the tasks already posted to the main looper, so notifyCallIn has set callId,
        // meetInfo and `incoming` before any test starts.
        idle(0);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        VideoCloud.logout("peer1");
        // Puts the cloud's camera back to one face after the own-video test sets zero.
        VideoCloud.setCameraFaces(1);
        QualerexVideoMgr.getInstance().logout();
        QualerexVideoMgr.getInstance().unregisterCallback(callIn);
        QualerexVideoSDK.getInstance().uninit();
        // The SDK singleton is cleared again so the next setUp can build it anew.
        ReflectionHelpers.setStaticField(QualerexVideoSDK.class, "mInstance", null);
    }

    // Advances the paused main looper's clock by ms and runs every task that becomes due; idle(0)
    // runs only what is due now.
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The incoming-call screen's accept opens the face check, whose camera surface is then created. */
    private FaceActivity openFaceCheck() {
        ActivityController<CallIncomingShejiaoActivity> incomingScreen = Robolectric.buildActivity(CallIncomingShejiaoActivity.class, incoming).setup();
        screens.add(incomingScreen);
        // The click only records the started intent, so the next lines read it and build
        // FaceActivity from it by hand.
        incomingScreen.get().findViewById(R.id.btn_accept).performClick();
        Intent started = shadowOf(incomingScreen.get()).getNextStartedActivity();
        assertEquals(FaceActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<FaceActivity> face = Robolectric.buildActivity(FaceActivity.class, started).setup();
        screens.add(face);
        idle(0);
        SurfaceView surface = face.get().findViewById(R.id.surfaceView);
        // Robolectric's fake holder never creates a surface itself, so each registered callback is
        // called directly; the list is copied in case a callback changes the registrations while
        // it runs.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
        idle(0);
        return face.get();
    }

    /** The camera sees a face; the photo is posted and waits for the server's answer (the answer's tip shows 1.2 s). */
    private void showFaceAndAwaitAnswer(FaceActivity screen, int answers) throws InterruptedException {
        FaceCamera.seeFace.run();
        // Polls at most 200 times with 50 ms each, about 10 s of real time. It stops early when a
        // next activity was started, when the peer heard a rejection, or when the screen's
        // checkFaceTime field reaches `answers`.
        for (int i = 0; i < 200 && shadowOf(screen).peekNextStartedActivity() == null && !heard.contains("callRejected")
                && (int) ReflectionHelpers.getField(screen, "checkFaceTime") < answers; i++) {
            // Thread.sleep gives wall-clock time to work outside the looper, and idle(0) then runs
            // whatever that work posted back.
            Thread.sleep(50);
            idle(0);
        }
        // 1300 ms is just over the 1.2 s tip, so whatever the screen does after the tip has run.
        idle(1300);
    }

    @Test
    public void faceSeenPhotoPostedServerAcceptsIntoVideoActivity2() throws Exception {
        // A non-empty family id; the refusal test sets "" and gets three refusals.
        new MeetingModule().setFamilyId("family7");
        FaceActivity screen = openFaceCheck();
        showFaceAndAwaitAnswer(screen, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoActivity2.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("[callAccepted]", heard.toString());
    }

    @Test
    public void threeRefusalsRejectTheCall() throws Exception {
        new MeetingModule().setFamilyId("");
        FaceActivity screen = openFaceCheck();
        for (int i = 0; i < 3; i++) {
            // Round i waits until checkFaceTime reaches i + 1, so each of the three photos gets
            // its own answer.
            showFaceAndAwaitAnswer(screen, i + 1);
        }
        assertTrue(screen.isFinishing());
        assertEquals("[callRejected]", heard.toString());
        // After the rejection the helper's call id is reset to the empty string.
        assertEquals("", VideoSDKHelper.getInstance().getCallId());
    }

    @Test
    public void twentySecondsWithoutAFaceRejectTheCall() {
        FaceActivity screen = openFaceCheck();
        // At 19 s nothing has reached the peer, and by 21 s the call is rejected, so the no-face
        // timeout falls between the two.
        idle(19000);
        assertEquals("[]", heard.toString());
        idle(2000);
        assertTrue(screen.isFinishing());
        assertEquals("[callRejected]", heard.toString());
    }

    @Test
    public void peersHangupClosesTheScreen() {
        FaceActivity screen = openFaceCheck();
        VideoCloud.hangup(callId, "peer1", "");
        idle(0);
        assertTrue(screen.isFinishing());
    }

    /** During the call, frames of the own video with no face in them, each decoded from its JPEG, reach the call screen's reminder. */
    @Test
    public void ownVideoWithoutAFaceReachesTheReminder() throws InterruptedException {
        // The cloud's camera now shows zero faces, so the user's own frames in this call carry
        // none.
        VideoCloud.setCameraFaces(0);
        // Accepts the call directly, skipping the incoming and face-check screens.
        QualerexVideoMgr.getInstance().acceptCall(callId, meetInfo);
        ActivityController<VideoActivity2> call = Robolectric.buildActivity(VideoActivity2.class, new Intent(app, VideoActivity2.class)
                .putExtra("meetID", meetInfo.ID).putExtra("identity", "1").putExtra("duration", 30)).setup();
        screens.add(call);
        // The call screen keeps its data binding as the root view's tag; the entity read from it
        // holds the reminder text.
        VideoViewEntity entity = ((ActivityVideo2Binding) call.get().findViewById(R.id.root).getTag()).getEntity();
        idle(2500);
        // the screen looks at one own frame per 200 ms of wall time; the reminder comes after six without a face
        for (int frames = 0; frames < 8; frames++) {
            Thread.sleep(210);
            idle(210);
        }
        assertEquals("请保持人脸与屏幕人像框对准，进行人脸识别验证", entity.getRemind());
    }

    /** Three single-face frames after a no-face alarm report code 0 with no alarm text and turn the face box green. */
    @Test
    public void facesBackAfterAnAlarmClearItInFull() {
        List<String> reports = new ArrayList<>();
        // faceWebCallback is static, so it is reset in finally to keep later tests from reporting
        // into this list.
        VideoPlugin.faceWebCallback = (code, text) -> reports.add(code + " " + text);
        VideoViewEntity entity = new VideoViewEntity();
        try {
            // Six zero-face frames raise code 4 with its alarm text, and the three one-face frames
            // after them report code 0. Because the report is code + " " + text, "0 " means an
            // empty text.
            for (int frame = 0; frame < 6; frame++) entity.checkFace(0);
            for (int frame = 0; frame < 3; frame++) entity.checkFace(1);
        } finally {
            VideoPlugin.faceWebCallback = null;
        }
        assertEquals("[4 无人脸报警, 0 ]", reports.toString());
        assertEquals(0, entity.getErrorType());
        assertEquals(android.graphics.Color.GREEN, entity.getFaceColor());
    }
}
