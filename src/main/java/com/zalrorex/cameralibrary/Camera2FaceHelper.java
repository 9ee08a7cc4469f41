/*
 * Drives one camera through Camera2 into an AutoFitSurfaceFaceView and turns the first frame in
 * which the camera reports a face into a JPEG in the cache directory. The photo's path goes to the
 * CameraCallback's takePhoto. Registering as the view's SurfaceHolder callback in init ties the
 * camera's life to the surface: creating the surface opens the camera, opening starts a
 * face-detecting preview session, and destroying the surface closes the session and the device.
 * The lookForFace flag gates capture, so one face gives one photo until resetFace is called.
 */
package com.zalrorex.cameralibrary;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.PixelCopy;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * Camera2 preview of one camera in an AutoFitSurfaceFaceView that waits for the camera to see a
 * face, then saves the preview's frame as a photo and hands its path to takePhoto. resetFace waits
 * for the next face. The camera opens when the view's surface is created and closes with it.
 */
@TargetApi(Build.VERSION_CODES.N)
public class Camera2FaceHelper implements SurfaceHolder.Callback {

    /**
     * Main-looper handler passed to openCamera, the capture session, the repeating request and
     * PixelCopy, so all of their callbacks run on the main thread and share the fields below.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AutoFitSurfaceFaceView surfaceView;
    private String cameraId;
    private CameraCallback callback;
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    private int faceDetectMode;
    /**
     * True while a face should trigger a photo; the capture callback clears it on the first face,
     * and resetFace or a failed copy or save sets it again.
     */
    private boolean lookForFace = true;

    public void init(AutoFitSurfaceFaceView surfaceView, int cameraId, CameraCallback callback) {
        this.surfaceView = surfaceView;
        // Camera2 names cameras by string id, so the index becomes its decimal form, e.g. 1
        // becomes "1"; an unknown id surfaces as the IllegalArgumentException caught in
        // openCamera.
        this.cameraId = String.valueOf(cameraId);
        this.callback = callback;
        // Opening waits for the surface to exist, so init must run before the view's surface is
        // created, or surfaceCreated never reaches this helper.
        surfaceView.getHolder().addCallback(this);
    }

    /** Waits for a face again; the next one seen gives the next photo. */
    public void resetFace() {
        lookForFace = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The session is closed before the device, and each callback fires only for a part that
        // was actually open.
        if (session != null) {
            session.close();
            session = null;
            callback.onStopPreview();
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
            callback.onClose();
        }
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        CameraManager manager = (CameraManager) surfaceView.getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            // The preview size is chosen for the display before the camera opens, and the view is
            // told it so that it can fit its shape to the camera's output.
            CameraSizes.SmartSize size = new CameraSizes().getPreviewOutputSize(surfaceView.getDisplay(), characteristics, SurfaceHolder.class);
            surfaceView.setPreviewSize(new Size(size.width, size.height), surfaceView.getWidth(), surfaceView.getHeight());
            int[] modes = characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
            // Takes the last face-detect mode the camera lists, e.g. FULL from {OFF, SIMPLE,
            // FULL}; with no list it falls back to OFF, in which case no faces are reported and no
            // photo is taken.
            faceDetectMode = modes == null || modes.length == 0 ? CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF : modes[modes.length - 1];
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    callback.onOpen();
                    // The session needs the open device, so the preview can only start from here.
                    startSession();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    cameraDevice = null;
                    callback.onClose();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                    callback.onError(new IllegalStateException("camera error " + error));
                }
            }, handler);
        } catch (CameraAccessException | IllegalArgumentException | SecurityException e) {
            callback.onError(e);
        }
    }

    /** The preview, with the camera's face detection on. */
    private void startSession() {
        try {
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(surfaceView.getHolder().getSurface());
            builder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, faceDetectMode);
            cameraDevice.createCaptureSession(Collections.singletonList(surfaceView.getHolder().getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession captureSession) {
                    session = captureSession;
                    try {
                        // The repeating request delivers every frame's result to faceCallback,
                        // which is what drives the photo.
                        captureSession.setRepeatingRequest(builder.build(), faceCallback, handler);
                        callback.onStartPreview();
                    } catch (CameraAccessException e) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession captureSession) {
                    callback.onError(new IllegalStateException("preview not configured"));
                }
            }, handler);
        } catch (CameraAccessException e) {
            callback.onError(e);
        }
    }

    /** The first frame in which the camera sees a face becomes the photo. */
    private final CameraCaptureSession.CaptureCallback faceCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            Face[] found = result.get(CaptureResult.STATISTICS_FACES);
            // Results arrive for every frame; clearing lookForFace first means only the first
            // frame with a face takes a photo, however many such frames follow.
            if (lookForFace && found != null && found.length > 0) {
                lookForFace = false;
                callback.onFaces(found.length);
                takePhoto();
            }
        }
    };

    private void takePhoto() {
        // The bitmap has the view's size, and PixelCopy scales the surface's current frame into
        // it.
        Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(surfaceView, bitmap, result -> {
            if (result != PixelCopy.SUCCESS) {
                // A failed copy re-arms the face trigger so the next frame with a face tries
                // again; a failed save below does the same.
                lookForFace = true;
                callback.onError(new IllegalStateException("photo not copied: " + result));
                return;
            }
            // The name carries the current time in milliseconds, which keeps successive photos in
            // the cache directory apart.
            File file = new File(surfaceView.getContext().getCacheDir(), "FACE_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                lookForFace = true;
                callback.onError(e);
                return;
            }
            callback.takePhoto(file.getAbsolutePath());
        }, handler);
    }
}
