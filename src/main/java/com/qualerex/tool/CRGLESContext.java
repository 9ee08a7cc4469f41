package com.qualerex.tool;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.qualerex.cloudroomvideosdk.CRLog;

/**
 * An EGL14 GLES 2.0 context with a window surface on a SurfaceTexture.
 */
public class CRGLESContext {
    private EGLDisplay mDisplay;
    private EGLContext mContext;
    private EGLSurface mSurface;

    public static CRGLESContext createGLContext(SurfaceTexture surfaceTexture) {
        CRGLESContext ctx = new CRGLESContext();
        if (!ctx.init(surfaceTexture)) {
            ctx.release();
            return null;
        }
        return ctx;
    }

    private boolean init(SurfaceTexture surfaceTexture) {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mDisplay == null || mDisplay == EGL14.EGL_NO_DISPLAY) {
            return false;
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            return false;
        }
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        if (!EGL14.eglChooseConfig(mDisplay, attribs, 0, configs, 0, 1, num, 0) || num[0] <= 0) {
            return false;
        }
        int[] ctxAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        mContext = EGL14.eglCreateContext(mDisplay, configs[0], EGL14.EGL_NO_CONTEXT, ctxAttribs, 0);
        if (mContext == null || mContext == EGL14.EGL_NO_CONTEXT) {
            return false;
        }
        mSurface = EGL14.eglCreateWindowSurface(mDisplay, configs[0], surfaceTexture, new int[]{EGL14.EGL_NONE}, 0);
        return mSurface != null && mSurface != EGL14.EGL_NO_SURFACE;
    }

    public boolean makeCurrent(String tag) {
        if (!EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
            CRLog.w(tag + " eglMakeCurrent fail:" + EGL14.eglGetError());
            return false;
        }
        return true;
    }

    public void swapBuffers() {
        EGL14.eglSwapBuffers(mDisplay, mSurface);
    }

    public void release() {
        if (mDisplay == null || mDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (mSurface != null) {
            EGL14.eglDestroySurface(mDisplay, mSurface);
        }
        if (mContext != null) {
            EGL14.eglDestroyContext(mDisplay, mContext);
        }
        EGL14.eglTerminate(mDisplay);
        mDisplay = null;
    }
}
