/*
 * Base activity for a landscape video-meeting screen. On create it registers a headset-plug
 * receiver, sends the volume keys to the voice-call stream and fixes the orientation. enterMeeting
 * saves the meeting ID and password, then asks for microphone and camera permission; it joins only
 * once both are granted, and shows progress through the overridable showEntering. onDestroy stops
 * the headset watch and then exits the meeting. While the receiver is registered, the headset plug
 * state decides whether sound goes to the loudspeaker.
 */
package com.zalrorex.meetinglibrary.kotlin

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo
import com.zalrorex.meetinglibrary.CRLog
import com.zalrorex.meetinglibrary.R
import com.zalrorex.meetinglibrary.UITool
import com.zalrorex.meetinglibrary.VideoSDKHelper
import com.permissionx.guolindev.PermissionX

open class BaseVideoActivity : FragmentActivity() {
    private var password: String = ""
    private var meetID: Int = 0
    private var mHeadsetReceiver: HeadsetReceiver? = null

    companion object {
        private const val TAG = "BaseVideoActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        watchHeadset()
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun enterMeeting(meetID: Int, password: String) {
        this.meetID = meetID
        this.password = password
        //注意动态申请权限在这里面处理
        PermissionX.init(this)
                .permissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(
                            deniedList, "视频通话需要摄像头及麦克风权限", "确认", "取消"
                    )
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        // This reads the lambda's own meetID parameter. For a zero or negative ID
                        // nothing happens after the grant: there is no join and no progress
                        // dialog.
                        if (meetID > 0) {
                            VideoSDKHelper.getInstance().enterMeeting(meetID, password)
                            // The progress dialog is shown on the UI thread only after the join
                            // request has been made.
                            runOnUiThread(Runnable {
                                showEntering()
                            })
                        }
                    } else {
                        // When any permission is refused, the call stops at this toast and no join
                        // is attempted.
                        Toast.makeText(this, "请手动打开相机及麦克风权限", Toast.LENGTH_SHORT).show()
                    }
                }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The receiver is unregistered before the meeting exits, so no headset broadcast reaches a
        // screen that is being destroyed.
        unwatchHeadset()
        QualerexVideoMeeting.getInstance().exitMeeting()
    }

    open fun showEntering() {
        UITool.showProcessDialog(this, getString(R.string.entering))
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
     * which becomes 28.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.getResources().getDisplayMetrics().density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 切换摄像头
     */
    fun switchCamera() {
        val self = QualerexVideoMeeting.getInstance().myUserID
        val videoID = QualerexVideoMeeting.getInstance().getDefaultVideo(self)
        val videoArray: ArrayList<UsrVideoInfo> = QualerexVideoMeeting.getInstance().getAllVideoInfo(self)
        // With zero or one video source the default is left as it is.
        if (videoArray.size > 1) {
            var videoInfo: UsrVideoInfo = videoArray[0]
            var checkNext = false
            // Picks the entry after the current default. If the current one is last or not found,
            // it falls back to the first entry.
            for (v in videoArray) {
                if (checkNext) {
                    videoInfo = v
                    break
                }
                if (v.videoID == videoID) {
                    checkNext = true
                }
            }
            // For example, with sources [1, 2, 3] and default 2 the loop picks 3; with default 3
            // it keeps entry 1.
            QualerexVideoMeeting.getInstance().setDefaultVideo(videoInfo.userId, videoInfo.videoID)
        }
    }

    fun watchHeadset() {
        // This guard stops a second registration of the same receiver when watchHeadset is called
        // again.
        if (mHeadsetReceiver != null) return
        mHeadsetReceiver = HeadsetReceiver()
        val filter = IntentFilter()
        filter.addAction("android.intent.action.HEADSET_PLUG")
        registerReceiver(mHeadsetReceiver, filter)
    }

    fun unwatchHeadset() {
        // Android throws on unregistering a receiver it does not hold, so this guard makes
        // repeated calls harmless.
        if (mHeadsetReceiver == null) return
        unregisterReceiver(mHeadsetReceiver)
        mHeadsetReceiver = null
    }

    override fun onBackPressed() {
        //禁用返回键
    }

    /**
     * For the standard HEADSET_PLUG broadcast, state 1 means plugged in. Any other value turns
     * speaker output on, and a broadcast without a state extra changes nothing.
     */
    private class HeadsetReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            CRLog.debug(TAG, "HeadsetReceiver : " + intent.action)
            if (intent.hasExtra("state")) {
                val state: Int = intent.getIntExtra("state", 0)
                CRLog.debug(TAG, "HeadsetReceiver state:$state")
                QualerexVideoMeeting.getInstance().setSpeakerOut(state != 1)
            }
        }
    }
}
