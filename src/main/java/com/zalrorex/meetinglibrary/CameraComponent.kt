/*
 * Embeds a camera preview surface into a uni-app page and forwards camera activity to JavaScript.
 * On API 21 and above, creating the host view also builds a CameraHelp bound to that surface, with
 * this component registered as its CameraCallback. JS-callable methods delegate photo, recording
 * and decibel requests to that helper. The helper's callbacks come back through the overrides
 * below. Each one becomes an "onCamera" event whose "msg" entry names what happened.
 */
package com.zalrorex.meetinglibrary

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.SurfaceView
import com.zalrorex.cameralibrary.AutoFitSurfaceView
import com.zalrorex.cameralibrary.CallBackEntity
import com.zalrorex.cameralibrary.CameraCallback
import com.zalrorex.cameralibrary.CameraHelp
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.annotation.UniJSMethod
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer
import io.dcloud.feature.uniapp.ui.component.UniComponent
import io.dcloud.feature.uniapp.ui.component.UniComponentProp

class CameraComponent : UniComponent<SurfaceView>, CameraCallback {

    var cameraId = 1

    /**
     * Assigned only in initComponentHostView on API 21 and above. The JS methods dereference it
     * with !!, so they depend on the host view having been created first.
     */
    var cameraHelp: CameraHelp? = null

    constructor(
        instance: UniSDKInstance?,
        parent: AbsVContainer<*>?,
        type: Int,
        componentData: AbsComponentData<*>
    ) : super(instance, parent, type, componentData)

    constructor(
        instance: UniSDKInstance?,
        parent: AbsVContainer<*>?,
        componentData: AbsComponentData<*>
    ) : super(instance, parent, componentData)

    @UniComponentProp(name = "tel")
    fun setTel(telNumber: String?) {

    }


    override fun destroy() {
        super.destroy()
        Log.i(TAG, "destroy: ")
    }

    override fun initComponentHostView(context: Context): AutoFitSurfaceView {
        val surfaceView = AutoFitSurfaceView(context)
        // Passing this as the callback routes every camera event into the on* overrides below. On
        // older APIs no helper is created and the view stays a bare surface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraHelp = CameraHelp()
            cameraHelp!!.init(surfaceView, this)
        }
        return surfaceView
    }

    @UniJSMethod
    fun takePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraHelp!!.onTakePhoto()
        }
    }

    @UniJSMethod
    fun startRecorder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraHelp!!.startRecorder()
        }
    }

    @UniJSMethod
    fun stopRecorder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraHelp!!.stopRecorder()
        }
    }

    /**
     * A null callback skips everything, including the getDB call. Otherwise it is invoked exactly
     * once. Below API 21 it receives params with no "decibels" entry.
     */
    @UniJSMethod
    fun getDecibels(callback: UniJSCallback?) {
        Log.i(TAG, "getDecibels: ")
        callback?.let {
            val callBackEntity = CallBackEntity()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val db = cameraHelp!!.getDB()
                    Log.i(TAG, "getDecibels: $db")
                callBackEntity.putObject("decibels", db)
            }
            it.invoke(callBackEntity.params);
        }
    }

    /**
     * The open, close and preview events call fireEvent directly. The later callbacks first post
     * to hostView, so their fireEvent runs from the view's UI-thread message queue.
     */
    override fun onOpen() {
        val callBackEntity = CallBackEntity()
        callBackEntity.putObject("msg", "open")
        fireEvent("onCamera", callBackEntity.params)
    }

    override fun onClose() {
        val callBackEntity = CallBackEntity()
        callBackEntity.putObject("msg", "close")
        fireEvent("onCamera", callBackEntity.params)
    }

    override fun onStartPreview() {
        val callBackEntity = CallBackEntity()
        callBackEntity.putObject("msg", "startPreview")
        fireEvent("onCamera", callBackEntity.params)
    }

    override fun onStopPreview() {
        val callBackEntity = CallBackEntity()
        callBackEntity.putObject("msg", "stopPreview")
        fireEvent("onCamera", callBackEntity.params)
    }

    override fun onFaces(count: Int) {
        // The count is sent alongside the "faces" message. For example, two detected faces produce
        // an event with count 2 and msg "faces".
        hostView!!.post {
            val callBackEntity = CallBackEntity()
            callBackEntity.putObject("count", count)
            callBackEntity.putObject("msg", "faces")
            fireEvent("onCamera", callBackEntity.params)
        }

    }

    /**
     * The path reported by the helper is forwarded as given, so a null path reaches JavaScript as
     * a null "path" value.
     */
    override fun takePhoto(path: String?) {
        hostView!!.post {
            val callBackEntity = CallBackEntity()
            callBackEntity.putObject("msg", "takePhoto")
            callBackEntity.putObject("path", path)
            fireEvent("onCamera", callBackEntity.params)
        }
    }

    override fun onStartRecording() {
        hostView!!.post {
            val callBackEntity = CallBackEntity()
            callBackEntity.putObject("msg", "startRecord")
            fireEvent("onCamera", callBackEntity.params)
        }
    }

    override fun onStopRecording(path: String?) {
        hostView!!.post {
            val callBackEntity = CallBackEntity()
            callBackEntity.putObject("msg", "stopRecord")
            callBackEntity.putObject("path", path)
            fireEvent("onCamera", callBackEntity.params)
        }
    }

    /**
     * The stack trace and message are logged immediately, before the event is posted. The event's
     * "error" entry is e.message, which can be null for exceptions created without a message.
     */
    override fun onError(e: Exception) {
        e.printStackTrace();
        Log.i(TAG, "onError: " + e.message)
        hostView!!.post {
            val callBackEntity = CallBackEntity()
            callBackEntity.putObject("msg", "error")
            callBackEntity.putObject("error", e.message)
            fireEvent("onCamera", callBackEntity.params)
        }
    }


    companion object {
        private const val TAG = "CameraComponent"
    }

}
