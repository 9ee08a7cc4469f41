/*
 * Runs a full-screen video call with a self view and a peer view: on creation it joins a meeting
 * through the video SDK singletons, and the meeting and manager callbacks drive everything after
 * that. Once entry succeeds, it opens the local mic and camera, sets the video config, and binds
 * the watchable video streams to the two views. Membership and video-status events rebind those
 * views. Incoming video frames, throttled by time, are turned into bitmaps and passed to a face
 * transactor, whose onSuccess reports face counts to the view model. Hang-up, drop, stop and
 * failed entry all end in exitVideoCall, and onDestroy unregisters both callbacks.
 */
package com.zalrorex.meetinglibrary.kotlin

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import com.alibaba.fastjson.JSON
import com.qualerex.cloudroomvideosdk.CRGLTextureView
import com.qualerex.cloudroomvideosdk.CRMeetingCallback
import com.qualerex.cloudroomvideosdk.CRMgrCallback
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF
import com.qualerex.cloudroomvideosdk.model.UsrVideoId
import com.qualerex.cloudroomvideosdk.model.VSTATUS
import com.qualerex.cloudroomvideosdk.model.VideoCfg
import com.david.hwmlkitlibrary.transactor.ImageTransactor
import com.david.hwmlkitlibrary.transactor.LocalFaceTransactor
import com.david.hwmlkitlibrary.util.BitmapUtils
import com.zalrorex.meetinglibrary.CallbackEntity
import com.zalrorex.meetinglibrary.R
import com.zalrorex.meetinglibrary.SensorManagerHelper
import com.zalrorex.meetinglibrary.UITool
import com.zalrorex.meetinglibrary.VideoSDKHelper
import com.zalrorex.meetinglibrary.databinding.ActivityVideoMaxBinding
import com.zalrorex.meetinglibrary.ext.reverseVisibility

import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Implements FaceListener so that the transactor built in frameTransactor reports back to this
 * activity through onSuccess and onFailure.
 */
class VideoActivityMax : BaseVideoActivity(), LocalFaceTransactor.FaceListener {
    private lateinit var maxBinding: ActivityVideoMaxBinding
    /**
     * Last network state announced by a toast: 1 after a poor-network toast, 2 after a recovered
     * toast. Starting at 2 means no recovery toast can appear until a poor one has been shown.
     */
    private var netLevelToast = 2
    /**
     * Intent extras are read lazily on first access. A value of "1" turns on video background blur
     * in enterMeetingRslt; any other value, or a missing extra, leaves blur off.
     */
    private val backgroundBlur: String by lazy { intent.getStringExtra("backgroundBlur") ?: "2" }
    /**
     * Passed unchanged to viewModel.checkFace with each face count, and defaults to "2" when the
     * extra is absent.
     */
    private val countdown: String by lazy { intent.getStringExtra("countdown") ?: "2" }
    private val detailAddress: String? by lazy { intent.getStringExtra("detailAddress") }
    private val longitude: String? by lazy { intent.getStringExtra("longitude") }
    private val latitude: String? by lazy { intent.getStringExtra("latitude") }
    /**
     * Passed to viewModel.init. With this value, notifyVideoData goes on to face detection instead
     * of returning early.
     */
    private val identity: String by lazy { "1" }

