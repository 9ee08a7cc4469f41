package com.david.hwmlkitlibrary.transactor;

import android.graphics.Bitmap;

import com.david.hwmlkitlibrary.views.overlay.GraphicOverlay;

/**
 * Takes the frames of a video one bitmap at a time and draws its results on the overlay.
 */
public interface ImageTransactor {
    void process(Bitmap bitmap, GraphicOverlay overlay);

    void stop();
}
