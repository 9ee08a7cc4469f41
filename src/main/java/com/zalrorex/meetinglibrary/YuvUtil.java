/*
 * Declares native YUV routines for I420 and NV21 frames, backed by the yuvutil library; callers
 * supply both the input and the output arrays.
 */
package com.zalrorex.meetinglibrary;

public class YuvUtil {
    static {
        // Runs once when the class is first initialized; if the library cannot be loaded,
        // initialization fails and no method here can be called.
        System.loadLibrary("yuvutil");
    }

    /**
     * Both formats hold width*height*3/2 bytes, so 640x480 needs 460800.
     */
    public static native void yuvI420ToNV21(byte[] i420, byte[] nv21, int width, int height);

    public static native void rotateNV21(byte[] input, byte[] output, int width, int height, int degrees, boolean isNV21);

    public static native void mirrorNV21(byte[] input, byte[] output, int width, int height);

    public static native void cropYUV(byte[] input, int inputWidth, int inputHeight, byte[] output, int outputWidth, int outputHeight, int startX, int startY);

    public static native void scaleNV21(byte[] data, byte[] output, int srcWidth, int srcHeight, int dstWidth, int dstHeight);

    public static native void compressYUV(byte[] input, int inputWidth, int inputHeight, byte[] output, int outputWidth, int outputHeight, int startX, int startY, boolean isNV21);
}
