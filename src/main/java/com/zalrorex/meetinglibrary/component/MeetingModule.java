/*
 * Connects a uni-app JavaScript page to the video meeting SDK and to a bound ForegroundService. JS
 * calls init to bind the service; once it connects, the module starts headset and network watching
 * and reports success. JS then calls login, which registers the two SDK callback objects and hands
 * the credentials to the service. SDK events become JSON objects that fireEvent routes by event
 * name to the callbacks JS stored with registerCallback. A failed login or a non-terminal line-off
 * starts a main-thread retry loop that calls the service's login until loginSuccess, logout, a
 * code-10 line-off or destroy stops it.
 */
package com.zalrorex.meetinglibrary.component;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.zalrorex.meetinglibrary.CRLog;
import com.zalrorex.meetinglibrary.CallbackEntity;
import com.zalrorex.meetinglibrary.FaceActivity;
import com.zalrorex.meetinglibrary.VideoSDKHelper;
import com.zalrorex.meetinglibrary.services.ForegroundService;
import com.zalrorex.meetinglibrary.services.LoginEntity;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.utils.LogUtil;

/**
 * Bridges the QualeRex video SDK to uni-app JavaScript. SDK callbacks are turned into events
 * keyed by name and delivered to callbacks that the JS side registers. The callback map and the
 * address and family id are static, so they are shared by every module instance.
 */
public class MeetingModule extends UniDestroyableModule {
    private final static String TAG = "MeetingModule";
    /**
     * Maps an event name such as "loginFail", "notifyCallIn" or "networkStatus" to one JS
     * callback. A second registration under the same key replaces the first.
     */
    private static final Map<String, UniJSCallback> callbacks = new HashMap<>();
    /**
     * Held statically so the static getters can return it without a module instance. Stays empty
     * until JS calls setAddress.
     */
    private static String detailAddress = "";
    private static String familyId = "";
    /**
     * Replaced on each notifyCallIn. The hangup events and testFaceActivity read from it, so
     * before any call it holds an empty entity.
     */
    CallbackEntity callbackEntity = new CallbackEntity();
    /**
     * Assigned in onServiceConnected and null until then. The retry runnable, lineOff code 10 and
     * logout all call through it.
     */
    private ForegroundService foregroundService = null;
    /**
     * True between onServiceConnected and onServiceDisconnected. init uses it to skip a second
     * bind, and login uses it to decide whether to send the credentials now.
     */
    private boolean isBound = false;
    /**
     * Kept so that destroy can unbind the same connection that init bound.
     */
    private ServiceConnection connection = null;
    /**
     * Set by acceptCallSuccess and cleared by whichever hangup event comes first, so each accepted
     * call sends JS at most one hangup event.
     */
    private boolean acceptCalled = false;
    /**
     * Non-null only while the receiver is registered. watchHeadset and unwatchHeadset use this to
     * avoid registering or unregistering twice.
     */
    private HeadsetReceiver mHeadsetReceiver;
    /**
     * Holds the credentials from the last login call. The retry runnable sends them again.
     */
    private LoginEntity loginEntity = null;
    /**
     * Non-null exactly while a retry loop is scheduled. reLogin and reLoginSuccess use it as the
     * running flag.
     */
    private Handler reLoginTimer = null;
    /**
     * 重连的时间间隔毫秒
     */
    private final long time = 10000L;

    /**
     * Reposts itself after each attempt, so retries continue until reLoginSuccess removes it.
     * reLogin runs it first after 5 ms, then each run comes 10000 ms after the one before.
     */
    private final Runnable reLoginRunnable = new Runnable() {
        @Override
        public void run() {
            foregroundService.login(loginEntity);
            reLoginTimer.postDelayed(this, time);
        }
    };
    private final String mTitle = "AI视讯电话等待中";
    /**
     * Holds the MeetInfo of the latest incoming call.
     */
    private MeetInfo meetInfos = new MeetInfo();
    private final String recordId = "";


