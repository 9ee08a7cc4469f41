/*
 * Supplies a JPEG encoder for NV21 `YuvImage`s under Robolectric. It converts each pixel in the
 * requested rectangle from YUV to ARGB in fixed-point integer arithmetic, then hands the pixels to
 * Bitmap's JPEG compressor. Any other YUV format returns `false` without writing anything.
 */
package com.zalrorex.yidao;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/** Android's part that Robolectric leaves out: YuvImage's JPEG, an NV21 picture turned into RGB and compressed as a Bitmap. */
@Implements(YuvImage.class)
public class RobolectricYuvImage {
    @RealObject
    YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        if (image.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] yuv = image.getYuvData();
        // `frame` is the size of the Y plane; the interleaved chroma plane starts right after it.
        int w = image.getWidth(), frame = w * image.getHeight();
        int[] argb = new int[rect.width() * rect.height()];
        for (int y = rect.top; y < rect.bottom; y++) {
            for (int x = rect.left; x < rect.right; x++) {
                // Each 2x2 block shares one V,U pair. With w=4 and frame=8, pixel (3,1) gives c =
                // 8 + 0 + 1*2 = 10, so V is at 10 and U at 11.
                int c = frame + (y / 2) * w + (x / 2) * 2; // V and U, interleaved at half resolution
                // Values are scaled by 256, and the +128 rounds the later right shift by 8. For
                // example, Y=235 gives 298*219+128 = 65390, and 65390>>8 = 255.
                int l = 298 * ((yuv[y * w + x] & 0xff) - 16) + 128, v = (yuv[c] & 0xff) - 128, u = (yuv[c + 1] & 0xff) - 128;
                argb[(y - rect.top) * rect.width() + x - rect.left] = 0xff000000 | clamp(l + 409 * v) << 16 | clamp(l - 100 * u - 208 * v) << 8 | clamp(l + 516 * u);
            }
        }
        return Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(int value) {
        // Drops the 256 scale and limits the result to a byte. With Y=16 and U=V=128 every channel
        // is 128>>8 = 0, which is black.
        return Math.max(0, Math.min(255, value >> 8));
    }
}
