package com.velrotor.asvsnap.common;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 记录设备最近一次的方向（角度），录制时据此决定视频旋转
 */
public class OrientationDetector extends OrientationEventListener {

    private int orientation = 0;

    public OrientationDetector(Context context) {
        super(context);
        // The view only creates this and reads getOrientation, so it listens from the start.
        if (canDetectOrientation()) {
            enable();
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation != ORIENTATION_UNKNOWN) {
            this.orientation = orientation;
        }
    }

    public int getOrientation() {
        return orientation;
    }
}
