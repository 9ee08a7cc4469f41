/*
 * Single-method listener interface that hands a caller the resulting image as an Android Bitmap.
 */
package com.david.hwmlkitlibrary.callback;

import android.graphics.Bitmap;

public interface ImageSegmentationResultCallBack {
    void callResultBitmap(Bitmap bitmap);
}
