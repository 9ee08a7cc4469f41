package com.qualerex.cloudroomvideosdk;

/**
 * The object handed to native for QualerexHttpFileMgr's events; the app uses none of them.
 */
final class HttpFileMgrCallback {
    private static final String TAG = "HttpFileMgrCallback";
    private static HttpFileMgrCallback mInstance = null;

    static HttpFileMgrCallback getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new HttpFileMgrCallback();
            }
        }
        return mInstance;
    }
}
