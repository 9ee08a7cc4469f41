/*
 * Runs the device's first listed camera through Camera2 into an AutoFitSurfaceView. Photos are
 * taken by copying the preview's pixels, video is recorded by MediaRecorder as a second session
 * target, and getDB takes a one-shot microphone level with AudioRecord. The view's surface drives
 * the camera: creation opens it, opening starts a preview-only session, and destruction closes the
 * session, the device and any recorder. startRecorder and stopRecorder swap sessions by calling
 * startSession with and without the recorder's surface, and previewSize from openCamera sets the
 * video size.
 */
package com.zalrorex.cameralibrary;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceHolder;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera2 preview in an AutoFitSurfaceView, photos from the preview, video recording with MediaRecorder
 * and the microphone level with AudioRecord. The camera opens when the view's surface is created and closes
 * when it is destroyed; every step is reported to the CameraCallback on the main thread.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraHelp implements SurfaceHolder.Callback {

    private final static String TAG = "CameraHelp";
    /**
     * Sample rate in Hz of getDB's AudioRecord.
     */
    private static final int SAMPLE_RATE = 8000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AutoFitSurfaceView surfaceView;
    private CameraCallback callback;
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    private Size previewSize;
    private int faceDetectMode;
    /**
     * Face count last reported; because it starts at 0, a preview with no faces produces no
     * callback until a face appears.
     */
    private int faces;
    private MediaRecorder mediaRecorder;
    /**
     * Output file of the current or last recording, read by stopRecorder for the path it reports.
     */
    private File recordFile;

    public void init(AutoFitSurfaceView surfaceView, CameraCallback callback) {
        this.surfaceView = surfaceView;
        this.callback = callback;
        surfaceView.getHolder().addCallback(this);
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
        if (session != null) {
            session.close();
            session = null;
            callback.onStopPreview();
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
            callback.onClose();
        }
        // Runs after cameraDevice is set to null, so stopRecorder only finishes the file and does
        // not start a new preview session on a closed camera.
        stopRecorder();
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        CameraManager manager = (CameraManager) surfaceView.getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            // Having no camera becomes a CameraAccessException, so it reaches the same onError
            // path as other access failures.
            if (ids.length == 0) {
                throw new CameraAccessException(CameraAccessException.CAMERA_DISCONNECTED, "no camera");
            }
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(ids[0]);
            CameraSizes.SmartSize size = new CameraSizes().getPreviewOutputSize(surfaceView.getDisplay(), characteristics, SurfaceHolder.class);
            // Kept for startRecorder, which records at this same size.
            previewSize = new Size(size.width, size.height);
            surfaceView.setPreviewSize(previewSize, surfaceView.getWidth(), surfaceView.getHeight());
            int[] modes = characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
            // Uses the last listed face-detect mode, e.g. FULL out of {OFF, SIMPLE, FULL}; an
            // empty or missing list leaves OFF.
            faceDetectMode = modes == null || modes.length == 0 ? CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF : modes[modes.length - 1];
            manager.openCamera(ids[0], new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    callback.onOpen();
                    // Opening starts the plain preview; recording is added later through
                    // startRecorder.
                    startSession(null);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    cameraDevice = null;
                    callback.onClose();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                    callback.onError(new IllegalStateException("camera error " + error));
                }
            }, handler);
        } catch (CameraAccessException | SecurityException e) {
            callback.onError(e);
        }
    }

    /**
     * A capture session on the preview surface, plus the recorder's surface while recording.
     */
    private void startSession(Surface recorderSurface) {
        try {
            List<Surface> targets = new ArrayList<>();
            targets.add(surfaceView.getHolder().getSurface());
            if (recorderSurface != null) {
                targets.add(recorderSurface);
            }
            // With a recorder surface the request uses the record template, otherwise the preview
            // template, and every target in the list receives the frames.
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(recorderSurface == null
                    ? CameraDevice.TEMPLATE_PREVIEW : CameraDevice.TEMPLATE_RECORD);
            for (Surface target : targets) {
                builder.addTarget(target);
            }
            // The face mode is set only when detection is available, leaving the template's
            // default otherwise.
            if (faceDetectMode != CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF) {
                builder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, faceDetectMode);
            }
            // Camera2 closes the previous session when a new one is made, so this call swaps
            // between the preview-only and the recording session.
            cameraDevice.createCaptureSession(targets, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession captureSession) {
                    session = captureSession;
                    try {
                        // faceCallback receives every frame's result in both preview and recording
                        // sessions.
                        captureSession.setRepeatingRequest(builder.build(), faceCallback, handler);
                    } catch (CameraAccessException e) {
                        callback.onError(e);
                        return;
                    }
                    if (recorderSurface == null) {
                        callback.onStartPreview();
                    } else {
                        // The recorder is started only once its surface belongs to a running
                        // session; prepare has already run in startRecorder.
                        mediaRecorder.start();
                        callback.onStartRecording();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession captureSession) {
                    callback.onError(new IllegalStateException("capture session not configured"));
                }
            }, handler);
        } catch (CameraAccessException e) {
            callback.onError(e);
        }
    }

    /**
     * Reports the number of faces in the preview each time it changes.
     */
    private final CameraCaptureSession.CaptureCallback faceCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            Face[] found = result.get(CaptureResult.STATISTICS_FACES);
            int count = found == null ? 0 : found.length;
            // Reports changes only: e.g. per-frame counts 0, 1, 1, 2, 0 give callbacks for 1, 2
            // and 0.
            if (count != faces) {
                faces = count;
                callback.onFaces(count);
            }
        }
    };

    /**
     * The photo is the preview's current frame, saved as a JPEG.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public void onTakePhoto() {
        // The bitmap takes the view's size and PixelCopy scales the current frame into it, so the
        // photo matches the view's size rather than previewSize.
        Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(surfaceView, bitmap, result -> {
            if (result != PixelCopy.SUCCESS) {
                callback.onError(new IllegalStateException("photo not copied: " + result));
                return;
            }
            // The millisecond timestamp in the name keeps photos in the cache directory apart.
            File file = new File(surfaceView.getContext().getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                callback.onError(e);
                return;
            }
            callback.takePhoto(file.getAbsolutePath());
        }, handler);
    }

    public void startRecorder() {
        // Needs an open camera (which also means openCamera set previewSize) and no recording in
        // progress; either failure is reported to the callback, not thrown.
        if (cameraDevice == null || mediaRecorder != null) {
            callback.onError(new IllegalStateException(cameraDevice == null ? "camera not open" : "already recording"));
            return;
        }
        recordFile = new File(surfaceView.getContext().getCacheDir(), "VID_" + System.currentTimeMillis() + ".mp4");
        mediaRecorder = new MediaRecorder();
        // MediaRecorder requires this order: sources, then output format, then file, size, rates
        // and encoders, then prepare; setting them out of order throws IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
        // Video at 10,000,000 bits per second and 30 frames per second, at the preview's width and
        // height.
        mediaRecorder.setVideoEncodingBitRate(10_000_000);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setVideoSize(previewSize.getWidth(), previewSize.getHeight());
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            // A failed prepare releases the recorder and clears the field, so a later
            // startRecorder is not refused as already recording.
            mediaRecorder.release();
            mediaRecorder = null;
            callback.onError(e);
            return;
        }
        // Recording actually begins in the session's onConfigured, not here.
        startSession(mediaRecorder.getSurface());
    }

    /**
     * Ends the recording and goes back to the preview alone while the camera is open.
     */
    public void stopRecorder() {
        // Does nothing when not recording, which lets surfaceDestroyed call it unconditionally.
        if (mediaRecorder == null) {
            return;
        }
        try {
            // stop throws a RuntimeException when no valid data was recorded, e.g. when stopped
            // right after starting; it is only logged so that release and the callback still run.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.i(TAG, "stopRecorder: " + e.getMessage());
        }
        mediaRecorder.release();
        mediaRecorder = null;
        callback.onStopRecording(recordFile.getAbsolutePath());
        if (cameraDevice != null) {
            // With the camera still open, the preview-only session replaces the recording session.
            startSession(null);
        }
    }

    /**
     * The microphone's level now: the mean power of one buffer of 16-bit samples, in decibels (0 for silence).
     */
    @SuppressLint("MissingPermission")
    public double getDB() {
        // Minimum buffer in bytes for 8 kHz mono 16-bit audio; it is halved below to give the
        // number of 16-bit samples.
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        short[] buffer = new short[size / 2];
        // Records only long enough to fill one buffer, then stops and releases, so each call opens
        // and closes the microphone.
        audioRecord.startRecording();
        int read = audioRecord.read(buffer, 0, buffer.length);
        audioRecord.stop();
        audioRecord.release();
        double sum = 0;
        // Only the samples actually read are summed; a negative error code from read skips the
        // loop entirely.
        for (int i = 0; i < read; i++) {
            sum += buffer[i] * buffer[i];
        }
        // The mean square sample is taken as 10·log10, e.g. every sample at 100 gives
        // 10·log10(10000) = 40 dB; silence or a failed read gives 0.
        return sum > 0 ? 10 * Math.log10(sum / read) : 0;
    }
}
