/*
 * A lazily created singleton that owns at most one Camera. openCamera always releases the current
 * one before opening again. startPreview, switchFlashLight, focus and tackPicture each check for a
 * null camera first, so they do nothing, return false or report failure when opening failed or the
 * camera was released.
 */
package com.zalrorex.paylibrary.phono;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The capture screen's camera: opened by MaskSurfaceView, which shows its preview. */
public class CameraHelper {
    private static final String TAG = "CameraHelper";
    private static CameraHelper instance;
    private Camera camera;

    /**
     * synchronized so two first calls cannot create two instances.
     */
    public static synchronized CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    void openCamera() {
        // Releasing first keeps a reopen from leaving the old camera held.
        releaseCamera();
        try {
            // If the camera is busy or missing, open throws; the exception is logged and camera
            // stays null.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "openCamera", e);
        }
    }

    void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "startPreview", e);
        }
    }

    void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** Turns the torch on if it is off and off if it is on; returns whether it is now on. */
    boolean switchFlashLight() {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        // If the mode is off, on becomes true and the torch is set; if the mode is torch, on
        // becomes false and the flash is turned off.
        boolean on = !Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return on;
    }

    public void focus() {
        if (camera != null) {
            // No focus callback is given, so the result of focusing is not reported.
            camera.autoFocus(null);
        }
    }

    /** Takes a photo, saves the JPEG in dir and tells callback its path. */
    public void tackPicture(final OnCaptureCallback callback, final String dir) {
        if (camera == null) {
            callback.onCapture(false, null);
            return;
        }
        // Only the JPEG callback is given; the photo is written under a millisecond timestamp name
        // in dir.
        camera.takePicture(null, null, (data, takenBy) -> {
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (IOException e) {
                Log.e(TAG, "tackPicture", e);
                // On a write error, callback gets false and no path, and the success call below is
                // skipped, so each capture reports once.
                callback.onCapture(false, null);
                return;
            }
            callback.onCapture(true, file.getAbsolutePath());
        });
    }
}
