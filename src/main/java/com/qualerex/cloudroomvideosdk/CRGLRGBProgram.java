/*
 * Supplies the three pieces the CRGLProgram base asks for to draw 32-bit frames from one texture:
 * the fragment shader, its single sampler name, and an upload of the whole frame buffer as one
 * RGBA plane from offset 0.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;

/**
 * Draws VFMT_ARGB32 frames: 32-bit ARGB pixels, stored as the bytes B, G, R, A.
 */
class CRGLRGBProgram extends CRGLProgram {
    @Override
    protected String fragmentShader() {
        // The .bgra swizzle reorders the sampled channels, so bytes stored B, G, R, A come out as
        // red, green, blue, alpha.
        return "precision mediump float;\n"
                + "varying vec2 vTexCoord;\n"
                + "uniform sampler2D sTexture;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(sTexture, vTexCoord).bgra;\n"
                + "}\n";
    }

    @Override
    protected String[] samplerNames() {
        return new String[]{"sTexture"};
    }

    @Override
    protected void uploadFrame(RawFrame frame) {
        uploadPlane(mTextures[0], GLES20.GL_RGBA, frame.frameWidth, frame.frameHeight, frame.dat, 0);
    }
}
