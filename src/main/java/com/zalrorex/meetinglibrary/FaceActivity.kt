/*
 * Gates an incoming video call behind face verification. onCreate registers the SDK callbacks and
 * asks for camera and microphone permission. When both are granted, it starts a once-a-second
 * timeout loop and a Camera2FaceHelper that reports back through this activity's CameraCallback
 * methods. takePhoto uploads each captured photo as Base64 and, depending on the server's answer,
 * accepts the call and moves to VideoActivity2, asks for another try, or rejects the call.
 * VideoSDKHelper's callId is shared state: reject paths and exitVideoCall clear it, and SDK
 * hang-up or drop events end this screen through exitVideoCall.
 */
package com.zalrorex.meetinglibrary

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONObject
import com.qualerex.cloudroomvideosdk.CRMeetingCallback
import com.qualerex.cloudroomvideosdk.CRMgrCallback
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr
import com.qualerex.cloudroomvideosdk.model.MeetInfo
import com.zalrorex.cameralibrary.Camera2FaceHelper
import com.zalrorex.cameralibrary.CameraCallback
import com.zalrorex.meetinglibrary.component.MeetingModule
import com.zalrorex.meetinglibrary.databinding.ActivityFaceBinding
import com.zalrorex.meetinglibrary.network.parser.RxResponseParser
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.permissionx.guolindev.PermissionX
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.toParser
import rxhttp.tryAwait
import rxhttp.wrapper.param.RxHttp

class FaceActivity : AppCompatActivity() , CameraCallback {
    companion object {
        /**
         * The launching intent must carry a Parcelable CallbackEntity under this key, because
         * onCreate unwraps it with !! and throws when it is absent.
         */
        const val ENTITY = "ENTITY"
        private const val TAG = "FaceActivity"
    }

    private lateinit var binding: ActivityFaceBinding

