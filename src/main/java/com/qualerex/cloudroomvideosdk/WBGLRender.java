/*
 * Owns an EGL context bound to a SurfaceTexture and draws the whiteboard program into it. The
 * constructor makes the context current and initializes the program; drawFrame clears to white,
 * draws and swaps; destroyGLESContext frees both. setSurfaceSize must come before drawFrame, or
 * the viewport stays 0 by 0.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.qualerex.tool.CRGLESContext;

/**
 * The whiteboard page's GL context on its render thread: created current with the program set up.
 */
class WBGLRender {
    private WBGLProgram mGLProgram;
    private CRGLESContext mGLESContext;
    private int mWidth = 0;
    private int mHeight = 0;

    WBGLRender(WBGLProgram program, SurfaceTexture surfaceTexture) {
        mGLProgram = program;
        mGLESContext = CRGLESContext.createGLContext(surfaceTexture);
        // If the context cannot be created, mGLESContext stays null and every later call returns
        // at once.
        if (mGLESContext != null && mGLESContext.makeCurrent("WBGLRender")) {
            mGLProgram.initProgram();
        }
    }

    void setSurfaceSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    void drawFrame() {
        if (mGLESContext == null || !mGLESContext.makeCurrent("WBGLRender drawFrame")) {
            return;
        }
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClearColor(1f, 1f, 1f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        mGLProgram.drawFrame();
        mGLESContext.swapBuffers();
    }

    void destroyGLESContext() {
        if (mGLESContext == null) {
            return;
        }
        // The program's GL objects are freed only when the context can be made current. release
        // runs either way, and nulling the field makes repeat calls no-ops.
        if (mGLESContext.makeCurrent("WBGLRender destory")) {
            mGLProgram.uninitProgram();
        }
        mGLESContext.release();
        mGLESContext = null;
    }
}
