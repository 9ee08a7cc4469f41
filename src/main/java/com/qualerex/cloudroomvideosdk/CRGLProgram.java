/*
 * Owns a GLES 2.0 program, its textures and a full-screen quad. initProgram compiles the shared
 * vertex shader with the subclass's fragment shader, creates one texture per sampler and resets
 * the frame flag. updateFrame lets the subclass upload a frame and marks it present, drawFrame
 * binds texture i to unit i and draws the quad, and uninitProgram frees what init created. All of
 * these make GL calls, so they run on the thread whose context is current.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A GLES 2.0 program drawing textures over the whole viewport; subclasses give the fragment
 * shader, the texture samplers and how a frame is uploaded.
 */
abstract class CRGLProgram {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    // x, y, s, t of a triangle strip; t runs downwards as the rows of a frame do.
    private static final float[] QUAD = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f,
    };

    protected String mTag = "CRGLProgram";
    protected int mProgram = 0;
    protected int[] mTextures = null;
    /**
     * Set by updateFrame and cleared by initProgram, uninitProgram and clearBuffer; drawFrame does
     * nothing while it is false.
     */
    protected boolean mHasFrame = false;
    private FloatBuffer mQuad = null;

    /** Fragment shader source; it reads vTexCoord. */
    protected abstract String fragmentShader();

    /** Sampler uniform names, one texture each. */
    protected abstract String[] samplerNames();

    /** Uploads the frame into mTextures; the context is current. */
    protected abstract void uploadFrame(RawFrame frame);

    protected int textureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    void updateLogTag(String strTag) {
        mTag = strTag;
    }

    void initProgram() {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader());
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vs);
        GLES20.glAttachShader(mProgram, fs);
        GLES20.glLinkProgram(mProgram);
        // The shaders are only flagged for deletion here; GL keeps them while they are attached to
        // the program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        int[] status = new int[1];
        GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, status, 0);
        // A link failure is logged, and initialization carries on with the same program name.
        if (status[0] != GLES20.GL_TRUE) {
            CRLog.w(mTag + " link program fail:" + GLES20.glGetProgramInfoLog(mProgram));
        }
        // Uses a direct buffer in native byte order, as glVertexAttribPointer needs for
        // client-side vertex data, at 4 bytes per float.
        mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mQuad.put(QUAD).position(0);

        // One texture per sampler name, so the subclass's list fixes how many textures exist and
        // their unit order.
        mTextures = new int[samplerNames().length];
        GLES20.glGenTextures(mTextures.length, mTextures, 0);
        for (int tex : mTextures) {
            GLES20.glBindTexture(textureTarget(), tex);
            GLES20.glTexParameteri(textureTarget(), GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(textureTarget(), GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(textureTarget(), GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(textureTarget(), GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        mHasFrame = false;
    }

    private int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            CRLog.w(mTag + " compile shader fail:" + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    void uninitProgram() {
        // The null and zero checks let this run twice, or before initProgram, without deleting a
        // name again.
        if (mTextures != null) {
            GLES20.glDeleteTextures(mTextures.length, mTextures, 0);
            mTextures = null;
        }
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
        mHasFrame = false;
    }

    void updateFrame(RawFrame frame) {
        // Frames that arrive before initProgram or after uninitProgram are dropped, since
        // mTextures is null then.
        if (mTextures == null || frame == null) {
            return;
        }
        uploadFrame(frame);
        mHasFrame = true;
    }

    /** Forgets the frame, so drawFrame shows the background only. */
    void clearBuffer() {
        mHasFrame = false;
    }

    void drawFrame() {
        if (!mHasFrame || mProgram == 0) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        String[] samplers = samplerNames();
        for (int i = 0; i < mTextures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(textureTarget(), mTextures[i]);
            // Sampler i reads texture unit i; with three samplers, units 0, 1 and 2 are bound.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, samplers[i]), i);
        }
        int pos = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int tex = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mQuad.position(0);
        // A stride of 16 bytes is four floats per vertex: positions start at float 0 and texture
        // coordinates at float 2.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(pos);
        mQuad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(tex);
        // The four strip vertices form two triangles that cover the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tex);
    }

    /** Uploads a w x h plane of one-byte (LUMINANCE) or four-byte (RGBA) pixels. */
    protected void uploadPlane(int texture, int format, int w, int h, byte[] dat, int offset) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Byte alignment lets rows of any width upload; a 317-pixel LUMINANCE row is 317 bytes,
        // which is not a multiple of 4.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // slice() makes the plane start at index 0 of the buffer given to GL.
        ByteBuffer buf = ByteBuffer.wrap(dat, offset, dat.length - offset).slice();
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, w, h, 0, format, GLES20.GL_UNSIGNED_BYTE, buf);
    }
}
