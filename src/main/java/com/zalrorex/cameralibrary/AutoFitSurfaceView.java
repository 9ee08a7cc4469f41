package com.zalrorex.cameralibrary;

import android.content.Context;

/**
 * The camera component's preview window: the same auto-fitting SurfaceView as the face screen's.
 */
public class AutoFitSurfaceView extends AutoFitSurfaceFaceView {

    public AutoFitSurfaceView(Context context) {
        super(context);
    }
}
