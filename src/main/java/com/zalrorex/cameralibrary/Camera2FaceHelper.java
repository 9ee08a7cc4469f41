package com.zalrorex.cameralibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.FaceDetector;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Camera2 preview on an AutoFitSurfaceFaceView that looks for a face in the preview frames and,
 * once one is seen, saves that frame as a photo and hands its path to takePhoto. resetFace starts
 * looking again.
 */
public class Camera2FaceHelper implements SurfaceHolder.Callback, ImageReader.OnImageAvailableListener {
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AutoFitSurfaceFaceView surfaceView;
    private String cameraId;
    private CameraCallback callback;
    private CameraDevice camera;
    private CameraCaptureSession session;
    private ImageReader imageReader;
    private volatile boolean lookForFace = true;

    public void init(AutoFitSurfaceFaceView surfaceView, int cameraId, CameraCallback callback) {
        this.surfaceView = surfaceView;
        this.cameraId = String.valueOf(cameraId);
        this.callback = callback;
        surfaceView.getHolder().addCallback(this);
        if (surfaceView.getHolder().getSurface().isValid()) {
            openCamera();
        }
    }

    /** Looks for a face again; the next frame that shows one becomes the next photo. */
    public void resetFace() {
        lookForFace = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        if (camera != null) {
            return;
        }
        Context context = surfaceView.getContext();
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        surfaceView.setPreviewSize(new android.util.Size(WIDTH, HEIGHT), surfaceView.getWidth(), surfaceView.getHeight());
        try {
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    camera = device;
                    callback.onOpen();
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    device.close();
                    camera = null;
                    callback.onClose();
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    device.close();
                    camera = null;
                    callback.onError(new IllegalStateException("camera " + cameraId + " error " + error));
                }
            }, handler);
        } catch (CameraAccessException | RuntimeException e) {
            callback.onError(e);
        }
    }

    private void startPreview() {
        imageReader = ImageReader.newInstance(WIDTH, HEIGHT, ImageFormat.JPEG, 2);
        imageReader.setOnImageAvailableListener(this, handler);
        try {
            camera.createCaptureSession(Arrays.asList(surfaceView.getHolder().getSurface(), imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession captureSession) {
                            session = captureSession;
                            try {
                                CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                builder.addTarget(surfaceView.getHolder().getSurface());
                                builder.addTarget(imageReader.getSurface());
                                session.setRepeatingRequest(builder.build(), null, handler);
                                callback.onStartPreview();
                            } catch (CameraAccessException | RuntimeException e) {
                                callback.onError(e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession captureSession) {
                            callback.onError(new IllegalStateException("camera " + cameraId + " session not configured"));
                        }
                    }, handler);
        } catch (CameraAccessException | RuntimeException e) {
            callback.onError(e);
        }
    }

    /** Each preview frame: while looking, the faces in it are counted, and the first frame with one is the photo. */
    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireNextImage();
        if (image == null) {
            return;
        }
        byte[] jpeg;
        try {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            jpeg = new byte[buffer.remaining()];
            buffer.get(jpeg);
        } finally {
            image.close();
        }
        if (!lookForFace) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        if (frame == null) {
            return;
        }
        // FaceDetector needs an even width
        int faces = new FaceDetector(frame.getWidth() & ~1, frame.getHeight(), 1)
                .findFaces(Bitmap.createBitmap(frame, 0, 0, frame.getWidth() & ~1, frame.getHeight()), new FaceDetector.Face[1]);
        callback.onFaces(faces);
        if (faces > 0) {
            lookForFace = false;
            File photo = new File(surfaceView.getContext().getCacheDir(), "face.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(jpeg);
            } catch (Exception e) {
                lookForFace = true;
                callback.onError(e);
                return;
            }
            callback.takePhoto(photo.getAbsolutePath());
        }
    }

    private void closeCamera() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (camera != null) {
            camera.close();
            camera = null;
            callback.onClose();
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }
}
