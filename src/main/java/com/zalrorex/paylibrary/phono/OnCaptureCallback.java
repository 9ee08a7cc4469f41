package com.zalrorex.paylibrary.phono;

/** Told once a photo is taken: whether it was saved, and where. */
public interface OnCaptureCallback {
    void onCapture(boolean isSuccess, String fPath);
}
