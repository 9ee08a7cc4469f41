package com.qualerex.tool;

import android.content.Context;

/**
 * Camera capture settings the SDK starts with.
 */
public class CameraBase {
    static Context mContext = null;

    public static void initVideoCatch(Context context, boolean useTexture, boolean mirror) {
        mContext = context.getApplicationContext();
    }
}
