/*
 * Bridges JavaScript calls from a DCloud webview to a video-calling SDK reached through a bound
 * ForegroundService. initSDK binds the service and stores it; initMeeting or initMeeting2 then
 * call login, which registers manager and meeting callbacks and starts the SDK login. From then
 * on, SDK events are sent as JSON to the stored JS callback. notifyCallIn records the incoming
 * call's ID and meeting info, and an enterMeeting variant accepts that call and opens a video
 * activity. The flags acceptCalled and enterMeetingsuccess, together with the reused
 * callbackEntity, shape later hang-up and meeting-end reports, and meetingLogout ends the call and
 * logs out.
 */
package com.zalrorex.meetinglibrary;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.zalrorex.meetinglibrary.services.ForegroundService;
import com.zalrorex.meetinglibrary.services.LoginEntity;
import com.zalrorex.meetinglibrary.services.Util;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

/**
 * Each public method here is called from JS with a JSONArray whose index 0 is the JS callback ID
 * for that call's reply.
 */
public class VideoPlugin extends StandardFeature{

    private static final String TAG = "VideoPlugin";

    /**
     * Replaced by each login call, and by initMeeting2 when already logged in.
     */
    private String mCallBackID = "";
    private IWebview mWebview;
    private String mTitle = "";
    private CRMgrCallback mMgrCallback;
    private CRMeetingCallback mMeetingCallback;

    /**
     * Set by acceptCallSuccess and cleared by each notifyCallIn. It decides whether hang-up, drop
     * and stop events clear the recordId; those events reset it once they have used it.
     */
    private boolean acceptCalled = false;
    private String  lastCallId;
    public static FaceWebCallback faceWebCallback;

    /**
     * Replaced on every notifyCallIn and passed to acceptCall by the enterMeeting methods.
     */
    public static MeetInfo meetInfos = new MeetInfo();

    /**
     * Set from enterMeetingRslt; notifyCallHungup reads it together with acceptCalled.
     */
    private boolean enterMeetingsuccess = false;
    @Override
    public void init(AbsMgr pMgr, String pFeatureName) {
        super.init(pMgr, pFeatureName);
    }
    /**
     * Null until initSDK's service connection fires; initSDK, isLogin and initMeeting2 test it
     * before use.
     */
    private ForegroundService foregroundService = null;

    @Override
    public void initDPlugin(Context pContext, Activity pActivity) {
        super.initDPlugin(pContext, pActivity);
        Log.i(TAG,"initDPlugin: ");
    }

    private boolean isBound = false;

    /**
     * Shared by all call events: notifyCallIn fills the callId, meeting and usrExtDat fields, and
     * later hang-up or meeting-end events reuse the same object, changing only msg and possibly
     * recordId, so JS receives the call's details again with each event.
     */
    CallbackEntity callbackEntity = new CallbackEntity();
    @Override
    public void dispose(String pAppid) {
        super.dispose(pAppid);
        Log.i(TAG, "dispose: ");
    }
    /**
     * The reply to array[0] is "success" right away when the service is already held, otherwise
     * only once onServiceConnected runs, so JS must wait for it before calling methods that use
     * foregroundService.
     */
    public void initSDK(final IWebview pWebview,
                        final JSONArray array){

        if (foregroundService != null){
            JSUtil.execCallback(pWebview, array.optString(0),
                    "success", JSUtil.OK, false);
        }else {
            Intent intent = new Intent(pWebview.getContext().getApplicationContext(), ForegroundService.class);
            // Binding uses the application context so the connection is not tied to the webview's
            // activity, and BIND_AUTO_CREATE starts the service if needed.
            pWebview.getContext().getApplicationContext().bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    Log.i(TAG,"onServiceConnected: ");
                    isBound = true;
                    // The cast requires the service's onBind to return a
                    // ForegroundService.MyBinder.
                    ForegroundService.MyBinder binder = (ForegroundService.MyBinder) service;
                    foregroundService = binder.getService();
                    JSUtil.execCallback(pWebview, array.optString(0),"success", JSUtil.OK, false);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.i(TAG, "onServiceDisconnected: ");
                    isBound = false;
                }
            }, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Array layout: 1 call ID, 2 meeting ID, 3 password, 4 identity. optInt yields 0 for a missing
     * or non-numeric index 2, so that case gets "fail", as does having no logged-in user; on
     * success no JS reply is sent and the activity is started.
     */
    public void enterMeeting(final IWebview pWebview,
                                final JSONArray array) {
        String callId = array.optString(1);
        int meetId = array.optInt(2);
        String password = array.optString(3);

        CallbackEntity entity = new CallbackEntity();

        if (meetId == 0 || TextUtils.isEmpty(VideoSDKHelper.getInstance().getLoginUserID())) {
            entity.setMsg("fail");
            JSUtil.execCallback(pWebview, array.optString(0), JSON.toJSONString(entity), JSUtil.OK, false);
        } else {
            // This accepts the call before the activity is started, as the other enterMeeting
            // variants do.
            foregroundService.getQualerexVideoMgr().acceptCall(lastCallId, meetInfos, "mobile");
            Intent intent = new Intent(pWebview.getActivity(), VideoActivity.class);
            intent.putExtra("meetID", meetId);
            intent.putExtra("password", password);
            intent.putExtra("identity", array.optString(4));
            pWebview.getActivity().startActivity(intent);
        }
    }

