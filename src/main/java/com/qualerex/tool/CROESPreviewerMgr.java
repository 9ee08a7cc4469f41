package com.qualerex.tool;

/**
 * Shared manager of the camera's OES texture previews.
 */
public class CROESPreviewerMgr {
    private static CROESPreviewerMgr mInstance = null;

    public static synchronized CROESPreviewerMgr getInstance() {
        if (mInstance == null) {
            mInstance = new CROESPreviewerMgr();
        }
        return mInstance;
    }
}
