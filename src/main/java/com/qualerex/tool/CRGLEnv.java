package com.qualerex.tool;

/**
 * Shared GL environment of the SDK.
 */
public class CRGLEnv {
    private static CRGLEnv mInstance = null;

    public static synchronized CRGLEnv getInstance() {
        if (mInstance == null) {
            mInstance = new CRGLEnv();
        }
        return mInstance;
    }
}