    /**
     * Assigned only in exitVideoCall, from VideoSDKHelper's current callId.
     */
    private lateinit var callID:String
    /**
     * Stays null until all permissions are granted, so the ?. calls in takePhoto and onDestroy do
     * nothing before then.
     */
    private var cameraHelp: Camera2FaceHelper? =null
    //人脸识别的尝试次数
    private var checkFaceTime = 0
    //人脸识别已等待的秒数
    var nowTime=0
    // 尝试三次失败后退出通话
    private var maxCheckFaceTime=3
    //超过该秒数未完成人脸识别，自动拒绝视频来电
    val defaultTimeout=20
    /**
     * Supplies the meeting id and password that go into MeetInfo when the call is accepted.
     */
    private lateinit var   callbackEntity: CallbackEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        callbackEntity  = intent.getParcelableExtra(ENTITY)!!
        // A hang-up or a dropped meeting while the face is checked closes this screen.
        QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback)
        QualerexVideoMgr.getInstance().registerCallback(mMgrCallback)
        // The tips (WaitDialog, TipDialog) show on this screen.
        DialogX.init(this)
        PermissionX.init(this)
            .permissions(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
            .onExplainRequestReason { scope, deniedList, beforeRequest ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "需要获取相机授权和麦克风授权进行人脸检测",
                    "确定"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // 在 onCreate 中处理全部授权的结果
                    Log.i("FaceActivity","摄像头授权成功")
                    // The layout is inflated only on the granted branch, and the denied branch
                    // never reads binding.
                    binding = DataBindingUtil.setContentView(this, R.layout.activity_face)
                    // 每秒计时，超时后自动拒绝来电
                    lifecycleScope.launch {
                        // Runs in lifecycleScope, so it is cancelled when the activity is
                        // destroyed. With defaultTimeout 20 and no photo, nowTime reaches 20 after
                        // twenty one-second delays, and the next pass rejects the call and
                        // finishes 800 ms later.
                        while (true) {
                            if (nowTime >= defaultTimeout) {
                                QualerexVideoMgr.getInstance().rejectCall(VideoSDKHelper.getInstance().callId) //拒绝视频来电
                                VideoSDKHelper.getInstance().callId=""
                                delay(800)
                                finish()
                            }
                            delay(1000)
                            nowTime++
                        }
                    }
                    cameraHelp= Camera2FaceHelper()
                    // From here the helper reports camera events to the CameraCallback overrides
                    // of this activity, among them takePhoto.
                    cameraHelp?.init(binding.surfaceView, 1, this@FaceActivity)
                } else {
                    // finish is posted after the same 1200 ms that the warning tip stays up, so
                    // the tip is seen before the screen closes.
                    TipDialog.show(this@FaceActivity, "相机授权失败，即将退出", WaitDialog.TYPE.WARNING, 1200)
                    // Handle denied permissions
                    Handler(Looper.getMainLooper()).postDelayed({ finish()}, 1200)
                }
            }
    }

    override fun takePhoto(path: String) {
        Log.i(TAG, "takePhoto:$path")
        try {
            nowTime=0
            WaitDialog.show("人脸识别中");
            // The file is read and encoded on the calling thread, and a read or encoding failure
            // falls to the catch below.
            val base64 = jpgToBase64(path)
            val jsonBody = JSONObject().apply {
                put("photo", base64)
            }
            // 网络请求的协程调用
            lifecycleScope.launch {
                // The request runs on the IO dispatcher and yields the Int parsed by
                // RxResponseParser, or null when tryAwait caught a failure.
                val response = withContext(Dispatchers.IO) {
                    RxHttp.postJson(System.getProperty("face.verification.url", "https://service.example:9053/general/app/face/verification"))
                        .addHeader("Content-Type", "application/json;charset=UTF-8")
                        .addHeader("encrypt", "head")
                        .addHeader("SYS_SIGN", "APP")
                        .addHeader("authorization", MeetingModule.getFamilyId())
                        .addAll(jsonBody)
                        .toParser(object : RxResponseParser<Int>() {})
                        .tryAwait {
                            // tryAwait runs this block when the request throws and then yields
                            // null, which the failure handling below leaves to this block.
                            lifecycleScope.launch {
                                TipDialog.show("识别失败,即将退出视讯通话", WaitDialog.TYPE.ERROR, 1200)
                                QualerexVideoMgr.getInstance().rejectCall(VideoSDKHelper.getInstance().callId)
                                VideoSDKHelper.getInstance().callId=""
                                delay(1200L) // 等待1.2秒
                                finish()
                            }

                        }
                }
                // Only a server result of exactly 1 accepts the call. Any other value counts as one
                // failed attempt; a null from a failed request was handled above.
                if (response !=null && response ==1) {
                    // The success tip stays up for the 1.2 s delay before goVideo opens the video
                    // screen.
                    WaitDialog.dismiss()
                    TipDialog.show("识别成功", WaitDialog.TYPE.SUCCESS, 1200)
                    val meetInfo = MeetInfo()
                    meetInfo.ID = callbackEntity.meetingId.toInt()
                    meetInfo.pswd = callbackEntity.meetingPwd
                    QualerexVideoMgr.getInstance().acceptCall(VideoSDKHelper.getInstance().callId, meetInfo) //接听视频来电
                    delay(1200L) // 等待1.2秒
                    goVideo()
                } else if (response != null) {
                    WaitDialog.dismiss()
                    // With maxCheckFaceTime 3, the first and second failures show the retry tip
                    // and call resetFace after 1.2 s so another photo can be taken, and the third
                    // failure makes checkFaceTime 3, which rejects the call and finishes.
                    checkFaceTime++
                    if(checkFaceTime>=maxCheckFaceTime){
                        TipDialog.show("识别失败,即将退出视讯通话", WaitDialog.TYPE.ERROR, 1200)
                        QualerexVideoMgr.getInstance().rejectCall(VideoSDKHelper.getInstance().callId)
                        VideoSDKHelper.getInstance().callId=""
                        delay(1200L) // 等待1.2秒
                        finish()
                    }else{
                        TipDialog.show("识别失败,请重新识别", WaitDialog.TYPE.WARNING, 1200)
                        delay(1200L) // 等待1.2秒
                        cameraHelp?.resetFace()
                    }
                }
            }
        } catch (e: Exception) {
            // This catches only the synchronous part (reading, encoding, building JSON,
            // launching), while errors inside the launched coroutine are not seen here.
            WaitDialog.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // exitVideoCall may already have unregistered these callbacks, and onDestroy unregisters
        // them again in either case.
        cameraHelp?.resetFace()
        QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback)
        QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback)
    }

    /**
     * A hang-up from the other side and a successful local hang-up both leave through
     * exitVideoCall.
     */
    private val mMgrCallback: CRMgrCallback = object : CRMgrCallback() {
        /**
         * 通知本端掛断呼叫 对端结束迷你会时 收到的回调
         *
         * @param callID    CallID
         * @param useExtDat 结束时携带的扩展数据
         */
        override fun notifyCallHungup(callID: String, useExtDat: String) {
            exitVideoCall()
        }
        /**
         * 挂断呼叫成功
         *
         * @param callID CallID
         * @param cookie 透传字段
         */
        override fun hangupCallSuccess(callID: String, cookie: String) {
            exitVideoCall()
        }
    }
    /**
     * A dropped or stopped meeting also leaves through exitVideoCall.
     */
    private val mMeetingCallback: CRMeetingCallback = object : CRMeetingCallback() {

        /**
         * 因网络等原因会议异常掉线
         */
        override fun meetingDropped() {
            exitVideoCall()
        }
        /**
         * 结会，被踢下线
         */
        override fun meetingStopped() {
            exitVideoCall()
        }

    }
    /**
     * Unregisters and clears only while a callId is still set, because the reject paths have
     * already emptied it. It finishes the activity in every case.
     */
    fun exitVideoCall() {
        callID= VideoSDKHelper.getInstance().callId
        if (callID.isNotEmpty()){
            QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback)
            QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback)
            VideoSDKHelper.getInstance().callId=""
        }
        finish()
    }

    /**
     * None of these camera events changes state here; only takePhoto acts on the helper's output.
     */
    override fun onOpen() {

    }

    override fun onStartPreview() {

    }

    override fun onStopPreview() {

    }

    override fun onStartRecording() {

    }

    override fun onStopRecording(absolutePath: String?) {

    }

    override fun onFaces(count: Int) {

    }

    override fun onClose() {

    }

    override fun onError(e: Exception?) {

    }

    /**
     * On API 26 and later the encoder adds no line breaks, while android.util.Base64.DEFAULT wraps
     * lines. Either way, a 1000-byte photo gives 4 × ceil(1000 / 3) = 1336 Base64 characters
     * before any line breaks.
     */
    fun jpgToBase64(filePath: String): String {
        val file = File(filePath)
        val byteArray: ByteArray = file.readBytes()
        // 编码为 Base64
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            java.util.Base64.getEncoder().encodeToString(byteArray)
        } else {
            android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT)
        }
    }

    private fun goVideo() {
        // Cloning the intent carries ENTITY and any other extras on to VideoActivity2, and finish
        // then removes this screen from the back stack.
        val intent = intent.clone() as Intent
        intent.setClass(this, VideoActivity2::class.java)
        startActivity(intent)
        finish()
    }
}
