package com.qualerex.tool;

import android.app.ActivityManager;
import android.content.Context;

import java.util.UUID;

public class AndroidTool {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static float sp2px(Context context, float spValue) {
        return spValue * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static String CreateUUID() {
        return UUID.randomUUID().toString();
    }

    /** Colour as 8 hex digits, AARRGGBB. */
    public static String toHexEncoding(int color) {
        return String.format("%08X", color);
    }

    public static boolean supportOpenGLES20(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }
}
