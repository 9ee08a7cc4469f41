package com.qualerex.cloudroomvideosdk;

/**
 * The object handed to native for QualerexQueue's events; the app uses none of them.
 */
final class QueueCallback {
    private static final String TAG = "QueueCallback";
    private static QueueCallback mInstance = null;

    static QueueCallback getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QueueCallback();
            }
        }
        return mInstance;
    }
}
