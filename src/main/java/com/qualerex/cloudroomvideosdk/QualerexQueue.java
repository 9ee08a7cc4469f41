/*
 * Holds the single lazily created instance through which the SDK gives native the receiver for
 * queue events. setCallback is native and package-private, so only this package can call it.
 */
package com.qualerex.cloudroomvideosdk;

/**
 * Queue: natives only; its events go to QueueCallback.
 */
public final class QualerexQueue {
	private static String TAG = QualerexQueue.class.getSimpleName();
	private static QualerexQueue mInstance = null;

	private QualerexQueue() {
	}

	public static QualerexQueue getInstance() {
		synchronized (TAG) {
			if (mInstance == null) {
				mInstance = new QualerexQueue();
			}
		}
		return mInstance;
	}

	native void setCallback(QueueCallback callBack);
}
