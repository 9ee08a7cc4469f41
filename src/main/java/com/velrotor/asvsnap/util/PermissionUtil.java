/*
 * Checks camera, microphone, and external storage read and write permissions for an Activity, and
 * reports the outcome to a listener. requestPermissions asks the system only for the permissions
 * not yet granted and keeps the listener. The Activity must then forward its
 * onRequestPermissionsResult to this same shared instance so the stored listener is called. When
 * nothing is missing, or the activity is null, the listener is told success at once.
 */
package com.velrotor.asvsnap.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Request code that marks this class's own request, so results carrying any other code are
     * ignored.
     */
    private static final int PERMISSION_REQ_ID = 32;

    private static PermissionUtil instance;

    /**
     * Only one listener is kept, so a second request made before the first result arrives replaces
     * it, and only the newer caller is notified.
     */
    private OnPermissionListener mPermissionListener;

    public static PermissionUtil getInstance() {
        if (instance == null) {
            synchronized (PermissionUtil.class) {
                if (instance == null) {
                    instance = new PermissionUtil();
                }
            }
        }
        return instance;
    }

    public void requestPermissions(Activity activity, OnPermissionListener listener) {
        // A null activity skips every check and falls through to report success.
        if (activity != null) {
            List<String> deniedPermissions = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (deniedPermissions.size() > 0) { // 请求权限
                //需要请求的权限数组
                mPermissionListener = listener;
                String[] permissions = deniedPermissions.toArray(new String[0]);
                ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQ_ID);
                return;
            }
        }
        if (listener != null) {
            listener.onCompleted(true, "");
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, which Android delivers when the request is interrupted, produces
        // no callback, so the listener may never hear back.
        if (requestCode == PERMISSION_REQ_ID && grantResults != null && grantResults.length > 0) {
            boolean allGranted = true;
            // Stops at the first denied entry and reports only that permission's message. For
            // example, results granted, denied, denied for camera, audio and write give one
            // failure callback, naming audio.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    if (mPermissionListener != null) {
                        mPermissionListener.onCompleted(false, getPermissionMsg(permissions[i]));
                    }
                    break;
                }
            }
            if (allGranted && mPermissionListener != null) {
                mPermissionListener.onCompleted(true, "");
            }
        }
    }

    /**
     * Maps each of the four requested permissions to its own message, and any other permission
     * yields an empty string.
     */
    private String getPermissionMsg(String permission) {
        String msg = "";
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            msg = "存储卡写权限被禁止啦！";
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            msg = "相机权限被禁止啦！";
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            msg = "麦克风权限被禁止啦！";
        } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            msg = "存储卡读权限被禁止啦！";
        }
        return msg;
    }

    public interface OnPermissionListener {

        void onCompleted(boolean success, String msg);

    }

}
