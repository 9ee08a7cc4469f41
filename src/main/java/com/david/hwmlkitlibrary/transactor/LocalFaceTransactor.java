/*
 * Runs face detection on one bitmap per call. Its pixels are copied into an int array and handed
 * to FaceKit.detect with the size, each returned box becomes a Rect for the overlay, and then the
 * listener hears the face count. After stop(), every later call returns at once.
 */
package com.david.hwmlkitlibrary.transactor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.david.hwmlkitlibrary.views.overlay.GraphicOverlay;

import java.util.ArrayList;
import java.util.List;

import facekit.FaceKit;

/**
 * Face detection on video frames, telling the listener how many faces a frame holds and drawing
 * their boxes on the overlay. The detection runs on the face-detection kit.
 */
public class LocalFaceTransactor implements ImageTransactor {
    public interface FaceListener {
        void onSuccess(int faceCount);

        void onFailure(Exception e);
    }

    private final FaceListener listener;
    /**
     * Volatile so that a stop() called on another thread is seen by the next process() call.
     */
    private volatile boolean stopped;

    public LocalFaceTransactor(Context context, FaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void process(Bitmap bitmap, GraphicOverlay overlay) {
        if (stopped) {
            return;
        }
        try {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            // One ARGB int per pixel, with rows packed at stride width; a 640x480 frame takes
            // 307200 ints.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            List<Rect> faces = new ArrayList<>();
            for (int[] box : FaceKit.detect(pixels, width, height)) {
                faces.add(new Rect(box[0], box[1], box[2], box[3]));
            }
            if (overlay != null) {
                overlay.setBoxes(faces);
            }
            listener.onSuccess(faces.size());
        } catch (Exception e) {
            listener.onFailure(e);
        }
    }

    @Override
    public void stop() {
        stopped = true;
    }
}
