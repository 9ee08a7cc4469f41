/*
 * Handles incoming calls for a foreground service on top of the video SDK. onCreate loads the
 * default ringtone and vibrator, sets up a floating window, and registers an SDK callback and an
 * activity lifecycle listener, which onDestroy removes again. An incoming call rings, stores its
 * call ID in VideoSDKHelper and builds a CallbackEntity from the meeting info and the JSON param.
 * It then shows a floating view when the app is in the background, or opens the incoming-call
 * activity when it is in front. Reject, hang-up and accept results stop the alert; hang-ups clear
 * the call ID only when no accept succeeded.
 */
package com.zalrorex.meetinglibrary.services

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import com.alibaba.fastjson.JSON
import com.qualerex.cloudroomvideosdk.CRMgrCallback
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF
import com.qualerex.cloudroomvideosdk.model.MeetInfo
import com.zalrorex.meetinglibrary.CallIncomingShejiaoActivity
import com.zalrorex.meetinglibrary.CallbackEntity
import com.zalrorex.meetinglibrary.VideoSDKHelper
import com.zalrorex.meetinglibrary.WindowService
import java.lang.ref.WeakReference

class MeetingModel(val service: ForegroundService) {
    companion object {
        private const val TAG = "MeetingModel"
        /**
         * Shared by every instance; holds the data of the latest incoming call for goCallInContent
         * and stays null until the first notifyCallIn.
         */
        private var callbackEntity: CallbackEntity? = null
    }

    /**
     * Set by acceptCallSuccess and reset by each notifyCallIn; while true, hang-up events leave
     * the call ID set, so isCalling stays true.
     */
    private var acceptCalled = false

    /**
     * Weak, so holding the latest activity does not keep a finished one in memory.
     */
    private var currentActivityWeakRef: WeakReference<Activity>? = null

    private var vibrator: Vibrator? = null

    private var ringtone: Ringtone? = null

    private  var windowService: WindowService? = null

    /**
     * Meeting info of the latest incoming call, replaced on each notifyCallIn.
     */
    private var meetInfos: MeetInfo = MeetInfo()