    /**
     * Receives login, line and call events from the manager SDK. login registers it, and a code-10
     * lineOff unregisters it.
     */
    private final CRMgrCallback mMgrCallback = new CRMgrCallback() {
        @Override
        public void loginFail(CRVIDEOSDK_ERR_DEF errType, String cookie) {
            Log.i(TAG, "loginFail: " + errType);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg", "loginFail");
            jsonObject.put("errorCode", String.valueOf(errType.value()));
            fireEvent("loginFail", jsonObject);
            // Does nothing if a loop already exists, so repeated failures share one retry loop.
            reLogin();
        }

        @Override
        public void loginSuccess(String userID, String cookie) {//userId 本方登录的id号码
            JSONObject jsonObject = new JSONObject();
            VideoSDKHelper.getInstance().setmLoginUserID(userID);
            Log.i(TAG, "loginSuccess: " + userID);
            reLoginSuccess();
            jsonObject.put("msg", "loginSuccess");
            fireEvent("loginSuccess", jsonObject);


        }

        @Override
        public void lineOff(CRVIDEOSDK_ERR_DEF errType) {
            Log.i(TAG, "lineOff: " + errType);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg", "lineOff");
            jsonObject.put("errorCode", String.valueOf(errType.value()));
            // Code 10 is terminal. Any retry loop is stopped, both SDK callbacks are unregistered
            // and all JS callbacks are dropped, so no further events reach JS until login registers
            // the SDK callbacks again and JS re-registers its own. The lineOff event fires before
            // callbacks.clear(), which is what lets JS still receive it.
            if (errType.value() == 10) {//错误码10：注销回调并登出，不再重连
                reLoginSuccess();
                QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
                QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
                VideoSDKHelper.getInstance().setmLoginUserID(null);
                fireEvent("lineOff", jsonObject);
                callbacks.clear();
                // Logs out through the service. This throws if the service was never bound.
                foregroundService.logout();
            } else { //其他错误：重新登录
                // Clearing the ID makes isLogin report false while the retry loop reconnects.
                VideoSDKHelper.getInstance().setmLoginUserID(null);
                fireEvent("lineOff", jsonObject);
                reLogin();
            }

        }

        @Override
        public void notifyCallIn(String callId, MeetInfo meetInfo, String callUsrID, String extDat) {
            Log.i(TAG, "notifyCallIn: " + JSON.toJSONString(meetInfo));
            Log.i(TAG, "notifyCallIn param: " + extDat);
            MeetingModule.this.meetInfos = meetInfo;
            // Stores the call ID so that exitVideoCall and logout know which call to hang up.
            VideoSDKHelper.getInstance().setCallId(callId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg", "notifyCallIn");
            jsonObject.put("callId", callId);
            // Sends extDat to JS as a nested object rather than the raw string.
            jsonObject.put("params", JSON.parseObject(extDat));
            jsonObject.put("meetingId", String.valueOf(meetInfo.ID));
            jsonObject.put("meetingPwd", meetInfo.pswd);
            // A fresh entity keeps fields from the previous call from carrying over when the new
            // extDat lacks them.
            callbackEntity = new CallbackEntity();
            callbackEntity.setMsg("notifyCallIn");
            callbackEntity.setCallId(callId);
            callbackEntity.setMeetingId(String.valueOf(meetInfo.ID));
            callbackEntity.setMeetingPwd(meetInfo.pswd);
            // Fills the callbackEntity made for this call. The hangup events later read recordId,
            // type and meetingId from it, so these values belong to the latest incoming call.
            try {
                JSONObject params = JSON.parseObject(extDat);
                callbackEntity.setName(params.getString("name"));
                callbackEntity.setType(params.getString("type"));
                callbackEntity.setDuration(params.getString("duration"));
                callbackEntity.setMeeting(params.getString("meeting"));
                callbackEntity.setTitle(params.getString("title"));
                callbackEntity.setRecordId(params.getString("recordId"));
                callbackEntity.setBackgroundBlur(params.getString("backgroundBlur"));
                callbackEntity.setCountdown(params.getString("countdown"));
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
            fireEvent("notifyCallIn", jsonObject);
        }

        @Override
        public void hangupCallFail(String callId, CRVIDEOSDK_ERR_DEF errType, String cookie) {
            Log.i(TAG, "hangupCallFail");
            Log.i(TAG, "" + errType);
        }

        @Override
        public void hangupCallSuccess(String callId, String cookie) {
            Log.i(TAG, "hangupCallSuccess: ");
            if (acceptCalled) {
                acceptCalled = false;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("msg", "hangupCallSuccess");
                jsonObject.put("recordId", callbackEntity.getRecordId());
                jsonObject.put("type", callbackEntity.getType());
                jsonObject.put("meetingId", callbackEntity.getMeetingId());
                fireEvent("hangupCallSuccess", jsonObject);
            }
        }

        @Override
        public void notifyCallHungup(String callId, final String extDat) {
            Log.i(TAG, "notifyCallHungup: ");
            if (acceptCalled) {
                acceptCalled = false;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("msg", "notifyCallHungup");
                jsonObject.put("recordId", callbackEntity.getRecordId());
                jsonObject.put("type", callbackEntity.getType());
                jsonObject.put("meetingId", callbackEntity.getMeetingId());
                fireEvent("notifyCallHungup", jsonObject);
            }
        }

        @Override
        public void acceptCallSuccess(String callId, String cookie) {
            acceptCalled = true;
        }
    };
    /**
     * Passes meeting-level events to JS with only a "msg" field. login registers it, and a code-10
     * lineOff unregisters it.
     */
    private final CRMeetingCallback mMeetingCallback = new CRMeetingCallback() {

        @Override
        public void meetingDropped() {//掉线
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg", "meetingDropped");
            fireEvent("meetingDropped", jsonObject);
        }

        @Override
        public void meetingStopped() {//会议结束
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg", "meetingStopped");
            fireEvent("meetingStopped", jsonObject);
        }

    };

    public MeetingModule() {
    }

    @UniJSMethod(uiThread = false)
    public void init(final UniJSCallback callback) {
        if (isBound) {
            JSONObject object = new JSONObject();
            object.put("msg", "success");
            callback.invoke(object);
            return;
        }

        // Installs an OkHttp client with 10-second connect, read and write timeouts as RxHttp's
        // default.
        RxHttpPlugins.init(getDefaultHttpClient());
        Log.i(TAG, "MeetingModule: init " + mWXSDKInstance);
        //init foreground service
        Intent intent = new Intent(mWXSDKInstance.getContext(), ForegroundService.class);
        // The connection is assigned inline so that destroy can unbind it. BIND_AUTO_CREATE starts
        // the service if it is not running.
        mWXSDKInstance.getContext().bindService(intent, connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i(TAG, "onServiceConnected: ");
                isBound = true;
                ForegroundService.MyBinder binder = (ForegroundService.MyBinder) service;
                foregroundService = binder.getService();
                // Headset watching starts only after the service connects, and watchHeadset
                // ignores later calls.
                watchHeadset();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 在开始监听之前调用init进行初始化
                    NetworkUtil.init(mWXSDKInstance.getContext(), new NetworkCallback() {
                        @Override
                        public void isArival() {
                            Log.i(TAG, "isArival");
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("msg", "yes");
                            // Network changes reach JS under the single key "networkStatus", with
                            // msg "yes" when reachable and "no" when lost.
                            fireEvent("networkStatus", jsonObject);

                        }

                        @Override
                        public void isLost() {
                            Log.i(TAG, "isLost");
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("msg", "no");
                            fireEvent("networkStatus", jsonObject);
                        }
                    });
                }
                JSONObject object = new JSONObject();
                object.put("msg", "success");
                // Kept alive: onServiceDisconnected answers this callback again with "fail" when
                // the service goes away.
                callback.invokeAndKeepAlive(object);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i(TAG, "onServiceDisconnected: ");
                isBound = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Undoes the NetworkUtil.init made on connect, under the same API-level check.
                    NetworkUtil.remove(mWXSDKInstance.getContext());
                }
                JSONObject object = new JSONObject();
                object.put("msg", "fail");
                // A plain invoke, so this "fail" is the last reply this callback gets.
                callback.invoke(object);
            }
        }, Context.BIND_AUTO_CREATE);

    }

    /**
     * Looks up the one callback registered for the event name. An unregistered name drops the
     * event, and an exception from the callback is printed so the SDK callback that fired it
     * carries on.
     */
    private void fireEvent(String type, Map<String, Object> object) {
        try {
            Log.i("fireEvent", type);
            if (callbacks.containsKey(type)) {
                callbacks.get(type).invokeAndKeepAlive(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the object to every registered callback whatever its key. Only test uses it.
     */
    private void fireEvent(Map<String, Object> object) {
        try {
            for (Map.Entry<String, UniJSCallback> entry : callbacks.entrySet()) {
                entry.getValue().invokeAndKeepAlive(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UniJSMethod
    public void registerCallback(final String key, final UniJSCallback jsCallback) {
        Log.i(TAG, "registerCallback: key = " + key);
        callbacks.put(key, jsCallback);
    }

    @UniJSMethod
    public void registerCallback(final JSONObject option, final UniJSCallback jsCallback) {
        Log.i(TAG, "registerCallback: key = " + option);
        callbacks.put(option.getString("key"), jsCallback);
    }

    @UniJSMethod
    public void unRegisterCallback(final String key) {
        Log.i(TAG, "unRegisterCallback: key = " + key);
        callbacks.remove(key);
    }

    @UniJSMethod
    public void login(final JSONObject option) {
        Log.i(TAG, "login: QualerexVideoMeeting.getInstance() =" + QualerexVideoMeeting.getInstance());
        Log.i(TAG, "login: QualerexVideoMgr.getInstance() =" + QualerexVideoMgr.getInstance());
        QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback);
        QualerexVideoMgr.getInstance().registerCallback(mMgrCallback);
        try {
            String server = option.getString("server");
            String userID = option.getString("userID");
            String nickName = option.getString("nickName");
            String authAccount = option.getString("authAccount");
            String authPswd = option.getString("authPswd");
            loginEntity = new LoginEntity(server, userID, nickName, authAccount, authPswd);
            if (isBound) {
                foregroundService.login(loginEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @UniJSMethod
    public void setAddress(final String address) {
        detailAddress = address;
    }

    public static String getDetailAddress() {
        return detailAddress;
    }

    @UniJSMethod
    public void setFamilyId(final String familyId) {
        MeetingModule.familyId = familyId;
    }

    public static String getFamilyId() {
        return familyId;
    }

    private void reLogin() {
        // Returning early keeps two loops from posting the same runnable.
        if (reLoginTimer != null) return;
        Log.i(TAG, "reLogin");
        // Using the main looper means the retries run on the main thread, whichever thread
        // reported the failure.
        reLoginTimer = new Handler(Looper.getMainLooper());
        reLoginTimer.postDelayed(reLoginRunnable, 5L);
    }

    private void reLoginSuccess() {
        // Does nothing when no loop is running, so callers invoke it without checking first.
        if (reLoginTimer == null) return;
        Log.i(TAG, "reLoginSuccess");
        reLoginTimer.removeCallbacks(reLoginRunnable);
        reLoginTimer = null;
    }

    @UniJSMethod(uiThread = true)
    public void isLogin(final UniJSCallback callback) {
        Log.i(TAG, "isLogin: " + VideoSDKHelper.getInstance().getLoginUserID());
        if (VideoSDKHelper.getInstance().getLoginUserID() == null ||
                "".equals(VideoSDKHelper.getInstance().getLoginUserID())) {
            callback.invoke(false);
        } else {
            callback.invoke(true);
        }
    }

    @UniJSMethod(uiThread = false)
    public String checkLogin() {
        Log.i(TAG, "checkLogin: " + VideoSDKHelper.getInstance().getLoginUserID());
        return VideoSDKHelper.getInstance().getLoginUserID();
    }

    @UniJSMethod
    public void test(final JSONObject option) {
        Log.i(TAG, "test: " + option);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msg", "notifyCallIn");
        jsonObject.put("params", "{type:\"police\",meeting:\"meeting\"}");
        fireEvent(jsonObject);
    }

    @UniJSMethod
    public void test2(String key, String name) {
        Log.i(TAG, "test2: " + key);
    }

    @UniJSMethod
    public void exitVideoCall() {
        //调用sdk挂断音视频线程；
        String mCurrentCallID = VideoSDKHelper.getInstance().getCallId();
        if (!TextUtils.isEmpty(mCurrentCallID)) {
            QualerexVideoMgr.getInstance().hangupCall(mCurrentCallID, "", "");
            VideoSDKHelper.getInstance().setCallId("");
            QualerexVideoMeeting.getInstance().exitMeeting();
        }

    }

    @UniJSMethod(uiThread = true)
    public void logout() {
        //调用sdk挂断音视频线程；
        String mCurrentCallID = VideoSDKHelper.getInstance().getCallId();
        if (!TextUtils.isEmpty(mCurrentCallID)) {
            QualerexVideoMgr.getInstance().hangupCall(mCurrentCallID, "", "");
            VideoSDKHelper.getInstance().setCallId("");
            QualerexVideoMeeting.getInstance().exitMeeting();
        }
        // Throws if called before init has bound the service. logoutSuccess fires whether or not a
        // call was active. Any retry loop stops, so it does not log the user in again.
        reLoginSuccess();
        foregroundService.logout();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msg", "logoutSuccess");
        fireEvent("logoutSuccess", jsonObject);

    }

    @UniJSMethod(uiThread = true)
    public void meetingLogout(UniJSCallback callback) {
        // Reports true once logout returns, without waiting for the SDK.
        this.logout();
        callback.invoke(true);
    }

    private void initQualerexVideoSDK(Context context) {
        // Skips init when the SDK says it is already initialised, so calling this again has no
        // effect.
        if (QualerexVideoSDK.getInstance().isInitSuccess()) {
            Log.d(TAG, "initQualerexVideoSDK has login");
        } else {
            Log.d(TAG, "QualerexVideoSDKVer:" + QualerexVideoSDK.getInstance().GetQualerexVideoSDKVer());
            SdkInitDat sdkInitDat = new SdkInitDat();
            sdkInitDat.noQueue = true;
            sdkInitDat.noCall = true;
            QualerexVideoSDK.getInstance().init(context, sdkInitDat);
        }
    }

    /**
     * Returns true only when a process at foreground importance has this app's process name.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null: no process of this app is in the foreground then.
        if (appProcessInfos == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals(context.getApplicationInfo().processName)) return true;
            }
        }
        return false;
    }

    @UniJSMethod(uiThread = false)
    public Boolean checkOverlaysPermission(UniJSCallback callback) {
        Log.i(TAG, "checkPermission: checkOverlaysPermission1");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i(TAG, "checkPermission: checkOverlaysPermission");
            callback.invoke(Settings.canDrawOverlays(mWXSDKInstance.getContext()));
        }
        return true;
    }

    @UniJSMethod(uiThread = false)
    public void startOverlaysPermission() {
        Log.i(TAG, "checkPermission: startOverlaysPermission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + mWXSDKInstance.getContext().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mWXSDKInstance.getContext().startActivity(intent);
        }

    }

    @UniJSMethod(uiThread = false)
    public void checkBatteryOptimization(UniJSCallback callback) {
        PowerManager powerManager = (PowerManager) mWXSDKInstance.getContext().getSystemService(Context.POWER_SERVICE);
        boolean hasIgnored = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasIgnored = powerManager.isIgnoringBatteryOptimizations(mWXSDKInstance.getContext().getPackageName());
            Log.i(TAG, "ignoreBatteryOptimization: check = " + hasIgnored);
            callback.invoke(hasIgnored);
        }

    }

    @UniJSMethod(uiThread = false)
    public void ignoreBatteryOptimization() {
        PowerManager powerManager = (PowerManager) mWXSDKInstance.getContext().getSystemService(Context.POWER_SERVICE);
        boolean hasIgnored = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasIgnored = powerManager.isIgnoringBatteryOptimizations(mWXSDKInstance.getContext().getPackageName());
            Log.i(TAG, "ignoreBatteryOptimization: hasIgnored = " + hasIgnored);
            //  判断当前app是否已经加入电池优化的白名单，如果没有的话，就弹出对话框必须让用户同意加入
            if (!hasIgnored) {
                Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + mWXSDKInstance.getContext().getPackageName()));
                mWXSDKInstance.getContext().startActivity(intent);
            }
        }

    }

    @UniJSMethod(uiThread = false)
    public void testFaceActivity() {
        final Intent intent = new Intent(mWXSDKInstance.getContext(), FaceActivity.class);
        intent.putExtra(FaceActivity.ENTITY, callbackEntity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * Moves the default camera to the one after it in the list and wraps to the first. With video
     * IDs [1,2,3] and default 2 it picks 3. With default 3 the loop ends without a next entry, so
     * the first entry, 1, stays chosen. With a single camera nothing changes.
     */
    private void switchCamera() {
        String local = QualerexVideoMeeting.getInstance().getMyUserID();
        short id = QualerexVideoMeeting.getInstance().getDefaultVideo(local);
        ArrayList<UsrVideoInfo> usrVideoInfoArrayList = QualerexVideoMeeting.getInstance().getAllVideoInfo(local);
        if (usrVideoInfoArrayList.size() > 1) {
            UsrVideoInfo mUsrVideoInfo = usrVideoInfoArrayList.get(0);
            boolean found = false;
            // 选中默认摄像头之后的下一个摄像头，未找到或默认为最后一个时选第一个
            for (UsrVideoInfo videoInfo : usrVideoInfoArrayList) {
                if (found) {
                    mUsrVideoInfo = videoInfo;
                    break;
                }
                if (videoInfo.videoID == id) {
                    found = true;
                }
            }
            // Uses the entry's own userId, which belongs to the local user because the list came
            // from getAllVideoInfo(local).
            QualerexVideoMeeting.getInstance().setDefaultVideo(mUsrVideoInfo.userId, mUsrVideoInfo.videoID);
        }
    }

    private void watchHeadset() {
        if (mHeadsetReceiver != null) {
            return;
        }
        //  Headset
        mHeadsetReceiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Registers on the uni-app instance's context, which unwatchHeadset must use when
        // unregistering.
        mUniSDKInstance.getContext().registerReceiver(mHeadsetReceiver, intentFilter);
    }

    private void unwatchHeadset() {
        if (mHeadsetReceiver == null) {
            return;
        }
        mUniSDKInstance.getContext().unregisterReceiver(mHeadsetReceiver);
        mHeadsetReceiver = null;
    }

    /**
     * The ACTION_HEADSET_PLUG "state" extra is 1 when a headset is plugged in and 0 when it is
     * removed. Any value other than 1 turns the speaker on.
     */
    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            CRLog.debug(TAG, "HeadsetReceiver : " + intent.getAction());
            if (intent.hasExtra("state")) {
                // The default of 0 treats a missing value as unplugged, though the hasExtra check
                // above already filters that case out.
                int state = intent.getIntExtra("state", 0);
                CRLog.debug(TAG, "HeadsetReceiver state:" + state);
                QualerexVideoMeeting.getInstance().setSpeakerOut((state != 1));
            }
        }
    }

    //https 默认访问
    private OkHttpClient getDefaultHttpClient() {
        // Turns on RxHttp's request logging.
        LogUtil.setDebug(true, true);
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void destroy() {
        Log.i(TAG, "destroy: ");
        unwatchHeadset();
        reLoginSuccess();
        if (connection != null) {
            if (isBound && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NetworkUtil.remove(mWXSDKInstance.getContext());
            }
            mWXSDKInstance.getContext().unbindService(connection);
        }
    }

}