    private val meetingType: String by lazy { intent.getStringExtra("meetingType") ?: "1" }
    private val type: Int by lazy { intent.getIntExtra("type", 0) }
    /**
     * The intent duration is multiplied by 60, so a duration of 5 gives 300. This value goes to
     * viewModel.startTime once the meeting has been entered.
     */
    private val time: Int by lazy { intent.getIntExtra("duration", 0) * 60 }
    /**
     * Created on the first throttled video frame, with this activity as both the context and the
     * listener.
     */
    private val frameTransactor: ImageTransactor by lazy { LocalFaceTransactor(this@VideoActivityMax, this) }
    private val viewModel: VideoViewModel by lazy {
        ViewModelProviders.of(this).get(VideoViewModel::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE) // Hide title
        window.addFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SECURE
        )
        // The binding must exist before the click listeners and entity assignment below, and
        // before any callback touches maxBinding.
        maxBinding =
            DataBindingUtil.setContentView<ActivityVideoMaxBinding>(
                this,
                R.layout.activity_video_max
            )
        SensorManagerHelper(this)
        // Tapping anywhere on the root view toggles the option controls.
        maxBinding.root.setOnClickListener {
            maxBinding.viewOptions.reverseVisibility()
        }
        maxBinding.btnHangup.setOnClickListener {
            // Asks the manager to end the current call id and exits at once. A later
            // hangupCallSuccess, if it arrives, also leads to exitVideoCall.
            QualerexVideoMgr.getInstance().hangupCall(VideoSDKHelper.getInstance().callId, "mobile")
            exitVideoCall()
        }
        viewModel.init(identity, meetingType)
        maxBinding.entity = viewModel.videoViewEntity
        val meetId: Int = intent.getIntExtra("meetID", 0)
        val pwd: String = intent.getStringExtra("password") ?: ""
        // Both callbacks are registered before enterMeeting, so the entry result reaches
        // mMeetingCallback.
        QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback)
        QualerexVideoMgr.getInstance().registerCallback(mMgrCallback)
        enterMeeting(meetId, pwd)
    }

    private val mMeetingCallback = object : CRMeetingCallback() {
        // Time, in milliseconds, of the last frame sent to face detection.
        private var lastTime: Long = 0
        override fun enterMeetingRslt(error: CRVIDEOSDK_ERR_DEF) {
            UITool.hideProcessDialog(this@VideoActivityMax)
            // The progress dialog closes either way. Any result other than NOERR hangs up and
            // leaves before any device is opened.
            if (error != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                QualerexVideoMgr.getInstance().hangupCall(
                    VideoSDKHelper.getInstance().callId,
                    "mobile"
                )
                exitVideoCall()
                return
            }
            QualerexVideoMeeting.getInstance().setVideoBlur("1" == backgroundBlur)
            BitmapFactory.decodeResource(resources, R.drawable.videoback)
            volumeControlStream = AudioManager.STREAM_VOICE_CALL
            //if wired headset connected
            watchHeadset()
            val me = QualerexVideoMeeting.getInstance().myUserID
            // The mic and camera are opened for the local user only after a successful entry.
            QualerexVideoMeeting.getInstance().openMic(me)
            QualerexVideoMeeting.getInstance().openVideo(me)
            val idStr = QualerexVideoMeeting.getInstance().myUserID
            val curDev = QualerexVideoMeeting.getInstance().getDefaultVideo(idStr)
            Log.i("curDevcurDevcurDev", curDev.toString())
            // A default video device id of 1 triggers switchCamera; any other id keeps the current
            // camera.
            if (curDev.toInt() == 1) {
                switchCamera()
            }
            val cfg = VideoCfg()
            // The frame rate is fixed at 20. The config is applied as a whole through the videoCfg
            // setter.
            cfg.fps = 20
            cfg.maxbps = -1
            QualerexVideoMeeting.getInstance().videoCfg = cfg

            val audioManager = this@VideoActivityMax.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The speaker is used only while no wired headset is reported, so audio goes to the
            // headset when one is plugged in.
            QualerexVideoMeeting.getInstance().setSpeakerOut(!audioManager.isWiredHeadsetOn)

            // Binds the streams that are already watchable, then starts the view model timer with
            // the seconds taken from the intent.
            updateWatchVideos()
            viewModel.startTime(time)
        }

        override fun meetingDropped() {
            exitVideoCall()
        }

        // Default-device changes, joins, leaves and video-status changes all rebind the views
        // through updateWatchVideos.
        override fun defVideoChanged(userId: String, videoId: Short) {
            updateWatchVideos()
        }

        override fun userEnterMeeting(userId: String) {
            updateWatchVideos()
        }

        override fun userLeftMeeting(userId: String) {
            updateWatchVideos()
        }

        override fun meetingStopped() {
            exitVideoCall()
        }

        override fun netStateChanged(level: Int) {
            super.netStateChanged(level)
            // Levels 6 and 7 change nothing, which keeps the toast from flapping near a single
            // threshold. For example, the sequence 4, 6, 3 shows one poor-network toast, and a
            // following 9 shows the recovery toast.
            if (level <= 5) {
                if (netLevelToast != 1) {
                    netLevelToast = 1
                    Toast.makeText(
                        this@VideoActivityMax.applicationContext,
                        "网络不太通畅", Toast.LENGTH_LONG
                    ).show()
                }
            } else if (level >= 8) {
                if (netLevelToast != 2) {
                    netLevelToast = 2
                    Toast.makeText(this@VideoActivityMax.applicationContext, "网络恢复正常", Toast.LENGTH_LONG).show()
                }
            }
        }

        override fun videoStatusChanged(userId: String?, oldStatus: VSTATUS, newStatus: VSTATUS) {
            updateWatchVideos()
        }

        override fun notifyVideoData(vid: UsrVideoId, dataTimeStamp: Long) {
            if ("2" == identity) {
                return
            }
            val time = System.currentTimeMillis()
            // A frame is processed only if more than 200 ms have passed since the last processed
            // one. At 20 fps (one frame every 50 ms), that is about every fifth frame.
            if (time - lastTime > 200) {
                lastTime = System.currentTimeMillis()
                try {
                    val videoFrame =
                        QualerexVideoMeeting.getInstance().getVideoImg(vid)
                    // The frame bytes are treated as NV21 at the frame's own width and height. The
                    // whole frame is compressed to JPEG at quality 60, then decoded back into a
                    // Bitmap.
                    val frameData = videoFrame!!.dat
                    val baos = ByteArrayOutputStream()
                    val width: Int = videoFrame.frameWidth
                    val height: Int = videoFrame.frameHeight
                    val newOpts = BitmapFactory.Options()
                    newOpts.inPreferredConfig = Bitmap.Config.RGB_565
                    //其中ImageFormat.NV21 是YUV数据在Android中特定的图形数据格式
                    val image = YuvImage(frameData, ImageFormat.NV21, width, height, null)
                    val rect = Rect(0, 0, width, height)
                    image.compressToJpeg(rect, 60, baos)
                    val bytes = baos.toByteArray()
                    val bmp = BitmapFactory.decodeByteArray(
                        bytes, 0, bytes.size
                    )
                    baos.close()
                    // The bitmap is scaled using the overlay's height and width before detection,
                    // and the overlay view itself is handed to the transactor.
                    frameTransactor.process(
                        BitmapUtils.scaleBitmap(
                            bmp,
                            maxBinding.faceOverlay.height,
                            maxBinding.faceOverlay.width
                        ),
                        maxBinding.faceOverlay
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        // IM messages are forwarded unchanged to the view model.
        override fun notifyIMmsg(srcId: String, dat: String, time: Int) {
            viewModel.notifyIMmsg(srcId, dat, time)
        }

        override fun micEnergyUpdate(userId: String, oldEnergy: Int, newEnergy: Int) {}
    }
    private val mMgrCallback: CRMgrCallback = object : CRMgrCallback() {
        override fun sendCmdRlst(
            sendid: String,
            error: CRVIDEOSDK_ERR_DEF,
            cookie: String
        ) {
            val entity = CallbackEntity()
            entity.msg = "sendCmdRlst"
            entity.errorCode = error.value().toString() + ""
            Log.i(TAG, error.toString())
        }

        override fun notifyCmdData(sourceUID: String, cmd: String) {
            try {
                Log.i("sourceUserId", sourceUID)
                Log.i("notifyCmdData:data", cmd)
                // Any command whose text contains "time" is parsed as JSON; its callduration, if
                // present, sets the timer and a timeResponse is sent back to the sender. Bad JSON is
                // caught and only logged.
                if (cmd.contains("time")) {
                    val obj = JSON.parseObject(cmd)
                    // For example, {"type":"time","callduration":600} sets myTime to 600. A
                    // matching command without callduration still gets the reply.
                    if (obj.containsKey("callduration")) viewModel.myTime = obj.getLongValue("callduration")
                    val jsonObject = com.alibaba.fastjson.JSONObject(1)
                    jsonObject["type"] = "timeResponse"
                    jsonObject["value"] = "success"
                    QualerexVideoMgr.getInstance().sendCmd(sourceUID, jsonObject.toJSONString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // Both a confirmed local hangup and a remote hangup close the screen.
        override fun hangupCallSuccess(callId: String?, cookie: String?) {
            exitVideoCall()
        }

        override fun notifyCallHungup(callId: String?, useExtDat: String?) {
            exitVideoCall()
        }

        override fun destroyMeetingRslt(error: CRVIDEOSDK_ERR_DEF, cookie: String?) {
            Log.i(TAG, "destroyMeetingRslt: $error")
        }
    }

    /**
     * Called by the face transactor with the number of faces found. checkFace also receives the
     * countdown value and the binding.
     */
    override fun onSuccess(faces: Int) {
        viewModel.checkFace(faces, countdown, maxBinding)
    }

    override fun onFailure(e: Exception) {
        e.printStackTrace()
    }

    /**
     * Stops the timer and detaches both callbacks so that no further events reach the destroyed
     * activity, then leaves the meeting.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.stopTime()
        QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback)
        QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback)
        QualerexVideoMeeting.getInstance().exitMeeting()
    }

    /**
     * Shared exit path for hang-up, meeting drop, meeting stop, failed entry and hang-up
     * notifications.
     */
    fun exitVideoCall() {
        QualerexVideoMeeting.getInstance().exitMeeting()
        finish()
    }


    /**
     * Walks every watchable video. The local user's video goes to yuvSelf and every other one to
     * yuvPeer, so with several remote videos the last one iterated stays on yuvPeer.
     */
    private fun updateWatchVideos() {
        val vids =
            QualerexVideoMeeting.getInstance().watchableVideos
        val me = QualerexVideoMeeting.getInstance().myUserID
        val iterator = vids.iterator()
        while (iterator.hasNext()) {
            val vid = iterator.next()
            if (vid.userId == me) {
                maxBinding.yuvSelf.usrVideoId = vid
            } else {
                maxBinding.yuvPeer.usrVideoId = vid
            }
        }

        // The peer view is set to center-crop after binding.
        maxBinding.yuvPeer.setScaleType(CRGLTextureView.SCALE_TYPE_CENTERCROP)

    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val ori = newConfig.orientation //获取屏幕方向
        val params: ViewGroup.LayoutParams = maxBinding.yuvSelf.layoutParams
        // Swaps the self view's box on rotation: 128 dp wide by 72 dp high in landscape, 72 dp
        // wide by 128 dp high in portrait. Other orientations keep the current size.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            params.height = dip2px(this@VideoActivityMax, 72f)
            params.width = dip2px(this@VideoActivityMax, 128f)
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            params.height = dip2px(this@VideoActivityMax, 128f)
            params.width = dip2px(this@VideoActivityMax, 72f)
        }
        maxBinding.yuvSelf.layoutParams = params
        // The face overlay receives the same LayoutParams object, so it takes the self view's
        // size.
        maxBinding.faceOverlay.layoutParams = params
    }

    companion object {
        private const val TAG = "VideoActivityMax"
    }
}
