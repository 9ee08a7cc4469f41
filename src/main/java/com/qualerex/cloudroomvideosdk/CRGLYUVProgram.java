/*
 * Draws planar YUV frames with three single-channel textures, one per plane, and converts them to
 * RGB in the fragment shader. uploadFrame cuts the one frame buffer into the three planes by
 * offset. samplerNames lists the samplers in the same Y, U, V order as the textures that
 * uploadFrame fills.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;

/**
 * Draws VFMT_YUV420P frames: the Y plane, then the U and V planes at half width and height.
 */
class CRGLYUVProgram extends CRGLProgram {
    @Override
    protected String fragmentShader() {
        // The chroma samples are shifted down by 0.5, centering them on zero before the conversion
        // coefficients apply.
        return "precision mediump float;\n"
                + "varying vec2 vTexCoord;\n"
                + "uniform sampler2D sTexY;\n"
                + "uniform sampler2D sTexU;\n"
                + "uniform sampler2D sTexV;\n"
                + "void main() {\n"
                + "  float y = texture2D(sTexY, vTexCoord).r;\n"
                + "  float u = texture2D(sTexU, vTexCoord).r - 0.5;\n"
                + "  float v = texture2D(sTexV, vTexCoord).r - 0.5;\n"
                + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
                + "}\n";
    }

    @Override
    protected String[] samplerNames() {
        return new String[]{"sTexY", "sTexU", "sTexV"};
    }

    @Override
    protected void uploadFrame(RawFrame frame) {
        int w = frame.frameWidth;
        int h = frame.frameHeight;
        // Rounding up keeps the last chroma column and row of odd sizes: a 5x3 frame gives 3x2
        // chroma planes, with U at byte 15 and V at byte 21.
        int cw = (w + 1) / 2;
        int ch = (h + 1) / 2;
        uploadPlane(mTextures[0], GLES20.GL_LUMINANCE, w, h, frame.dat, 0);
        uploadPlane(mTextures[1], GLES20.GL_LUMINANCE, cw, ch, frame.dat, w * h);
        uploadPlane(mTextures[2], GLES20.GL_LUMINANCE, cw, ch, frame.dat, w * h + cw * ch);
    }
}
