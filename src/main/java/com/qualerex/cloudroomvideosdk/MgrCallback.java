/*
 * Receives the native manager events as a CRMgrCallback and relays each one unchanged to the app's
 * listeners. A single lazily made instance owns a CRCallBackMgr list, and QualerexVideoMgr adds
 * and removes listeners through it. Every override wraps its call in a PostHandler whose handle
 * repeats the same event on the callback it is given. An event added to CRMgrCallback must be
 * overridden here too; otherwise the empty base method runs and no listener hears it.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;

/**
 * The object handed to native: forwards every event to the CRMgrCallbacks registered through
 * QualerexVideoMgr, as MeetingCallback does for meetings.
 */
final class MgrCallback extends CRMgrCallback {

    private static final String TAG = "MgrCallback";
    private static MgrCallback mInstance = null;
    /**
     * One listener list, shared by registerCallback, unregisterCallback and every relayed event.
     */
    private CRCallBackMgr<CRMgrCallback> mCallBackMgr = new CRCallBackMgr<CRMgrCallback>(TAG);

    /**
     * Creates the one instance lazily under a lock on the TAG string, so simultaneous first calls
     * build only one instance. The lock is the interned literal, so it is shared with any code
     * that synchronizes on the same text.
     */
    public static MgrCallback getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new MgrCallback();
            }
        }
        return mInstance;
    }

    /**
     * The app reaches this through QualerexVideoMgr.registerCallback and unregisterCallback.
     */
    public void registerCallback(CRMgrCallback cb) {
        mCallBackMgr.registerCallback(cb);
    }

    public void unregisterCallback(CRMgrCallback cb) {
        mCallBackMgr.unregisterCallback(cb);
    }

    /**
     * The parameters are final because the anonymous PostHandler captures them; each listener
     * receives these same references.
     */
    @Override
    public void loginSuccess(final String usrID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<CRMgrCallback>() {
            public void handle(CRMgrCallback cb) {
                cb.loginSuccess(usrID, cookie);
            }
        });
    }

    /**
     * The reason arrives as a CRVIDEOSDK_ERR_DEF, for example CRVIDEOSDK_AUTH_FAILED with code 7,
     * and is passed on as is.
     */
    @Override
    public void loginFail(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<CRMgrCallback>() {
            public void handle(CRMgrCallback cb) {
                cb.loginFail(sdkErr, cookie);
            }
        });
    }

    @Override
    public void lineOff(final CRVIDEOSDK_ERR_DEF sdkErr) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<CRMgrCallback>() {
            public void handle(CRMgrCallback cb) {
                cb.lineOff(sdkErr);
            }
        });
    }

    /**
     * The same MeetInfo object goes to every listener, and its fields are public and mutable, so a
     * change made by one listener is seen by the listeners after it.
     */
    @Override
    public void notifyCallIn(final String callID, final MeetInfo meetInfo, final String callerID, final String usrExtDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<CRMgrCallback>() {
            public void handle(CRMgrCallback cb) {
                cb.notifyCallIn(callID, meetInfo, callerID, usrExtDat);
            }
        });
    }

    @Override
    public void notifyCallHungup(final String callID, final String usrExtDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<CRMgrCallback>() {
            public void handle(CRMgrCallback cb) {
                cb.notifyCallHungup(callID, usrExtDat);
            }
        });
    }

    @Override
    public void acceptCallSuccess(final String callID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<CRMgrCallback>() {
            public void handle(CRMgrCallback cb) {
                cb.acceptCallSuccess(callID, cookie);
            }
        });
    }

    @Override
    public void acceptCallFail(final String callID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<CRMgrCallback>() {
            public void handle(CRMgrCallback cb) {
                cb.acceptCallFail(callID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void rejectCallSuccess(final String callID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<CRMgrCallback>() {
            public void handle(CRMgrCallback cb) {
                cb.rejectCallSuccess(callID, cookie);
            }
        });
    }

    @Override
    public void rejectCallFail(final String callID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<CRMgrCallback>() {
            public void handle(CRMgrCallback cb) {
                cb.rejectCallFail(callID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void hangupCallSuccess(final String callID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<CRMgrCallback>() {
            public void handle(CRMgrCallback cb) {
                cb.hangupCallSuccess(callID, cookie);
            }
        });
    }

    @Override
    public void hangupCallFail(final String callID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<CRMgrCallback>() {
            public void handle(CRMgrCallback cb) {
                cb.hangupCallFail(callID, sdkErr, cookie);
            }
        });
    }

    /**
     * sendId corresponds to the ID returned by QualerexVideoMgr.sendCmd, which ties this result to
     * that send.
     */
    @Override
    public void sendCmdRlst(final String sendId, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<CRMgrCallback>() {
            public void handle(CRMgrCallback cb) {
                cb.sendCmdRlst(sendId, sdkErr, cookie);
            }
        });
    }

    /**
     * Data sent by another user with sendCmd; it is handed on as received.
     */
    @Override
    public void notifyCmdData(final String sourceUserId, final String data) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<CRMgrCallback>() {
            public void handle(CRMgrCallback cb) {
                cb.notifyCmdData(sourceUserId, data);
            }
        });
    }

    @Override
    public void destroyMeetingRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<CRMgrCallback>() {
            public void handle(CRMgrCallback cb) {
                cb.destroyMeetingRslt(sdkErr, cookie);
            }
        });
    }
}
