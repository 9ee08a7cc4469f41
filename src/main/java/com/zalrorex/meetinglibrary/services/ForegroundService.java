/*
 * Clients bind, cast the returned MyBinder, call getService and then call login or logout on it.
 * onCreate sets up the video SDK only when it is not already initialized, then builds the
 * MeetingModel and calls its onCreate. onDestroy calls the model's onDestroy before the service's
 * own. The three getters hand back process-wide singletons, not state held by the service.
 */
package com.zalrorex.meetinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.zalrorex.meetinglibrary.VideoSDKHelper;

/**
 * The meeting service that MeetingModule and VideoPlugin bind: it inits the SDK once, keeps the
 * MeetingModel that rings and shows incoming calls, and logs in and out.
 */
public class ForegroundService extends Service {
    private static final String TAG = "ForegroundService";
    private final MyBinder binder = new MyBinder();
    private MeetingModel meetingModel;

    /**
     * Works only for clients in the same process, since getService returns the service object
     * itself.
     */
    public class MyBinder extends Binder {
        public ForegroundService getService() {
            return ForegroundService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The check stops a recreated service from running init a second time.
        if (!QualerexVideoSDK.getInstance().isInitSuccess()) {
            SdkInitDat sdkInitDat = new SdkInitDat();
            sdkInitDat.noQueue = true;
            sdkInitDat.noCall = true;
            QualerexVideoSDK.getInstance().init(getApplicationContext(), sdkInitDat);
        }
        // The model is built only after the init step, so the SDK is set up before the model
        // starts.
        meetingModel = new MeetingModel(this);
        meetingModel.onCreate();
    }

    @Override
    public void onDestroy() {
        // Tears the model down while the service is still alive, before super.onDestroy.
        meetingModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public QualerexVideoMgr getQualerexVideoMgr() {
        return QualerexVideoMgr.getInstance();
    }

    public QualerexVideoMeeting getQualerexVideoMeeting() {
        return QualerexVideoMeeting.getInstance();
    }

    public VideoSDKHelper getVideoSDKHelper() {
        return VideoSDKHelper.getInstance();
    }

    /** Points the SDK at the entity's server and logs its user in; the result comes as loginSuccess or loginFail. */
    public void login(LoginEntity entity) {
        Log.i(TAG, "login: " + entity.getUserId());
        // The server address is set before login, so the login goes to this entity's server.
        QualerexVideoSDK.getInstance().setServerAddr(entity.getServer());
        QualerexVideoMgr.getInstance().login(entity.getAuthAccount(), entity.getAuthPswd(),
                entity.getNickName(), entity.getUserId(), "");
    }

    public void logout() {
        QualerexVideoMgr.getInstance().logout();
        // The stored user id is cleared at once, without waiting for any logout result.
        VideoSDKHelper.getInstance().setmLoginUserID(null);
    }
}
