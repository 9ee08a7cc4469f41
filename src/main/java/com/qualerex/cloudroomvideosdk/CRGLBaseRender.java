/*
 * Holds the state every renderer shares: a log tag, the frame format, the surface size from
 * onSurfaceChanged, and a background color kept as four floats in 0..1. Subclasses supply frame
 * drawing, clearing, teardown and render requests.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Color;
import android.graphics.SurfaceTexture;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

/**
 * A renderer of one CRGLTextureView, used on its render thread only.
 */
abstract class CRGLBaseRender {
    protected String mTag = "CRGLBaseRender";
    VIDEO_FORMAT mFormat = VIDEO_FORMAT.VFMT_UNKNOW;
    protected int mSurfaceWidth = 0;
    protected int mSurfaceHeight = 0;
    protected float mBGColorRed = 0f;
    protected float mBGColorGreen = 0f;
    protected float mBGColorBlue = 0f;
    protected float mBGColorAlpha = 1f;

    void updateLogTag(String strTag) {
        mTag = strTag;
    }

    void setBGColor(int color) {
        // Each channel is divided by 255, e.g. 0xFF336699 gives red 0.2, green 0.4, blue 0.6 and
        // alpha 1.
        mBGColorRed = Color.red(color) / 255f;
        mBGColorGreen = Color.green(color) / 255f;
        mBGColorBlue = Color.blue(color) / 255f;
        mBGColorAlpha = Color.alpha(color) / 255f;
    }

    void onSurfaceChanged(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    protected abstract void onFrame(RawFrame frame, SurfaceTexture surfaceTexture);

    protected abstract void clearRender();

    protected abstract void destroyRender();

    protected abstract void requestRender();
}
