/*
 * Runs face detection on camera frames in the background. putYUVData feeds a queue of at most five
 * frames that drops the oldest when full. start schedules a task that takes one frame per run,
 * converts it from NV21 through JPEG to an RGB_565 bitmap, halves it and runs Android's
 * FaceDetector. Accepted faces are mapped into view coordinates and handed to the listener.
 * setViewHeightAndWidth must supply the view size first. stop cancels the task and shuts the pool
 * down, and a later start builds a fresh pool.
 */
package com.zalrorex.meetinglibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.FaceDetector;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.VideoFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 开启人脸检测的线程服务
 * ClassName:StartEncoderScheduledExecutorService
 * Description:     开启编码时的线程池及任务
 */
public class StartEncoderScheduledExecutorService {
    private static final String TAG = "StartEncoderScheduledEx";

    /**
     * The single periodic detection task; start and stop both cancel it so no more than one runs.
     */
    private ScheduledFuture encodeScheduledFuture = null;
    private ScheduledExecutorService schedules;

    private MyFaceDetectionListener faceDetectionListener;

    private int viewHeight;
    private int viewWidth;

    //YUV图像缩小倍数的比例
    private final float reduceScale = 0.5f;
    //人脸检测后的人脸框放大倍数
    private final float amplifyScale = 2;
    //人脸检测的最小两眼距离
    private final int minEyesDistance = 50;


    private final ArrayBlockingQueue<VideoFrame> YUVQueue;
    private final int queueSize = 5;


    public StartEncoderScheduledExecutorService() {
        // Ten threads at first; after stop, start replaces the pool with a two-thread one.
        schedules = Executors.newScheduledThreadPool(10);
        YUVQueue = new ArrayBlockingQueue<>(queueSize);
    }

    /**
     * 队列中放入YUV数据，并判断队列是否已满
     *
     * @param dat 视频帧
     */
    public void putYUVData(VideoFrame dat) {
        // Dropping the oldest frame keeps detection on the newest ones: with five queued, a sixth
        // evicts the first.
        if (YUVQueue.size() >= queueSize) {
            Log.d("encode_lost", "****************");
            YUVQueue.poll();
        }
        YUVQueue.add(dat);
    }

    public void setFaceDetectionListener(MyFaceDetectionListener faceDetectionListener) {
        this.faceDetectionListener = faceDetectionListener;
    }

    /**
     * 关闭线程池
     */
    public void stop() {
        if (encodeScheduledFuture != null && !encodeScheduledFuture.isCancelled()) {
            encodeScheduledFuture.cancel(true);
            encodeScheduledFuture = null;
        }


        if (schedules != null && !schedules.isShutdown()) {
            // A shut-down pool cannot take new tasks, which is why start checks isShutdown and
            // rebuilds.
            schedules.shutdownNow();
        }
    }

