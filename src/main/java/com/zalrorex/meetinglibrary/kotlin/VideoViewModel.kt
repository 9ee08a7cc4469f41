/*
 * Main-thread ViewModel that times the call and runs the face-compliance countdown. startTime
 * ticks once a second on a Handler: it counts up when given 0, otherwise it counts down, warns at
 * one minute and hangs up at zero. notifyIMmsg turns incoming alarm messages into flags on
 * VideoViewEntity. checkFace passes the face count to that entity and, while the entity asks for a
 * countdown, runs a one-second countdown. When it ends, the warning is either cleared or the call
 * drops to audio only by hiding the video views. init must come first, because every other path
 * reads the lateinit entity. stopTime cancels both tickers.
 */
package com.zalrorex.meetinglibrary.kotlin

import android.app.Application
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr
import com.zalrorex.meetinglibrary.VideoActivity2
import com.zalrorex.meetinglibrary.VideoSDKHelper
import com.zalrorex.meetinglibrary.VideoViewEntity
import com.zalrorex.meetinglibrary.databinding.ActivityVideoMaxBinding
import com.zalrorex.meetinglibrary.ext.gone
import com.zalrorex.meetinglibrary.ext.invisible

class VideoViewModel(application: Application) : AndroidViewModel(application) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The empty starting runnable means stopTime is harmless before startTime has ever run.
     */
    private var runnable = Runnable { }
    var myTime: Long = 1800 // 当前时间（秒）
    private var countDownRunnable: Runnable? = null  //倒计时线程
    lateinit var videoViewEntity: VideoViewEntity

    //开始计时  //获取设置时长
    fun startTime(time: Int = 1800) {
        myTime = time.toLong()
        runnable = Runnable {
            // This tests the time parameter, not myTime, so a start value of 0 sets count-up mode
            // for the whole run. For example, startTime(0) shows 1, 2, 3 and so on, while
            // startTime(1800) shows 1799 first.
            if (time == 0) {
                myTime++
                videoViewEntity.formatLongToTimeStr(myTime)
            } else {
                myTime--
                videoViewEntity.formatLongToTimeStr(myTime)
                // The one-minute warning fires on a single tick, when exactly 60 seconds remain.
                if (myTime == 60L) {
                    Toast.makeText(
                        getApplication<Application>(),
                        "您本次通话时长已低于一分钟",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                if (myTime <= 0) {
                    Toast.makeText(
                        getApplication<Application>(),
                        "本次通话结束,欢迎再次使用视频探视",
                        Toast.LENGTH_SHORT
                    ).show()
                    //关闭房间
                    exitVideoCall()
                    // Returning here skips the re-post below, so the countdown ends at zero even
                    // when exitVideoCall finds no call ID.
                    return@Runnable
                }
            }
            // In count-up mode myTime is always above zero after the increment, so it keeps
            // ticking until stopTime.
            if (myTime > 0) handler.postDelayed(runnable, 1000)
        }
        // The first tick runs at once instead of after one second.
        runnable.run()
    }

    /**
     * 挂断并退出当前通话
     */
    private fun exitVideoCall() {
        val callId = VideoSDKHelper.getInstance().callId
        if (!TextUtils.isEmpty(callId)) {
            //挂断
            QualerexVideoMgr.getInstance().hangupCall(callId, "", "")
            // Clearing the ID turns a second exitVideoCall into a no-op.
            VideoSDKHelper.getInstance().callId = ""
            //退出会议
            QualerexVideoMeeting.getInstance().exitMeeting()
            stopTime()
        }
    }

    //停止计时
    fun stopTime() {
        handler.removeCallbacks(runnable)
        // The face countdown holds the screen's binding, so it stops with the screen; the next
        // face result starts it again on the screen shown then.
        countDownRunnable?.let { handler.removeCallbacks(it) }
        countDownRunnable = null
    }

    /**
     * Only the first keyword that matches is acted on. Any exception thrown while handling it is
     * printed and then ignored.
     */
    fun notifyIMmsg(fromUserID: String, data: String, sendTime: Int) {
        try {
            if (data.contains("非本人报警")) {
                Log.i("data.contains", "" + data)
                QualerexVideoMgr.getInstance()
                    .sendCmd(VideoActivity2.familyUserId, "TEXT: 触发")
                videoViewEntity.setNoGoOn(false)
                videoViewEntity.setNonSelf(true)
            } else if (data.contains("解除报警")) {
                Log.i("data.contains", "" + data)
                videoViewEntity.setFaceColor(Color.GREEN)
                videoViewEntity.setNoGoOn(false)
                videoViewEntity.setRecover(false)
                QualerexVideoMgr.getInstance()
                    .sendCmd(VideoActivity2.familyUserId, "TEXT: 触发")
                videoViewEntity.setNonSelf(false)
            } else if (data.contains("非合规人员报警")) {
                Log.i("data.contains", "" + data)
                //人脸检测  红色
                videoViewEntity.setFaceColor(Color.RED)
                //弹框提醒
                videoViewEntity.setNoGoOn(true)
                // checkFace's countdown reads this flag: when it reaches zero, true clears the
                // warning instead of switching to audio.
                videoViewEntity.setRecover(true)
                videoViewEntity.setRemind("请保证为家属本人，违反要求将自动切换为语音通话")
                videoViewEntity.setShowCountDown(true)
                // checkFace reads isShowCountDown after checkFace2 to decide whether to start or
                // cancel its countdown.
                videoViewEntity.resetCountDown()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This must run before checkFace, notifyIMmsg or startTime. Until then, reading
     * videoViewEntity throws UninitializedPropertyAccessException.
     */
    fun init(identity: String, meetingType: String) {
        videoViewEntity = VideoViewEntity(
            QualerexVideoMeeting.getInstance(),
            identity,
            meetingType
        )
    }


    fun checkFace(faces: Int, countdown: String, maxBinding: ActivityVideoMaxBinding) {
        videoViewEntity.checkFace2(faces)
        if (videoViewEntity.isShowCountDown) {
            // Only one countdown runs at a time, so further face results arriving during it do not
            // restart it.
            if (countDownRunnable == null) {
                countDownRunnable = Runnable() {
                    // The check comes before reduceCountDown, so each tick acts on the value from
                    // before its own decrement.
                    if (videoViewEntity.getCountDown() == 0) {
                        if (videoViewEntity.isRecover) {
                            videoViewEntity.setNoGoOn(false)
                            videoViewEntity.resetCountDown()
                            if (countDownRunnable != null) {
                                handler.removeCallbacks(countDownRunnable!!)
                            }
                            countDownRunnable = null
                            videoViewEntity.setRecover(false)
                            videoViewEntity.setCountDownTips("")
                            videoViewEntity.setRemind("")
                            videoViewEntity.setShowCountDown(false)
                            return@Runnable
                        }
                        // The entity's error text is sent as an IM message before the video views
                        // are hidden.
                        QualerexVideoMeeting.getInstance()
                            .sendIMmsg("", "TEXT: " + videoViewEntity.getErrorStr())

                        // The peer view is kept in the layout, while the self view is removed from
                        // it.
                        maxBinding.yuvPeer.invisible()//隐藏yuvpeer
                        maxBinding.yuvSelf.gone()//隐藏yuvself
                        videoViewEntity.setRemind("因违反点名监管规定，系统已切换成语音通话")
                        videoViewEntity.setNoGoOn(true)
                        videoViewEntity.setRecover(false)
                        videoViewEntity.setCountDownTips("")
                        videoViewEntity.setShowCountDown(false)
                        //停止检测
                        maxBinding.isface.gone()
                        maxBinding.faceOverlay.gone()
                    } else {
                        // The visible countdown number appears only for the non-self alarm, and
                        // only when the caller passes "1".
                        if (videoViewEntity.isNonSelf) if ("1" == countdown) {
                            videoViewEntity.setCountDownTips("" + videoViewEntity.getCountDown())
                        }
                        // The countdown re-posts only while it is still set. Reaching zero never
                        // re-posts, so it stops there.
                        if (countDownRunnable != null) {
                            handler.postDelayed(countDownRunnable!!, 1000)
                        }
                    }
                    videoViewEntity.reduceCountDown()
                }
                // The first countdown tick runs immediately.
                countDownRunnable?.run()
            }
        } else {
            // When the entity no longer asks for a countdown, its value is reset and any pending
            // tick is cancelled, so the next start begins fresh.
            videoViewEntity.resetCountDown()
            if (countDownRunnable != null) {
                handler.removeCallbacks(countDownRunnable!!)
            }
            countDownRunnable = null
        }
    }


    companion object {
        private const val TAG = "VideoViewModel"
    }
}
