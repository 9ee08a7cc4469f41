/*
 * Drives the SDK's manager and meeting singletons end to end against the videocloud test package.
 * Each test resets and initialises the SDK and registers one manager callback and one meeting
 * callback, which turn every event into a string. The test then asserts the strings collected once
 * the main looper has been idled. The peer's side is scripted through VideoCloud.peerStep with
 * JSON actions. A separate test swaps in a GLES context shadow to see how the frame renderer copes
 * with contexts that cannot be created or made current.
 */
package com.qualerex.cloudroomvideosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.widget.LinearLayout;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.tool.CRGLESContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import videocloud.VideoCloud;

/** Login, calls, meeting, frames, commands and messages through the SDK's Java API over the video cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QualerexVideoMgrTest {
    /**
     * Event strings in arrival order. take drains them after idling the main looper, so callbacks
     * posted to that looper are included.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Users whose video frames arrived. It is a sorted set, so the assertion on it does not depend
     * on arrival order or on repeated frames.
     */
    private final Set<String> framesOf = new TreeSet<>();
    /**
     * Filled by notifyCallIn and then used by the test to accept the call and enter its meeting.
     */
    private String callId;
    private MeetInfo meetInfo;
    private Activity activity;

    private final CRMgrCallback mgrCallback = new CRMgrCallback() {
        @Override
        public void loginSuccess(String usrID, String cookie) {
            events.add("loginSuccess " + usrID);
        }

        @Override
        public void loginFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
            events.add("loginFail " + sdkErr);
        }

        @Override
        public void notifyCallIn(String callID, MeetInfo info, String callerID, String usrExtDat) {
            callId = callID;
            meetInfo = info;
            events.add("callIn " + callerID + " " + usrExtDat);
        }

        @Override
        public void acceptCallSuccess(String callID, String cookie) {
            events.add("accepted");
        }

        @Override
        public void acceptCallFail(String callID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
            events.add("acceptFail " + sdkErr);
        }

        @Override
        public void sendCmdRlst(String sendId, CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
            events.add("cmdSent " + sdkErr);
        }

        @Override
        public void notifyCmdData(String sourceUserId, String data) {
            events.add("cmd " + sourceUserId + " " + data);
        }

        @Override
        public void notifyCallHungup(String callID, String usrExtDat) {
            // Records only whether the hung-up call is the one taken from notifyCallIn, so the
            // expected string does not depend on the generated call id.
            events.add("hungup " + callID.equals(callId));
        }
    };

    private final CRMeetingCallback meetingCallback = new CRMeetingCallback() {
        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF code) {
            events.add("entered " + code);
        }

        @Override
        public void notifyIMmsg(String userId, String text, int time) {
            events.add("msg " + userId + " " + text);
        }

        @Override
        public void sendIMmsgRlst(String taskId, CRVIDEOSDK_ERR_DEF err, String cookie) {
            events.add("msgSent " + err);
        }

        @Override
        public void notifyVideoData(UsrVideoId id, long frameTime) {
            framesOf.add(id.userId);
        }

        @Override
        public void userLeftMeeting(String userId) {
            events.add("left " + userId);
        }
    };

    @Before
    public void setUp() {
        // A test run with another shadow of QualerexVideoSDK may have made the instance; each test
        // makes its own and leaves none behind.
        ReflectionHelpers.setStaticField(QualerexVideoSDK.class, "mInstance", null);
        activity = Robolectric.setupActivity(Activity.class);
        assertEquals(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, QualerexVideoSDK.getInstance(activity).init(activity, new SdkInitDat()));
        QualerexVideoMgr.getInstance().registerCallback(mgrCallback);
        QualerexVideoMeeting.getInstance().registerCallback(meetingCallback);
        // Set after init and the registrations. loginAndCallErrors shows that an empty address
        // makes login fail with CRVIDEOSDK_NO_SERVERINFO.
        QualerexVideoSDK.getInstance().setServerAddr("videocloud");
    }

    @After
    public void tearDown() {
        // Reverses setUp. Logout runs while the callbacks are still registered; then the callbacks
        // are unregistered, the SDK is uninitialised and the instance is cleared, so the next
        // test's getInstance(activity) builds a fresh one.
        QualerexVideoMgr.getInstance().logout();
        QualerexVideoMgr.getInstance().unregisterCallback(mgrCallback);
        QualerexVideoMeeting.getInstance().unregisterCallback(meetingCallback);
        QualerexVideoSDK.getInstance().uninit();
        ReflectionHelpers.setStaticField(QualerexVideoSDK.class, "mInstance", null);
    }

    private static void peer(String step) throws Exception {
        // Each step is a JSON object whose action field tells the peer what to do, such as login,
        // call, cmd, msg or hangup.
        VideoCloud.peerStep(new JSONObject(step));
    }

    private List<String> take() {
        // Idling first runs every callback already posted to the main looper, so the list holds
        // all events caused so far.
        shadowOf(Looper.getMainLooper()).idle();
        // A copy is returned and the shared list is cleared, so each assertion sees only the
        // events since the previous take.
        List<String> got = new ArrayList<>(events);
        events.clear();
        return got;
    }

    @Test
    public void callInAcceptMeetingFramesCommandMessageHangup() throws Exception {
        QualerexVideoMgr.getInstance().login("acnt", "pswd", "Me", "user1", "");
        assertEquals(Arrays.asList("loginSuccess user1"), take());

        peer("{\"action\":\"login\",\"user\":\"peer1\"}");
        // The extra field is itself a JSON string; the next assertion shows it reaches
        // notifyCallIn unchanged as usrExtDat.
        peer("{\"action\":\"call\",\"to\":\"user1\",\"extra\":\"{\\\"name\\\":\\\"Ann\\\"}\"}");
        assertEquals(Arrays.asList("callIn peer1 {\"name\":\"Ann\"}"), take());

        QualerexVideoMgr.getInstance().acceptCall(callId, meetInfo);
        // meetInfo was set by notifyCallIn in the previous step. Accepting and then entering gives
        // the two events in that order.
        QualerexVideoMeeting.getInstance().enterMeeting(meetInfo.ID);
        assertEquals(Arrays.asList("accepted", "entered CRVIDEOSDK_NOERR"), take());
        // Opens the local user's video so that user1 frames arrive alongside the peer's.
        QualerexVideoMeeting.getInstance().openVideo("user1");

        VideoUIView self = new VideoUIView(activity, null);
        VideoUIView other = new VideoUIView(activity, null);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(self);
        layout.addView(other);
        activity.setContentView(layout);
        // The local view shows user1's default video. The peer's id is searched for among the
        // watchable videos, and the assertNotNull fails the test if none belongs to peer1.
        self.setUsrVideoId(new UsrVideoId("user1", QualerexVideoMeeting.getInstance().getDefaultVideo("user1")));
        for (UsrVideoId id : QualerexVideoMeeting.getInstance().getWatchableVideos()) {
            if (id.userId.equals("peer1")) {
                other.setUsrVideoId(id);
            }
        }
        assertNotNull(other.getUsrVideoId());
        // One frame interval of looper time is enough for both users to deliver a frame; the
        // sorted set prints as [peer1, user1].
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VideoCloud.FRAME_INTERVAL_MS));
        assertEquals("[peer1, user1]", framesOf.toString());
        RawFrame mine = self.getFrame(self.getUsrVideoId()), theirs = other.getFrame(other.getUsrVideoId());
        assertNotNull(mine);
        assertNotNull(theirs);
        // The two frames must differ in content, so the two views are not showing the same source.
        assertFalse(Arrays.equals(mine.dat, theirs.dat));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VideoCloud.FRAME_INTERVAL_MS));
        RawFrame next = other.getFrame(other.getUsrVideoId());
        // After another interval the peer's view holds a newer frame, which shows in its later
        // frameTime.
        assertTrue(next.frameTime > theirs.frameTime);
        // Drops events left over from the video steps, so the final list holds only the command,
        // message and hang-up sequence.
        events.clear();

        QualerexVideoMgr.getInstance().sendCmd("peer1", "{\"time\":60}");
        peer("{\"action\":\"cmd\",\"data\":\"TEXT: hi\"}");
        QualerexVideoMeeting.getInstance().sendIMmsg("peer1", "hello", "");
        peer("{\"action\":\"msg\",\"text\":\"ADDRESS: here\"}");
        peer("{\"action\":\"hangup\"}");
        // Each local send's result comes before the peer's reply, and the hang-up also produces
        // peer1 leaving the meeting.
        assertEquals(Arrays.asList("cmdSent CRVIDEOSDK_NOERR", "cmd peer1 TEXT: hi", "msgSent CRVIDEOSDK_NOERR",
                "msg peer1 ADDRESS: here", "hungup true", "left peer1"), take());
    }

    /** A GLES context that is there and can be made current when told; it counts its releases. */
    @Implements(value = CRGLESContext.class, isInAndroidSdk = false)
    public static class ShadowGLESContext {
        /**
         * Switches the test sets before each call. They are static because the static
         * createGLContext and the instance methods all read them.
         */
        static boolean available, current;
        static int released;

        @Implementation
        protected static CRGLESContext createGLContext(SurfaceTexture surfaceTexture) {
            // Returns null when unavailable, so the renderer sees a failed context creation.
            return available ? new CRGLESContext() : null;
        }

        @Implementation
        protected boolean makeCurrent(String tag) {
            return current;
        }

        @Implementation
        protected void release() {
            // Counts every release so the test can check how many contexts the renderer has let go
            // of.
            released++;
        }
    }

    @Test
    @Config(shadows = ShadowGLESContext.class)
    public void frameRenderDrawsAgainAfterFailedContexts() {
        CRGLRGBProgram program = new CRGLRGBProgram();
        CRGLFrameRender render = new CRGLFrameRender(program, 0);
        ShadowGLESContext.available = false;
        // No context can be created, so there is nothing to release and the count stays at 0.
        render.onFrame(null, null);
        ShadowGLESContext.available = true;
        ShadowGLESContext.current = false;
        // A context is created but cannot be made current; the next assertion shows the renderer
        // releases it, bringing the count to 1.
        render.onFrame(null, null);
        assertEquals(1, ShadowGLESContext.released);
        ShadowGLESContext.current = true;
        // With a context that becomes current the frame goes through and the program's textures
        // exist, so the earlier failures did not block later frames.
        render.onFrame(null, null);
        assertNotNull(program.mTextures);
        // With the context no longer current, destroyRender still releases the one it holds, which
        // gives the second release.
        ShadowGLESContext.current = false;
        render.destroyRender();
        assertEquals(2, ShadowGLESContext.released);
    }

    @Test
    public void loginAndCallErrors() {
        // An empty user id fails with CRVIDEOSDK_PARAM_ERR even though a server address is set.
        // The next login, with an empty address, fails with CRVIDEOSDK_NO_SERVERINFO.
        QualerexVideoMgr.getInstance().login("acnt", "pswd", "Me", "", "");
        QualerexVideoSDK.getInstance().setServerAddr("");
        QualerexVideoMgr.getInstance().login("acnt", "pswd", "Me", "user1", "");
        assertEquals(Arrays.asList("loginFail CRVIDEOSDK_PARAM_ERR", "loginFail CRVIDEOSDK_NO_SERVERINFO"), take());

        QualerexVideoSDK.getInstance().setServerAddr("videocloud");
        QualerexVideoMgr.getInstance().login("acnt", "pswd", "Me", "user1", "");
        // Accepting an unknown call id and sending to an unknown user both fail through their
        // callbacks, with the codes asserted below.
        QualerexVideoMgr.getInstance().acceptCall("nocall", new MeetInfo());
        QualerexVideoMgr.getInstance().sendCmd("nobody", "x");
        assertEquals(Arrays.asList("loginSuccess user1", "acceptFail CRVIDEOSDK_CALL_NOT_EXIST", "cmdSent CRVIDEOSDK_USER_NOT_EXIST"), take());
    }
}