    /**
     * Static so other classes can read the current call's duration; written by enterMeeting2,
     * enterMeeting3 and initMeeting2 from their arrays.
     */
    public static int DURATION;
    /**
     * Array layout: 3 duration, 4 identity, 5 meetingType, 6 title, 8 detailAddress; index 7 is
     * not read. backgroundBlur and countdown come from the last notifyCallIn payload rather than
     * the array.
     */
    public void enterMeeting2(final IWebview pWebview,
                             final JSONArray array) {
        Log.i(TAG, "enterMeeting2: "+array);
        String callId = array.optString(1);
        int meetId = array.optInt(2);
        // IsCall reports from this flag, so entering resets it before the activity starts.
        VideoActivity2.Flag = false;
        DURATION = array.optInt(3);

        CallbackEntity entity = new CallbackEntity();
        if (meetId == 0 || TextUtils.isEmpty(VideoSDKHelper.getInstance().getLoginUserID())) {
            entity.setMsg("fail");
            JSUtil.execCallback(pWebview, array.optString(0), JSON.toJSONString(entity), JSUtil.OK, false);
        } else {
            // Accepts the call stored by notifyCallIn, using the meeting info kept with it.
            foregroundService.getQualerexVideoMgr().acceptCall(lastCallId, meetInfos);
            Intent intent = new Intent(pWebview.getActivity(), VideoActivity2.class);
            intent.putExtra("meetID", meetId);
            intent.putExtra("password", "");
            // When the last incoming payload had no backgroundBlur, the extra is left out entirely
            // instead of being sent empty.
            if (!TextUtils.isEmpty(backgroundBlur))
                intent.putExtra("backgroundBlur", backgroundBlur);
            intent.putExtra("identity", array.optString(4));
            intent.putExtra("meetingType", array.optString(5));

            intent.putExtra("title", array.optString(6));
            intent.putExtra("detailAddress", array.optString(8));
            intent.putExtra("countdown", countdown);
            intent.putExtra("duration", DURATION);

            pWebview.getActivity().startActivity(intent);
        }
    }
    /**
     * Same checks and accept step as enterMeeting2, but it opens VideoActivityMax with identity
     * fixed to "2", sends no duration extra, and adds longitude and latitude from indices 9 and
     * 10.
     */
    public void enterMeeting3(final IWebview pWebview,
                              final JSONArray array) {
        Log.i(TAG, "enterMeeting3: "+array);
        String callId = array.optString(1);
        int meetId = array.optInt(2);
        VideoActivity2.Flag = false;
        DURATION = array.optInt(3);

        CallbackEntity entity = new CallbackEntity();
        if (meetId == 0 || TextUtils.isEmpty(VideoSDKHelper.getInstance().getLoginUserID())) {
            entity.setMsg("fail");
            JSUtil.execCallback(pWebview, array.optString(0), JSON.toJSONString(entity), JSUtil.OK, false);
        } else {
            foregroundService.getQualerexVideoMgr().acceptCall(lastCallId, meetInfos);
            Intent intent = new Intent(pWebview.getActivity(), com.zalrorex.meetinglibrary.kotlin.VideoActivityMax.class);
            intent.putExtra("meetID", meetId);
            intent.putExtra("password", "");
            if (!TextUtils.isEmpty(backgroundBlur))
                intent.putExtra("backgroundBlur", backgroundBlur);
            intent.putExtra("identity", "2");

            intent.putExtra("meetingType", array.optString(5));
            intent.putExtra("title", array.optString(6));
            intent.putExtra("detailAddress", array.optString(8));
            intent.putExtra("countdown", countdown);
            intent.putExtra("longitude", array.optString(9));
            intent.putExtra("latitude", array.optString(10));

            pWebview.getActivity().startActivity(intent);
        }
    }


