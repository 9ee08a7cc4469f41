/*
 * Holds the single lazily created instance through which the SDK gives native the receiver for
 * HTTP file events. setCallback is native and package-private, so only code in this package can
 * set it.
 */
package com.qualerex.cloudroomvideosdk;

/**
 * HttpFileMgr: natives only; its events go to HttpFileMgrCallback.
 */
public final class QualerexHttpFileMgr {
	private static String TAG = QualerexHttpFileMgr.class.getSimpleName();
	private static QualerexHttpFileMgr mInstance = null;

	private QualerexHttpFileMgr() {
	}

	public static QualerexHttpFileMgr getInstance() {
		synchronized (TAG) {
			if (mInstance == null) {
				mInstance = new QualerexHttpFileMgr();
			}
		}
		return mInstance;
	}

	native void setCallback(HttpFileMgrCallback callBack);
}
