package com.david.hwmlkitlibrary.util;

import android.graphics.Bitmap;

public class BitmapUtils {
    /**
     * The bitmap scaled to the given size (height first, as the callers pass the overlay's); null
     * for no bitmap (a frame that did not decode).
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int height, int width) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
