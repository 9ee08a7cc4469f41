// Stand-in of the meeting SDK's native library (not served): the app's user of the video cloud stand-in, handing the cloud's answers to the SDK's native callback objects.
package videocloud;

import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;

import java.util.ArrayList;
import java.util.List;

/** The app's side of the cloud: one logged-in user, its callbacks, the videos it watches. */
final class AppUser implements VideoCloud.Client {
    static final AppUser INSTANCE = new AppUser();
    static String userId = "";
    static CRMgrCallback mgr;
    static QualerexVideoMeeting.QualerexVideoCallback meeting;
    static final List<UsrVideoId> watched = new ArrayList<>();
    static VideoCfg videoCfg;

    /** A message that reached nobody: the receiver is not in the meeting (or the sender is not). */
    static CRVIDEOSDK_ERR_DEF err(boolean ok) {
        return ok ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR : CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_USER_NOT_EXIST;
    }

    /** The asked-for size, else the app's video config for its own video, else 320x240. */
    static int[] frameSize(String id, int width, int height) {
        if (width > 0 && height > 0) {
            return new int[]{width, height};
        }
        if (id.equals(userId) && videoCfg != null && videoCfg.size != null && videoCfg.size.width > 0 && videoCfg.size.height > 0) {
            return new int[]{videoCfg.size.width, videoCfg.size.height};
        }
        return new int[]{320, 240};
    }

    @Override
    public void callIn(String callId, int meetingId, String pswd, String callerId, String extra) {
        MeetInfo info = new MeetInfo();
        info.ID = meetingId;
        info.pswd = pswd;
        mgr.notifyCallIn(callId, info, callerId, extra);
    }

    /** The SDK layer makes no outgoing calls, so the app hears no answer to one. */
    @Override
    public void callAccepted(String callId, int meetingId, String pswd, String extra) {
    }

    @Override
    public void callRejected(String callId, String extra) {
    }

    @Override
    public void callHungup(String callId, String extra) {
        mgr.notifyCallHungup(callId, extra);
    }

    @Override
    public void cmd(String fromId, String data) {
        mgr.notifyCmdData(fromId, data);
    }

    @Override
    public void im(String fromId, String text) {
        meeting.notifyIMmsg(fromId, text, (int) (System.currentTimeMillis() / 1000));
    }

    @Override
    public void custom(String fromId, String text) {
        meeting.notifyMeetingCustomMsg(fromId, text);
    }

    @Override
    public void memberEntered(String id) {
        meeting.userEnterMeeting(id);
    }

    @Override
    public void memberLeft(String id) {
        meeting.userLeftMeeting(id);
    }

    @Override
    public void videoOpened(String id) {
        if (id.equals(userId)) {
            meeting.openVideoRslt(id, true);
        }
        meeting.videoStatusChanged(id, VSTATUS.VCLOSE, VSTATUS.VOPEN);
    }

    @Override
    public void frame(String id, long frameTime) {
        for (UsrVideoId v : new ArrayList<>(watched)) {
            if (v.userId.equals(id)) {
                meeting.notifyVideoData(v, frameTime);
            }
        }
    }

    /** The line dropped: no longer logged in; the code is the error whose value it is (else CRVIDEOSDK_UNKNOWERR). */
    @Override
    public void lineOff(int code) {
        userId = "";
        watched.clear();
        CRVIDEOSDK_ERR_DEF err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_UNKNOWERR;
        for (CRVIDEOSDK_ERR_DEF e : CRVIDEOSDK_ERR_DEF.values()) {
            if (e.value() == code) {
                err = e;
            }
        }
        mgr.lineOff(err);
    }

    @Override
    public void meetingDropped() {
        watched.clear();
        meeting.meetingDropped();
    }

    @Override
    public void meetingStopped() {
        watched.clear();
        meeting.meetingStopped();
    }
}
