/*
 * Shows a full-screen incoming-call prompt that wakes and unlocks the device, labels itself from
 * the call's type and runs a wave animation while visible. onCreate reads the call data and
 * registers meeting and manager callbacks on the SDK singletons. Any hangup, meeting drop or
 * meeting stop goes through exitVideoCall, which ends the stored call, unregisters, clears the
 * call id, leaves the meeting and finishes. enterMeeting either accepts the call and opens the
 * video screen, or passes the call data to the face check screen. onDestroy unregisters both
 * callbacks again.
 */
package com.zalrorex.meetinglibrary

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.qualerex.cloudroomvideosdk.CRMeetingCallback
import com.qualerex.cloudroomvideosdk.CRMgrCallback
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr
import com.qualerex.cloudroomvideosdk.model.MeetInfo
import com.zalrorex.meetinglibrary.kotlin.VideoActivityMax
import com.zalrorex.meetinglibrary.widget.WaveView

class CallIncomingShejiaoActivity : Activity() {
    private val titleView: TextView by lazy { findViewById(R.id.title) }
    private val subTitleView: TextView by lazy { findViewById(R.id.subTitle) }
    private val imgView: ImageView by lazy { findViewById(R.id.img) }
    private val waveView: WaveView by lazy { findViewById(R.id.wave) }

    private lateinit var callbackEntity: CallbackEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )
        setContentView(R.layout.activity_shejiao)
        Log.i(TAG, "onCreate: ")
        // A missing extra falls back to an empty entity, so the lateinit field is always set
        // before any handler reads it.
        callbackEntity = intent.getParcelableExtra<CallbackEntity>(ENTITY) ?: CallbackEntity()
        QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback);
        QualerexVideoMgr.getInstance().registerCallback(mMgrCallback);

        // With the literal on the left, a null type simply falls through to the name branch.
        if ("shejiao" == callbackEntity.type) {
            titleView.text = "开始点名"
            subTitleView.text = "请做好点名准备"
            imgView.setImageResource(R.drawable.img1_shejiao)
        } else if ("hotline" == callbackEntity.type) {
            // Hotline calls keep whatever subtitle the layout provides.
            titleView.text = "监区长"
            imgView.setImageResource(R.drawable.img1_shejiao)
        } else {
            titleView.text = callbackEntity.name
        }
        waveView.duration = 5000
        waveView.setStyle(Paint.Style.FILL)
        waveView.setColor(Color.WHITE)
        waveView.interpolator = LinearOutSlowInInterpolator()
        waveView.start()
    }

    override fun onPause() {
        super.onPause()
        Log.i(TAG, "onPause: ")
        // Stopped on pause and restarted in onResume, so the animation runs only while the screen
        // is in front.
        waveView.stopImmediately()
    }

    override fun onResume() {
        super.onResume()
        waveView.start()
    }

    fun rejectCall(view: View) {
        // The call id comes from the shared helper, not from callbackEntity.callId.
        val callId = VideoSDKHelper.getInstance().callId
        QualerexVideoMgr.getInstance().rejectCall(callId)
        finish()
    }

    fun enterMeeting(view: View) {
        val info = MeetInfo()
        info.ID = callbackEntity.meetingId.toInt()
        info.pswd = callbackEntity.meetingPwd
        // A call whose extra data asks for a face check is accepted by the face check screen.
        val faceCheck = "1" == callbackEntity.faceVerification
        // Only the direct path accepts the call here; a face-checked call is not accepted by this
        // screen.
        if (!faceCheck) QualerexVideoMgr.getInstance().acceptCall(callbackEntity.callId, info)
        val intent = Intent(this, if (faceCheck) FaceActivity::class.java else VideoActivityMax::class.java)
        intent.apply {
            // Uses FaceActivity's key for both targets, so VideoActivityMax must read the same
            // key.
            putExtra(FaceActivity.ENTITY, callbackEntity)
            putExtra("meetID", info.ID)
            putExtra("password", callbackEntity.meetingPwd)
            // The blur extra is left out when empty, so the receiver sees it as absent rather than
            // blank.
            if (!TextUtils.isEmpty(callbackEntity.backgroundBlur)) {
                putExtra("backgroundBlur", callbackEntity.backgroundBlur)
            }
            putExtra("identity", "1")
            putExtra("meetingType", callbackEntity.type)
            putExtra("title", callbackEntity.title)
            putExtra("duration", callbackEntity.duration.toInt())
            putExtra("detailAddress", callbackEntity.detailAddress)
            putExtra("countdown", callbackEntity.countdown)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        // Finishing removes the prompt, so Back from the next screen does not return to it.
        finish()
    }


    //呼叫挂断信号
    var mMgrCallback: CRMgrCallback = object : CRMgrCallback() {
        override fun hangupCallSuccess(callID: String, cookie: String) {
            exitVideoCall()
        }

        override fun notifyCallHungup(callID: String, useExtDat: String) {
            exitVideoCall()
        }
    }

    //会议失败信号
    private val mMeetingCallback: CRMeetingCallback = object : CRMeetingCallback() {
        override fun meetingDropped() {
            exitVideoCall()
        }

        override fun meetingStopped() {
            exitVideoCall()
        }
    }

    /**
     * With an empty call id only finish runs, and the callbacks stay registered until onDestroy.
     */
    private fun exitVideoCall() {
        val callId = VideoSDKHelper.getInstance().callId
        if (!TextUtils.isEmpty(callId)) {
            QualerexVideoMgr.getInstance().hangupCall(callId, "", "")
            QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
            QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
            // Clearing the id makes later calls here, from other callbacks, skip the hangup block
            // and only finish.
            VideoSDKHelper.getInstance().callId = "";
            QualerexVideoMeeting.getInstance().exitMeeting()
        }
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.i(TAG, "onNewIntent: ${getIntent().getParcelableExtra<CallbackEntity>(ENTITY)}")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers exits that skip exitVideoCall, such as rejectCall and enterMeeting, which only
        // call finish.
        QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
        QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
    }

    companion object {
        private const val TAG = "CallIncomingActivity"
        /**
         * Extra key under which onCreate reads the CallbackEntity.
         */
        const val ENTITY = "ENTITY"
    }
}