    /**
     * Kept so that onDestroy can unregister the same object that onCreate registered.
     */
    private var mgrCallback: CRMgrCallback? = null

    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    /**
     * Must run before any call arrives, because ringtone, vibrator and windowService stay null
     * until here; until then the null-safe calls in playRingtone and stopRingtone do nothing.
     */
    fun onCreate() {
        val uri = RingtoneManager.getActualDefaultRingtoneUri(service, RingtoneManager.TYPE_RINGTONE)
        ringtone = RingtoneManager.getRingtone(service, uri)
        vibrator = service.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        windowService = WindowService().apply {
            initWindowManager(service)
        }
        QualerexVideoMgr.getInstance().registerCallback(object : CRMgrCallback() {
            override fun loginFail(sdkErr: CRVIDEOSDK_ERR_DEF, cookie: String) {
                Log.i(TAG, "loginFail: $sdkErr")
            }

            override fun loginSuccess(usrID: String, cookie: String) {
                Log.i(TAG, "loginSuccess: $usrID")
                VideoSDKHelper.getInstance().setmLoginUserID(usrID)
            }

            override fun lineOff(sdkErr: CRVIDEOSDK_ERR_DEF) {
                Log.i(TAG, "lineOff: ${sdkErr.value()}")
                // Going offline clears the stored login user ID, which loginSuccess set.
                VideoSDKHelper.getInstance().setmLoginUserID(null)
            }

            override fun notifyCallIn(
                callID: String,
                meetInfo: MeetInfo,
                callerID: String,
                param: String
            ) {
                // The alert starts before the param is parsed, so a bad param still rings.
                playRingtone()
                Log.i(TAG, "notifyCallIn: callID = $callID meetinfo =" + JSON.toJSONString(meetInfo))
                Log.i(TAG, "notifyCallIn param: $param" )
                meetInfos = meetInfo
                // Reset for the new call, so a hang-up clears its call ID unless the call is
                // accepted first.
                acceptCalled = false
                VideoSDKHelper.getInstance().setCallId(callID)

                val callback = CallbackEntity()
                callback.msg = "notifyCallIn"
                callback.callId = callID
                callback.meetingId = meetInfo.ID.toString()
                callback.meetingPwd = meetInfo.pswd
                // A blank or whitespace-only param skips the parse, and the entity then carries
                // only the call ID, meeting ID and password.
                if (param.trim { it <= ' ' } != "") {
                    // A malformed param is only logged: fields read before the failure keep their
                    // values, and the call goes on.
                    try {
                        JSON.parseObject(param).let {obj ->
                            callback.name = obj.getString("name")
                            callback.type = obj.getString("type")
                            callback.duration = obj.getString("duration")
                            callback.meeting = obj.getString("meeting")
                            callback.title = obj.getString("title")
                            callback.recordId = obj.getString("recordId")
                            callback.setBackgroundBlur(obj.getString("backgroundBlur"))
                            callback.setCountdown(obj.getString("countdown"))
                            callback.setFaceVerification(obj.getString("faceVerification"))
                        }
                    } catch (e:Exception) {
                        Log.e(TAG,e.localizedMessage)
                    }
                }
                // Stored before the UI step, so goCallInContent and the resume handler both read
                // this call's data.
                callbackEntity = callback
                val isAppOnForeground = isRunningForeground(service)
                // The lock-screen state is only logged; it does not change which UI is shown.
                val isKeyguardLocked = (service.getSystemService("keyguard") as KeyguardManager).inKeyguardRestrictedInputMode()
                Log.i(TAG, "notifyCallIn: isKeyguardLocked = $isKeyguardLocked" )
                // In the background a floating view shows the waiting text with the entity; in the
                // foreground the incoming-call activity opens at once.
                if (!isAppOnForeground) {
                    windowService?.createFloatView("AI视讯电话等待中",callback)
                } else {
                    goCallInContent()
                }
            }

            override fun rejectCallSuccess(callID: String, cookie: String) {
                Log.i(TAG, "rejectCallSuccess")
                stopRingtone()

            }

            override fun rejectCallFail(
                callID: String,
                sdkErr: CRVIDEOSDK_ERR_DEF,
                cookie: String
            ) {
                Log.i(TAG, "rejectCallFail")
              stopRingtone()
            }

            override fun hangupCallFail(
                callID: String,
                sdkErr: CRVIDEOSDK_ERR_DEF,
                cookie: String
            ) {
                Log.i(TAG, "hangupCallFail")
                Log.i(TAG, "" + sdkErr)
              stopRingtone()
            }

            override fun hangupCallSuccess(callID: String, cookie: String) {
                Log.i(TAG, "hangupCallSuccess: ")
                // Only an unaccepted call has its ID cleared; after acceptCallSuccess the ID stays
                // set.
                if (!acceptCalled) {
                    VideoSDKHelper.getInstance().setCallId("")
                }
               stopRingtone()
            }

            override fun notifyCallHungup(
                callID: String,
                useExtDat: String
            ) {
                Log.i(TAG, "notifyCallHungup: ")
                // Same rule as in hangupCallSuccess, applied when the other side hangs up.
                if (!acceptCalled) {
                    VideoSDKHelper.getInstance().setCallId("")

                }
                stopRingtone()
            }

            override fun acceptCallFail(
                callID: String,
                sdkErr: CRVIDEOSDK_ERR_DEF,
                cookie: String
            ) {
                super.acceptCallFail(callID, sdkErr, cookie)
                stopRingtone()
            }

            override fun acceptCallSuccess(callID: String, cookie: String) {
                // Set before the alert stops, so later hang-up events keep the call ID.
                acceptCalled = true
                super.acceptCallSuccess(callID, cookie)
                stopRingtone()
            }
        }.also { mgrCallback = it })

        service.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                setCurrentActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                setCurrentActivity(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                setCurrentActivity(activity)
                Log.i("ForegroundService", "onActivityResumed: ${activity.javaClass.simpleName}" )
                // Resuming PandoraEntryActivity while a call ID is set opens the call screen again
                // with the stored entity.
                if (activity.javaClass.simpleName == "PandoraEntryActivity" && isCalling()) {
                    goCallInContent()
                }

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }
        }.also { lifecycleCallbacks = it })
    }

    /**
     * Unregisters the two listeners from onCreate; it does not stop a ringtone or vibration that
     * is still running.
     */
    fun onDestroy() {
        QualerexVideoMgr.getInstance().unregisterCallback(mgrCallback)
        service.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun isCalling():Boolean{
        // True only for a non-empty, non-null call ID: notifyCallIn sets it, and unaccepted
        // hang-ups reset it to an empty string.
        return "" != VideoSDKHelper.getInstance().callId && null != VideoSDKHelper.getInstance().callId
    }

    fun goCallInContent(){
        // Does nothing before the first notifyCallIn, while the shared entity is still null.
        callbackEntity?.let {
            // Type "shejiao" and every other type, including null, open the same incoming-call
            // screen.
            val intent:Intent = if (it.type == "shejiao") {
                Intent(service, CallIncomingShejiaoActivity::class.java)
            }else {
                Intent(service, CallIncomingShejiaoActivity::class.java)
            }
            // The entity travels as the ENTITY extra, so CallbackEntity must be a type that an
            // Intent can carry.
            intent.putExtra("ENTITY", callbackEntity)
            // NEW_TASK is needed to start an activity from a service context; EXCLUDE_FROM_RECENTS
            // keeps the call screen out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            service.startActivity(intent)
        }
    }

    fun playRingtone() {
        ringtone?.play()
         // Values alternate off and on in milliseconds: wait 800, vibrate 500, wait 400, vibrate
         // 300, and a repeat index of -1 plays the pattern once.
         val pattern = longArrayOf(800, 500, 400, 300)
        vibrator?.vibrate(pattern, -1)
    }
    fun stopRingtone() {
        // Also removes the floating view, so every reject, hang-up and accept result dismisses it
        // along with the sound.
        windowService?.clearView()
        ringtone?.stop()
        vibrator?.cancel()
    }

    fun setCurrentActivity(activity: Activity) {
        currentActivityWeakRef = WeakReference(activity)
    }
    /**
     * 检查当前应用是否在前台
     */
    fun isRunningForeground(context: Context): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // runningAppProcesses can be null on some devices: no process of this app is in the
        // foreground then.
        val appProcesses =
            activityManager.runningAppProcesses ?: return false
        // Looks for a process that is in the foreground and whose name equals this app's process
        // name.
        for (appProcess in appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // Both tests must pass: a foreground process of another app, or a background
                // process of this app, gives no match.
                if (appProcess.processName == context.applicationInfo.processName) {
                    return true
                }
            }
        }
        return false
    }
}
