package com.david.hwmlkitlibrary.util;

import android.graphics.Bitmap;

public class BitmapUtils {
    /** The bitmap scaled to the given size (height first, as the callers pass the overlay's). */
    public static Bitmap scaleBitmap(Bitmap bitmap, int height, int width) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
