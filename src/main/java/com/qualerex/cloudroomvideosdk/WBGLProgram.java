/*
 * A CRGLProgram that shows an Android Bitmap instead of raw frames. The shader samples one texture
 * unchanged, and uploadFrame does nothing. updateTexture loads the bitmap into texture 0 and sets
 * mHasFrame.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.qualerex.cloudroomvideosdk.model.RawFrame;

/**
 * Draws the whiteboard page bitmap as one texture.
 */
class WBGLProgram extends CRGLProgram {
    @Override
    protected String fragmentShader() {
        return "precision mediump float;\n"
                + "varying vec2 vTexCoord;\n"
                + "uniform sampler2D sTexture;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                + "}\n";
    }

    @Override
    protected String[] samplerNames() {
        return new String[]{"sTexture"};
    }

    @Override
    protected void uploadFrame(RawFrame frame) {
    }

    void updateTexture(Bitmap bitmap) {
        // While mTextures is null there is no texture to fill, so the bitmap is dropped and
        // mHasFrame is left unchanged.
        if (mTextures == null || bitmap == null) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        // Like every GLES20 call, this needs the context current on the calling thread. The
        // texture takes the bitmap's size and format.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        mHasFrame = true;
    }
}
