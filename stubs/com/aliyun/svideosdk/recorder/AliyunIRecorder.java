/* Stand-in of the Aliyun short-video SDK (not served): a recorder on a plain camera.
 * The preview is a frame of one colour per camera with the watermarks drawn on it, shown on the display view. Each
 * recording writes a clip file next to the output path (a stand-in video: one line holding its length in ms) and
 * reports progress every 100 ms; finishing joins the clips into the output path. */
package com.aliyun.svideosdk.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.effect.EffectFilter;
import com.aliyun.svideosdk.common.struct.effect.EffectImage;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class AliyunIRecorder {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ClipManager clipManager = new ClipManager();
    private final List<EffectImage> images = new ArrayList<>();
    private SurfaceView displayView;
    private MediaInfo mediaInfo = new MediaInfo();
    private CameraType camera = CameraType.BACK;
    private RecordCallback callback;
    private String outputPath;
    private boolean previewing;
    private long recordStart = -1;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            long total = clipManager.getDuration() + SystemClock.uptimeMillis() - recordStart;
            if (callback != null) {
                callback.onProgress(total);
            }
            if (total >= clipManager.maxDuration) {
                stopRecording();
                if (callback != null) {
                    callback.onMaxDuration();
                }
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    public AliyunIRecorder(Context context) {
        this.context = context;
    }

    public void setDisplayView(SurfaceView view) {
        displayView = view;
    }

    public void setMediaInfo(MediaInfo info) {
        mediaInfo = info;
    }

    public void setCamera(CameraType type) {
        camera = type;
    }

    public int switchCamera() {
        camera = camera == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
        drawPreview();
        return camera.getType();
    }

    /**
     * The flash mode is never applied in this stub; the result only tells whether the back camera
     * is selected, whereas the SDK's recorder switches the camera's flash.
     */
    public boolean setLight(FlashType type) {
        return camera == CameraType.BACK;
    }

    public void setRecordCallBack(RecordCallback recordCallback) {
        callback = recordCallback;
    }

    public void setOutputPath(String path) {
        outputPath = path;
    }

    public void startPreview() {
        previewing = true;
        if (callback != null) {
            callback.onInitReady();
        }
        drawPreview();
        if (callback != null) {
            callback.onDrawReady();
        }
    }

    public void stopPreview() {
        previewing = false;
        if (displayView != null) {
            displayView.setForeground(null);
        }
    }

    /**
     * Both filter calls ignore their filter in this stub, unlike the SDK's recorder, which applies
     * the filter to the preview and the recording.
     */
    public void applyFilter(EffectFilter effectFilter) {
    }

    public void applyAnimationFilter(EffectFilter effectFilter) {
    }

    public void addImage(EffectImage image) {
        images.add(image);
        drawPreview();
    }

    public void removeImage(EffectImage image) {
        images.remove(image);
        drawPreview();
    }

    public void takePhoto(boolean needBitmap) {
        Bitmap frame = frame();
        if (callback == null) {
            return;
        }
        if (needBitmap) {
            callback.onPictureBack(frame);
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            callback.onPictureDataBack(out.toByteArray());
        }
    }

    public void takePicture(boolean needBitmap) {
        takePhoto(needBitmap);
    }

    public void startRecording() {
        if (recordStart < 0) {
            recordStart = SystemClock.uptimeMillis();
            handler.postDelayed(progress, 100);
        }
    }

    public void stopRecording() {
        if (recordStart < 0) {
            return;
        }
        long duration = SystemClock.uptimeMillis() - recordStart;
        cancelRecording();
        File clip = new File(new File(outputPath).getParentFile(), "clip" + System.nanoTime() + ".mp4");
        boolean valid = duration > 0;
        try {
            clip.getParentFile().mkdirs();
            Files.write(clip.toPath(), (duration + "\n").getBytes());
        } catch (IOException e) {
            valid = false;
        }
        if (valid) {
            clipManager.paths.add(clip.getAbsolutePath());
            clipManager.durations.add((int) duration);
        }
        if (callback != null) {
            callback.onComplete(valid, duration);
        }
    }

    public void cancelRecording() {
        handler.removeCallbacks(progress);
        recordStart = -1;
    }

    public void finishRecording() {
        stopRecording();
        try {
            File out = new File(outputPath);
            Files.write(out.toPath(), new byte[0]);
            for (String path : clipManager.paths) {
                Files.write(out.toPath(), Files.readAllBytes(new File(path).toPath()), StandardOpenOption.APPEND);
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(-1);
            }
            return;
        }
        if (callback != null) {
            callback.onFinish(outputPath);
        }
    }

    public void finishRecordingForEdit() {
        finishRecording();
    }

    public ClipManager getClipManager() {
        return clipManager;
    }

    public void destroy() {
        cancelRecording();
        callback = null;
    }

    /**
     * From here to setMute, every setter ignores its argument in this stub, whereas the SDK's
     * recorder applies each of these settings to the camera or to the encoded recording.
     */
    public void setExposureCompensationRatio(float ratio) {
    }

    public void setBeautyStatus(boolean on) {
    }

    public void setBeautyLevel(int level) {
    }

    public void setGop(int gop) {
    }

    public void setVideoQuality(VideoQuality quality) {
    }

    public void setVideoBitrate(int bitrate) {
    }

    public void setFocusMode(int mode) {
    }

    public void setFocus(float x, float y) {
    }

    public void setZoom(float zoom) {
    }

    public void setRotation(int rotation) {
    }

    public void setFaceDetectRotation(int angle) {
    }

    public void setRecordRotation(int rotation) {
    }

    public void setMute(boolean mute) {
    }

    /** One camera frame: the camera's colour with the watermarks on it. */
    private Bitmap frame() {
        Bitmap frame = Bitmap.createBitmap(mediaInfo.getVideoWidth(), mediaInfo.getVideoHeight(), Bitmap.Config.ARGB_8888);
        frame.eraseColor(camera == CameraType.BACK ? 0xFF2E6E5E : 0xFF5E3E7E);
        Canvas canvas = new Canvas(frame);
        float w = frame.getWidth(), h = frame.getHeight();
        for (EffectImage image : images) {
            if (image.bitmap != null) {
                canvas.drawBitmap(image.bitmap, null, new RectF((image.x - image.width / 2) * w, (image.y - image.height / 2) * h,
                        (image.x + image.width / 2) * w, (image.y + image.height / 2) * h), null);
            }
        }
        return frame;
    }

    private void drawPreview() {
        if (previewing && displayView != null) {
            displayView.setForeground(new BitmapDrawable(context.getResources(), frame()));
        }
    }

    /** The recorded clips, oldest first. */
    public static class ClipManager {
        final List<String> paths = new ArrayList<>();
        final List<Integer> durations = new ArrayList<>();
        int maxDuration = Integer.MAX_VALUE;

        public void setMaxDuration(int max) {
            maxDuration = max;
        }

        public void setMinDuration(int min) {
        }

        public int getDuration() {
            int total = 0;
            for (int d : durations) {
                total += d;
            }
            return total;
        }

        public int getPartCount() {
            return paths.size();
        }

        public void deletePart() {
            deletePart(paths.size() - 1);
        }

        public void deletePart(int index) {
            if (index >= 0 && index < paths.size()) {
                new File(paths.remove(index)).delete();
                durations.remove(index);
            }
        }

        public void deleteAllPart() {
            while (!paths.isEmpty()) {
                deletePart();
            }
        }

        public List<String> getVideoPathList() {
            return new ArrayList<>(paths);
        }
    }
}
