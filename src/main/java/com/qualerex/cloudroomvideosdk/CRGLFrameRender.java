/*
 * Draws RawFrames into a SurfaceTexture with OpenGL ES 2.0 through a CRGLProgram. The GL context
 * is created on the first onFrame from that frame's surface, and the program is initialised right
 * after. onFrame uploads a frame, requestRender clears to the background color, draws and swaps,
 * and clearRender empties the program's buffers. Each of these makes the context current first and
 * quietly returns if that fails. destroyRender frees the program's GL objects and the context, and
 * the next onFrame builds both again while the program object itself is kept.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.tool.CRGLESContext;

class CRGLFrameRender extends CRGLBaseRender {
    private final static String TAG = "CRGLFrameRender";

    private CRGLProgram mGLProgram = null;
    private CRGLESContext mGLESContext = null;

    public CRGLFrameRender(CRGLProgram program, int bgColor) {
        mGLProgram = program;
        setBGColor(bgColor);
    }

    @Override
    void updateLogTag(String strTag)
    {
        super.updateLogTag(strTag);

        if(null != mGLProgram)
        {
            mGLProgram.updateLogTag(strTag);
        }
    }
    private boolean initGLESContext(SurfaceTexture surfaceTexture)
    {
        // Once a context exists, the surfaceTexture argument is ignored, so a later call with
        // another surface still draws into the first one.
        if(mGLESContext != null) {
            return true;
        }
        mGLESContext = CRGLESContext.createGLContext(surfaceTexture);
        if(null==mGLESContext){
            CRLog.w("initGLESContext fail");
            return false;
        }
        // If the context cannot be made current, false is returned with the context still held;
        // onFrame then destroys it so the next frame starts over.
        if(!mGLESContext.makeCurrent("CRGLFrameRender initGLESContext")){
            return false;
        }

        // The program's GL objects are created only after the context is current, since they
        // belong to the current context.
        mGLProgram.initProgram();
        return true;
    }

    private void destroyGLESContext()
    {
        // Without making the context current the program cannot be freed; its objects go with the
        // context, which is released all the same. The program is kept for the next context.
        boolean current = (null == mGLESContext) || mGLESContext.makeCurrent("destoryGLESContext");
        if(current && null != mGLProgram)
        {
            mGLProgram.uninitProgram();
        }
        if(null != mGLESContext)
        {
            mGLESContext.release();
        }
        mGLESContext=null;
    }

    @Override
    protected void onFrame(RawFrame frame, SurfaceTexture surfaceTexture)
    {
        if(!initGLESContext(surfaceTexture))
        {
            // Tearing down on a failed setup means the next frame retries with a fresh context.
            destroyGLESContext();
            return;
        }

        if(null == mGLProgram)
        {
            return;
        }
        if(null == mGLESContext)
        {
            return;
        }
        try{
            if(!mGLESContext.makeCurrent("onFrame")){
                // A context that can no longer be made current is dropped and rebuilt on the next
                // frame.
                destroyGLESContext();
                return;
            }
            mGLProgram.updateFrame(frame);
        }catch (Exception e){
            e.printStackTrace();
        }
        return;
    }

    @Override
    protected void clearRender()
    {
        if(null == mGLESContext)
        {
            return;
        }
        if(!mGLESContext.makeCurrent("requestRender")){
            return;
        }
        if(null == mGLProgram){
            return;
        }
        mGLProgram.clearBuffer();
    }
    @Override
    protected void destroyRender()
    {
        destroyGLESContext();
    }

    @Override
    protected final void requestRender() {
        try{

            if(null == mGLESContext)
            {
                return;
            }
            if(!mGLESContext.makeCurrent("requestRender")){
                return;
            }

            // mSurfaceWidth, mSurfaceHeight and the background components come from
            // CRGLBaseRender; the viewport covers the whole surface.
            GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
            GLES20.glClearColor(mBGColorRed, mBGColorGreen, mBGColorBlue, mBGColorAlpha);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if(null != mGLProgram){
                mGLProgram.drawFrame();
            }
            // Presents the finished frame on the surface; without the swap nothing drawn here
            // becomes visible.
            mGLESContext.swapBuffers();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