    /**
     * Array index 1 is the cookie and index 2 the message. "success" is sent as soon as the SDK
     * call returns, without waiting for any SDK result.
     */
    public void sendCmd(IWebview pWebview, JSONArray array) {
        String userID = VideoSDKHelper.getInstance().getLoginUserID();
        CallbackEntity entity = new CallbackEntity();
        String cookie = array.optString(1);
        String message = array.optString(2);
        foregroundService.getQualerexVideoMgr().sendCmd(cookie, message);
        entity.setMsg("success");
        JSUtil.execCallback(pWebview, array.optString(0), JSON.toJSONString(entity), JSUtil.OK, false);
    }

    /**
     * Rejects the call ID that notifyCallIn stored in VideoSDKHelper. The JS reply is sent right
     * away, while the SDK's outcome only reaches the log through rejectCallSuccess or
     * rejectCallFail.
     */
    public void rejectCall(IWebview pWebview, JSONArray array) {
        Log.i(TAG, "rejectCall: "+array);
        foregroundService.getQualerexVideoMgr().rejectCall(VideoSDKHelper.getInstance().getCallId());
        CallbackEntity entity = new CallbackEntity();
        entity.setMsg("rejectCall");
        entity.setRecordId("");
        JSUtil.execCallback(pWebview, array.optString(0), JSON.toJSONString(entity), JSUtil.OK, false);
    }

    /**
     * Before the service is bound, the reply is an entity with no fields set. After that, msg is
     * "success" and userId is added only when a login user exists.
     */
    public void isLogin(IWebview pWebview, JSONArray array) {
        CallbackEntity entity = new CallbackEntity();
        if(foregroundService == null) {
            JSUtil.execCallback(pWebview, array.optString(0), JSON.toJSONString(entity), JSUtil.OK, false);
        }else {
            entity.setMsg("success");
            String userID = foregroundService.getVideoSDKHelper().getLoginUserID();
            if (userID != null) {
                entity.setUserId(userID);
            }
            Log.i(TAG, "isLogin: " + userID + " CallBackID:" + mCallBackID);
            JSUtil.execCallback(pWebview, array.optString(0), JSON.toJSONString(entity), JSUtil.OK, false);
        }
    }

    /**
     * The reply depends only on VideoActivity2.Flag; the SDK's in-meeting check is used just for
     * the log line.
     */
    public void IsCall(IWebview pWebview, JSONArray array) {
        CallbackEntity entity = new CallbackEntity();
        Log.i(TAG, "IsCall: " + foregroundService.getQualerexVideoMeeting().isUserInMeeting(foregroundService.getQualerexVideoMeeting().getMyUserID()));
        if (VideoActivity2.Flag) {
            entity.setMsg("success");
        } else {
            entity.setMsg("fail");
        }
        JSUtil.execCallback(pWebview, array.optString(0), JSON.toJSONString(entity), JSUtil.OK, false);
    }
    /**
     * Array layout: 0 callback, 1 meeting URL, 2 username, 3 nickname, 4 MAC address, 5 token; the
     * title passed on is empty.
     */
    public void initMeeting(IWebview pWebview, JSONArray array) {
        Log.i(TAG, "" + array.optString(0) + "," + array.optString(1) + "," + array.optString(2) + "," + array.optString(3) + "," + array.optString(4) + "," + array.optString(5));
        login(pWebview, array.optString(0), array.optString(1), array.optString(2), array.optString(3), array.optString(4), array.optString(5),"");
    }

