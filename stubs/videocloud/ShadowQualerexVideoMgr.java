// Stand-in of the meeting SDK's native library (not served): shadows of QualerexVideoMgr's natives (login, calls, commands) over the video cloud stand-in.
package videocloud;

import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.qualerex.cloudroomvideosdk.QualerexVideoMgr", isInAndroidSdk = false)
public class ShadowQualerexVideoMgr {
    private static int lastSendId = 0;

    @Implementation
    protected void setCallback(CRMgrCallback callBack) {
        AppUser.mgr = callBack;
    }

    /** Logs in at the server set through QualerexVideoSDK.setServerAddr; an empty server or user id fails. */
    @Implementation
    protected void login(String authAcnt, String authPswd, String nickName, final String userID, final String cookie) {
        String server = ShadowQualerexVideoSDK.serverAddr;
        if (server.isEmpty() || !VideoCloud.login(server, userID, AppUser.INSTANCE)) {
            final CRVIDEOSDK_ERR_DEF err = server.isEmpty() ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NO_SERVERINFO : CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_PARAM_ERR;
            VideoCloud.post(() -> AppUser.mgr.loginFail(err, cookie));
            return;
        }
        AppUser.userId = userID;
        VideoCloud.post(() -> AppUser.mgr.loginSuccess(userID, cookie));
    }

    @Implementation
    protected void logout() {
        VideoCloud.logout(AppUser.userId);
        AppUser.userId = "";
    }

    @Implementation
    protected void acceptCall(final String callID, MeetInfo meetInfo, String usrExtDat, final String cookie) {
        final boolean ok = VideoCloud.accept(callID, AppUser.userId, usrExtDat);
        VideoCloud.post(() -> {
            if (ok) {
                AppUser.mgr.acceptCallSuccess(callID, cookie);
            } else {
                AppUser.mgr.acceptCallFail(callID, CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_CALL_NOT_EXIST, cookie);
            }
        });
    }

    @Implementation
    protected void rejectCall(final String callID, String usrExtDat, final String cookie) {
        final boolean ok = VideoCloud.reject(callID, AppUser.userId, usrExtDat);
        VideoCloud.post(() -> {
            if (ok) {
                AppUser.mgr.rejectCallSuccess(callID, cookie);
            } else {
                AppUser.mgr.rejectCallFail(callID, CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_CALL_NOT_EXIST, cookie);
            }
        });
    }

    @Implementation
    protected void hangupCall(final String callID, String usrExtDat, final String cookie) {
        final boolean ok = VideoCloud.hangup(callID, AppUser.userId, usrExtDat);
        VideoCloud.post(() -> {
            if (ok) {
                AppUser.mgr.hangupCallSuccess(callID, cookie);
            } else {
                AppUser.mgr.hangupCallFail(callID, CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_CALL_NOT_EXIST, cookie);
            }
        });
    }

    @Implementation
    protected String sendCmd(String targetUserId, String data) {
        final String sendId = "cmd" + (++lastSendId);
        final boolean ok = VideoCloud.sendCmd(AppUser.userId, targetUserId, data);
        VideoCloud.post(() -> AppUser.mgr.sendCmdRlst(sendId, ok ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR : CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_USER_NOT_EXIST, ""));
        return sendId;
    }
}
