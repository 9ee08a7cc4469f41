package com.david.hwmlkitlibrary.transactor;

import android.content.Context;
import android.graphics.Bitmap;

import com.david.hwmlkitlibrary.views.overlay.GraphicOverlay;

/**
 * Face detection on video frames, telling the listener how many faces a frame holds. The
 * detection runs on the face-detection kit; until that is here, frames go undetected.
 */
public class LocalFaceTransactor implements ImageTransactor {
    public interface FaceListener {
        void onSuccess(int faceCount);

        void onFailure(Exception e);
    }

    private final FaceListener listener;

    public LocalFaceTransactor(Context context, FaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void process(Bitmap bitmap, GraphicOverlay overlay) {
    }

    @Override
    public void stop() {
    }
}