    /**
     * Taken from the last incoming call's usrExtDat and forwarded to the video activities.
     */
    private String countdown;
    /**
     * If the service is not bound yet, it returns without replying to JS. When not logged in,
     * index 6 becomes DURATION and a fixed title string is passed to login.
     */
    public void initMeeting2(IWebview pWebview, JSONArray array) {
        Log.i(TAG, "linitMeeting2");
        if(foregroundService == null) return;
        if (foregroundService.getVideoSDKHelper().getLoginUserID() != null) {
            // When already logged in, only the callback ID and webview are swapped, so later events
            // go to the new JS callback and no login is repeated.
            if (!mCallBackID.equals(array.optString(0))){
                mCallBackID = array.optString(0);
            }
            mWebview = pWebview;
        } else {
            VideoActivity2.Flag = false;
            Log.i(TAG, "" + array.optString(0) + "," + array.optString(1) + "," + array.optString(2) + "," + array.optString(3) + "," + array.optString(4) + "," + array.optString(5) + "," + array.optString(6));

            DURATION = array.optInt(6);
            login(pWebview, array.optString(0), array.optString(1), array.optString(2), array.optString(3), array.optString(4), array.optString(5), "AI视讯电话等待中");
        }
    }

    /**
     * Set from the "backgroundBlur" key of the last incoming call's usrExtDat.
     */
    public String backgroundBlur;
    /**
     * Handlers from an earlier login are unregistered first, so repeated calls do not leave two
     * sets registered that would each report every event. The new ones are registered before login
     * starts, so loginSuccess or loginFail is not missed.
     */
    private void login(final IWebview pWebview, final String callBack, String meetingUrl, String username, String nickname, String macAddress, String token, String title){
        // Every event callback reads mCallBackID and mWebview when it fires, so changing them later
        // (see initMeeting2) sends events to the new JS callback.
        mCallBackID = callBack;
        mWebview = pWebview;
        mTitle = title;
        Log.i(TAG, "login: title = " + title);
        String userId = foregroundService.getVideoSDKHelper().getLoginUserID();

        // Both callbacks are always created together, so testing mMgrCallback alone shows whether
        // a pair is registered.
        if (mMgrCallback != null){
            foregroundService.getQualerexVideoMgr().unregisterCallback(mMgrCallback);
            foregroundService.getQualerexVideoMeeting().unregisterCallback(mMeetingCallback);
        }

        mMgrCallback = new CRMgrCallback(){
            @Override
            public void loginFail(CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String cookie) {
                Log.i(TAG, "loginFail: " + crvideosdk_err_def);
                CallbackEntity entity = new CallbackEntity();
                entity.setMsg("loginFail");
                // The error code is sent as the SDK enum's numeric value in string form.
                entity.setErrorCode(String.valueOf(crvideosdk_err_def.value()));

                // The trailing true keeps the JS callback alive for further events; one-shot
                // replies elsewhere use the five-argument form.
                JSUtil.execCallback(mWebview, mCallBackID, JSON.toJSONString(entity), JSUtil.OK, false, true);
            }

            @Override
            public void loginSuccess(String userId, String cookie) {
                Log.i(TAG, "loginSuccess: "+userId);
                CallbackEntity entity = new CallbackEntity();
                entity.setMsg("loginSuccess");
                JSUtil.execCallback(mWebview, mCallBackID, JSON.toJSONString(entity), JSUtil.OK, false, true);
            }

            @Override
            public void lineOff(CRVIDEOSDK_ERR_DEF crvideosdk_err_def) {
                Log.i(TAG, "lineOff: ");
                CallbackEntity entity = new CallbackEntity();
                entity.setMsg("lineOff");
                entity.setErrorCode(String.valueOf(crvideosdk_err_def.value()));
                JSUtil.execCallback(mWebview, mCallBackID, JSON.toJSONString(entity), JSUtil.OK, false, true);
            }
            @Override
            public void notifyCallIn(String callId, MeetInfo meetInfo, String callerNumber, String usrExtDat) {
                Log.i(TAG, "notifyCallIn: " + JSON.toJSONString(meetInfo));
                Log.i(TAG, "notifyCallIn param: "+usrExtDat);

                // Reset for each new call so that accept or enter state from the previous call
                // does not suppress or alter this call's reports.
                acceptCalled = false;
                enterMeetingsuccess = false;
                // meetInfos and lastCallId are kept for enterMeeting*, which accept the call
                // later using these values.
                meetInfos = meetInfo;
                lastCallId = callId;
                VideoSDKHelper.getInstance().setCallId(callId);
                callbackEntity.setMsg("notifyCallIn");
                callbackEntity.setCallId(callId);
                callbackEntity.setMeetingId(String.valueOf(meetInfo.ID));
                callbackEntity.setMeetingPwd(meetInfo.pswd);
                // usrExtDat is parsed as a JSON object; keys it lacks set the matching fields to
                // null. If it is empty or fails to parse, the fields keep the values from the
                // previous call, e.g. an earlier recordId still goes out with this call.
                if (usrExtDat != null && !usrExtDat.trim().equals("")) {
                    try {
                        JSONObject param = JSON.parseObject(usrExtDat);
                        callbackEntity.setName(param.getString("name"));
                        callbackEntity.setType(param.getString("type"));
                        callbackEntity.setDuration(param.getString("duration"));
                        callbackEntity.setMeeting(param.getString("meeting"));
                        callbackEntity.setTitle(param.getString("title"));
                        callbackEntity.setRecordId(param.getString("recordId"));
                        backgroundBlur = param.getString("backgroundBlur");
                        countdown = param.getString("countdown");
                        callbackEntity.setBackgroundBlur(backgroundBlur);
                    }catch (Exception e){
                        Log.e(TAG, e.getLocalizedMessage());
                    }
                }
                // JS is told of the call only while the keyguard is not restricting input; on a
                // locked screen this event is not reported.
                if (!((KeyguardManager)mWebview.getContext().getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()){
                    JSUtil.execCallback(mWebview, mCallBackID, JSON.toJSONString(callbackEntity), JSUtil.OK, false, true);
                }
            }
            @Override
            public void rejectCallSuccess(String callId, String cookie) {
                Log.i(TAG, "rejectCallSuccess");
            }

            @Override
            public void rejectCallFail(String callId, CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String cookie) {
                Log.i(TAG, "rejectCallFail");
            }

            @Override
            public void hangupCallFail(String callId, CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String cookie) {
                Log.i(TAG, "hangupCallFail");
                Log.i(TAG, ""+crvideosdk_err_def);
            }

            @Override
            public void hangupCallSuccess(String callId, String cookie) {
                Log.i(TAG, "hangupCallSuccess: ");
                callbackEntity.setMsg("hangupCallSuccess");
                // Example: if the call was accepted, recordId keeps the payload's value and the
                // flag is cleared for the next event; if it was never accepted, recordId goes out
                // as "".
                if (!acceptCalled) {
                    callbackEntity.setRecordId("");
                } else {
                    acceptCalled = false;
                }
                JSUtil.execCallback(mWebview, mCallBackID, JSON.toJSONString(callbackEntity), JSUtil.OK, false, true);
            }

            @Override
            public void notifyCallHungup(String callId, final String usrExtDat) {
                Log.i(TAG, "notifyCallHungup: ");
                callbackEntity.setMsg("notifyCallHungup");
                // After a call was both accepted and entered successfully, the remote hang-up is
                // not reported here; the meeting's own stop or drop events cover that case.
                if (acceptCalled && enterMeetingsuccess){
                    return;
                }
                callbackEntity.setRecordId("");
                JSUtil.execCallback(mWebview, mCallBackID, JSON.toJSONString(callbackEntity), JSUtil.OK, false, true);
            }

            @Override
            public void acceptCallSuccess(String callId, String cookie) {
                super.acceptCallSuccess(callId, cookie);
                acceptCalled = true;
            }
        };
        mMeetingCallback = new CRMeetingCallback(){

            @Override
            public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
                // Only CRVIDEOSDK_NOERR counts as success; any other code leaves hang-up reporting
                // on.
                enterMeetingsuccess = err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
                super.enterMeetingRslt(err);
            }
            @Override
            public void meetingDropped() {
                Log.i(TAG, "meetingDropped: ");
                callbackEntity.setMsg("meetingDropped");
                if (!acceptCalled) {
                    callbackEntity.setRecordId("");
                } else {
                    acceptCalled = false;
                }
                JSUtil.execCallback(mWebview, mCallBackID, JSON.toJSONString(callbackEntity), JSUtil.OK, false, true);
            }
            @Override
            public void meetingStopped() {
                Log.i(TAG, "meetingStopped: ");
                callbackEntity.setMsg("meetingStopped");
                if (!acceptCalled) {
                    callbackEntity.setRecordId("");
                } else {
                    acceptCalled = false;
                }
                JSUtil.execCallback(mWebview, mCallBackID, JSON.toJSONString(callbackEntity), JSUtil.OK, false, true);

            }
        };
        foregroundService.getQualerexVideoMgr().registerCallback(mMgrCallback);
        foregroundService.getQualerexVideoMeeting().registerCallback(mMeetingCallback);
        // Without a logged-in user, it logs in with the given details. Otherwise it skips login
        // and sends the existing user ID to the callback with ERROR status.
        if (TextUtils.isEmpty(userId)) {
            LoginEntity loginEntity = new LoginEntity(meetingUrl, username, nickname, macAddress, token);
            foregroundService.login(loginEntity);
        } else {
            JSUtil.execCallback(pWebview, mCallBackID, userId, JSUtil.ERROR, false,true);
        }
        // Runs on both branches, after the callbacks are registered.
        Util.check(pWebview.getContext());
    }
    /**
     * Array index 0 is the reply callback. lastCallId stays non-null after the first incoming
     * call, so the hang-up and reject are sent on every later logout too.
     */
    public void meetingLogout(IWebview pWebview, JSONArray array) {

        // lastCallId holds the call ID from the last incoming call; both hang-up and reject are
        // sent because the call could be accepted or still ringing.
        if(lastCallId!=null){
            foregroundService.getQualerexVideoMgr().hangupCall(lastCallId);
            foregroundService.getQualerexVideoMgr().rejectCall(lastCallId);
        }

        // Logout runs after the call commands are issued, so they are sent while the session still
        // exists.
        foregroundService.logout();
        String id = array.optString(0);
        CallbackEntity entity = new CallbackEntity();
        entity.setMsg("success");
        // Here recordId is cleared only when no accept succeeded; this reply uses a fresh entity,
        // not the shared one.
        if (!acceptCalled) {
            entity.setRecordId("");
        }
        JSUtil.execCallback(pWebview, id, JSON.toJSONString(entity), JSUtil.OK, false);
    }

    /**
     * On Android 6.0 (API 23) and later, without overlay permission, this opens the system screen
     * for granting it to this package. NEW_TASK is added because the context may not be an
     * activity. No JS reply is sent.
     */
    public void checkPermission(IWebview pWebview, JSONArray array) {
        Log.i(TAG, "checkPermission: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(pWebview.getContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + pWebview.getContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pWebview.getContext().startActivity(intent);
            }
        }
    }
    public void checkTopWinPermission(IWebview pWebview, JSONArray array) {
        Log.i(TAG, "checkTopWinPermission: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (Settings.canDrawOverlays(pWebview.getContext())) {
                return;
            }

        }
    }

}