    /**
     * 开启定时任务，从队列中取帧做人脸检测
     */
    public void start() {
        if (schedules == null || schedules.isShutdown()) {
            schedules = Executors.newScheduledThreadPool(2);
        }

        if (encodeScheduledFuture != null && !encodeScheduledFuture.isCancelled()) {
            encodeScheduledFuture.cancel(true);
            encodeScheduledFuture = null;
        }

        // With a fixed delay, each run starts 10 ms after the previous one ends, so runs never
        // overlap; the first run starts at once.
        encodeScheduledFuture = schedules.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // When the queue is empty, the run does nothing and waits for the next tick.
                if (YUVQueue.size() > 0) {

                    VideoFrame videoFrame;
                    videoFrame = YUVQueue.poll();
                    byte[] dat = videoFrame.dat;

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    Bitmap rawBitmap = null;
                    try {
                        int mWidth = videoFrame.frameWidth;
                        int mHeight = videoFrame.frameHeight;

                        byte[] rotatedData = new byte[mWidth * mHeight * 3 / 2];
                        YuvImage yuvImage = new YuvImage(dat, ImageFormat.NV21, mWidth, mHeight, null);
                        // Compresses the whole frame at JPEG quality 60 so BitmapFactory can
                        // decode it.
                        yuvImage.compressToJpeg(new Rect(0, 0, mWidth, mHeight), 60, out);


                        byte[] imageBytes = out.toByteArray();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Android's FaceDetector only accepts RGB_565 bitmaps.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        rawBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);


                        //图片取一半
                        Bitmap bitmap = BitmapUtils.scaleBitmap(rawBitmap, reduceScale);

                        out.reset();

                        int maxFaceDetected = 3;
                        FaceDetector.Face[] faces = new FaceDetector.Face[maxFaceDetected];
                        FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), maxFaceDetected);
                        faceDetector.findFaces(bitmap, faces);
                        List<Rect> faceRect = new ArrayList<>();
                        List<Rect> faceRects = new ArrayList<>();

                        // findFaces fills at most three slots and leaves the rest null.
                        for (FaceDetector.Face face : faces) {
                            if (face == null) continue;

                            // A face needs confidence of at least 0.41 and an eye distance of at
                            // least 50 px in the halved bitmap.
                            if (face.confidence() < 0.41) {
                                continue;
                            }
                            PointF eyesMP = new PointF();
                            face.getMidPoint(eyesMP);
                            Rect rect = new Rect();
                            Rect rects_ = new Rect();
                            float eyesDis = face.eyesDistance();
                            if (eyesDis < minEyesDistance) {
                                continue;
                            }
                            // This box is in full-frame pixels: the midpoint is doubled, but the
                            // half-side stays eyesDis. For example, midpoint (100, 80) with
                            // eyesDis 60 gives left 140, right 260, top 100, bottom 220.
                            rect.left = (int) (eyesMP.x * amplifyScale - eyesDis);
                            rect.right = (int) (eyesMP.x * amplifyScale + eyesDis);
                            rect.top = (int) (eyesMP.y * amplifyScale - eyesDis);
                            rect.bottom = (int) (eyesMP.y * amplifyScale + eyesDis);
                            faceRect.add(rect);

                            // Scales the bitmap to cover the view, then shifts by half the
                            // overflow. For example, a 320x240 bitmap on a 1080-wide, 1920-high
                            // view gives ratio 8, horizontal offset 740 and vertical offset 0.
                            // Midpoint (160, 120) with eyesDis 60 then gives left 60, right 1020,
                            // top 480, bottom 1440. If no view size was set, the ratio is 0 and
                            // every box collapses to zero.
                            float ratio = Math.max(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
                            float padding_x = (bitmap.getHeight() * ratio - getHeight()) / 2;
                            float padding_y = (bitmap.getWidth() * ratio - getWidth()) / 2;
                            float newEyesDis = face.eyesDistance() * ratio;
                            rects_.left = (int) ((eyesMP.x * ratio - padding_y) - newEyesDis);
                            rects_.right = (int) ((eyesMP.x * ratio - padding_y) + newEyesDis);
                            rects_.top = (int) ((eyesMP.y * ratio - padding_x) - newEyesDis);
                            rects_.bottom = (int) ((eyesMP.y * ratio - padding_x) + newEyesDis);
                            faceRects.add(rects_);
                        }

                        // Called for every processed frame, even with an empty list when no face
                        // passed the filters.
                        if (faceDetectionListener != null) {
                            faceDetectionListener.onFaceDetectionByBitmap(faceRects);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (rawBitmap != null) {
                            rawBitmap.recycle();
                        }
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    private int getHeight() {
        return viewHeight;
    }

    public int getWidth() {
        return viewWidth;
    }

    /**
     * Takes height before width.
     */
    public void setViewHeightAndWidth(int height, int width) {
        this.viewHeight = height;
        this.viewWidth = width;
        Log.i(TAG, "height = " + height + "，width = " + width);
    }
}
