package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES11Ext;

import com.qualerex.cloudroomvideosdk.model.RawFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Draws VFMT_OESTEXTURE frames: an external (camera) texture of a shared context, whose name the
 * frame carries in dat as one native-order int.
 */
class CRGLOESProgram extends CRGLProgram {
    @Override
    protected String fragmentShader() {
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "varying vec2 vTexCoord;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                + "}\n";
    }

    @Override
    protected String[] samplerNames() {
        return new String[]{"sTexture"};
    }

    @Override
    protected int textureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    /** The texture belongs to the frame's producer: it is not deleted here. */
    @Override
    void uninitProgram() {
        mTextures = null;
        super.uninitProgram();
    }

    @Override
    protected void uploadFrame(RawFrame frame) {
        if (frame.dat != null && frame.dat.length >= 4) {
            mTextures[0] = ByteBuffer.wrap(frame.dat).order(ByteOrder.nativeOrder()).getInt();
        }
    }
}
