/*
 * Says whether the device declares a camera flash, using the package manager's system features
 * rather than opening a camera.
 */
package com.zalrorex.paylibrary.phono;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraUtils {
    public static boolean hasFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
