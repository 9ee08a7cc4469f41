/*
 * Exposes a camera preview as a uni-app component and relays camera events to JavaScript.
 * initComponentHostView creates the host view and a CameraHelp bound to that view, with this
 * component as its CameraCallback. The JavaScript-callable methods forward to that helper. Each
 * callback turns an event into an "onCamera" event whose payload holds a "detail" map with a "msg"
 * key plus event data. Below API 21 no helper is created.
 */
package com.zalrorex.cameralibrary;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

/**
 * Uni组件
 */
public class CameraComponent extends UniComponent<SurfaceView> implements CameraCallback {

    private final static String TAG = "CameraComponent";
    /**
     * Stays null below API 21. Each use below is behind the same version check.
     */
    CameraHelp cameraHelp;
    int cameraId = 1;

    public CameraComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public CameraComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public void destroy() {
        super.destroy();
        Log.i(TAG, "destroy: ");
    }

    @Override
    protected AutoFitSurfaceView initComponentHostView(Context context) {
        AutoFitSurfaceView autoFitSurfaceView = new AutoFitSurfaceView(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraHelp = new CameraHelp();
            // Passing this component as the callback routes the helper's events back through the
            // CameraCallback methods below.
            cameraHelp.init(autoFitSurfaceView, this);
        }
        return autoFitSurfaceView;
    }

    @UniComponentProp(name = "tel")
    public void setTel(String call) {
    }


    //下面是js可以调用的方法
    @UniJSMethod
    public void takePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraHelp.onTakePhoto();
        }
    }

    @UniJSMethod
    public void startRecorder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraHelp.startRecorder();
        }
    }

    @UniJSMethod
    public void stopRecorder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraHelp.stopRecorder();
        }
    }

    @UniJSMethod
    public void getDecibels(UniJSCallback jsCallback) {
        Log.i(TAG, "getDecibels: ");
        if (jsCallback != null) {
            CallBackEntity callBackEntity = new CallBackEntity();
            // Below API 21 the callback still fires, with an empty detail map ({detail: {}}).
            // Otherwise it gets {detail: {decibels: value}}.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                double volume = cameraHelp.getDB();
                Log.i(TAG, "getDecibels: " + volume);
                callBackEntity.putObject("decibels", volume);
            }
            jsCallback.invoke(callBackEntity.getParams());
        }
    }


    //下面是相机回调接口
    @Override
    public void onOpen() {
        // Open, close and preview events call fireEvent directly on whichever thread invokes them,
        // unlike the events further down.
        CallBackEntity callBackEntity = new CallBackEntity();
        callBackEntity.putObject("msg", "open");
        fireEvent("onCamera", callBackEntity.getParams());
    }

    @Override
    public void onClose() {
        CallBackEntity callBackEntity = new CallBackEntity();
        callBackEntity.putObject("msg", "close");
        fireEvent("onCamera", callBackEntity.getParams());
    }

    @Override
    public void onStartPreview() {
        CallBackEntity callBackEntity = new CallBackEntity();
        callBackEntity.putObject("msg", "startPreview");
        fireEvent("onCamera", callBackEntity.getParams());
    }

    @Override
    public void onStopPreview() {
        CallBackEntity callBackEntity = new CallBackEntity();
        callBackEntity.putObject("msg", "stopPreview");
        fireEvent("onCamera", callBackEntity.getParams());
    }

    @Override
    public void onFaces(int count) {
        // Posting to the host view makes fireEvent run on the UI thread when this callback arrives
        // from another thread. The event then fires later, not before this method returns.
        getHostView().post(() -> {
            CallBackEntity callBackEntity = new CallBackEntity();
            callBackEntity.putObject("count", count);
            callBackEntity.putObject("msg", "faces");
            fireEvent("onCamera", callBackEntity.getParams());
        });
    }


    @Override
    public void takePhoto(String path) {
        getHostView().post(() -> {
            CallBackEntity callBackEntity = new CallBackEntity();
            callBackEntity.putObject("msg", "takePhoto");
            callBackEntity.putObject("path", path);
            fireEvent("onCamera", callBackEntity.getParams());
        });
    }


    @Override
    public void onStartRecording() {
        getHostView().post(() -> {
            CallBackEntity callBackEntity = new CallBackEntity();
            callBackEntity.putObject("msg", "startRecord");
            fireEvent("onCamera", callBackEntity.getParams());
        });
    }

    @Override
    public void onStopRecording(String path) {
        getHostView().post(() -> {
            CallBackEntity callBackEntity = new CallBackEntity();
            callBackEntity.putObject("msg", "stopRecord");
            callBackEntity.putObject("path", path);
            fireEvent("onCamera", callBackEntity.getParams());
        });
    }


    @Override
    public void onError(Exception error) {
        // The stack trace and message are logged right away, while the event itself is posted. A
        // null message goes into the map as a null value.
        error.printStackTrace();
        Log.i(TAG, "onError: " + error.getMessage());
        getHostView().post(() -> {
            CallBackEntity callBackEntity = new CallBackEntity();
            callBackEntity.putObject("msg", "error");
            callBackEntity.putObject("error", error.getMessage());
            fireEvent("onCamera", callBackEntity.getParams());
        });
    }
}
