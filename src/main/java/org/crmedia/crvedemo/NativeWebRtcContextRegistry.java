package org.crmedia.crvedemo;

import android.content.Context;

/**
 * Keeps the application context for the native media engine.
 */
public class NativeWebRtcContextRegistry {
    static Context sAppContext = null;

    public void register(Context context) {
        sAppContext = context.getApplicationContext();
    }
}
