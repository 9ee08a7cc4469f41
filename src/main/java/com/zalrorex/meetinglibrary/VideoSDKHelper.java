package com.zalrorex.meetinglibrary;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;

/** The app's call state shared by the module, the plug-in, the service and the screens. */
public class VideoSDKHelper {
    private static final VideoSDKHelper instance = new VideoSDKHelper();
    /** The id of the call that came in last; empty once it is over. */
    private String callId = "";
    /** Set on loginSuccess, null once logged out or off line. */
    private String mLoginUserID;

    public static VideoSDKHelper getInstance() {
        return instance;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getLoginUserID() {
        return mLoginUserID;
    }

    public void setmLoginUserID(String loginUserID) {
        mLoginUserID = loginUserID;
    }

    /** Enters the meeting of an accepted call (the login gives the right to it, not the password). */
    public void enterMeeting(int meetID, String password) {
        QualerexVideoMeeting.getInstance().enterMeeting(meetID);
    }
}
