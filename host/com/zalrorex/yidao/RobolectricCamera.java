package com.zalrorex.yidao;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.TotalCaptureResultBuilder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import videocloud.VideoCloud;

/** Android's part that Robolectric leaves out: cameras in the CameraManager, the faces in front of them, the old camera's photos, and the surface of each SurfaceView shown. */
public final class RobolectricCamera {

    /** Robolectric's capture session, keeping the preview's callback so that the camera can be shown a face (seeFace) where the request asks for face detection. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class FaceCamera extends ShadowCameraCaptureSessionImpl {
        public static Runnable seeFace;
        @RealObject
        CameraCaptureSession session;
        private Runnable mine;

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            Integer detect = request.get(CaptureRequest.STATISTICS_FACE_DETECT_MODE);
            if (detect == null || detect == CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF) {
                return 1; // no face detection asked: no faces reported
            }
            seeFace = mine = () -> callback.onCaptureCompleted(session, request, TotalCaptureResultBuilder.newBuilder()
                    .set(CaptureResult.STATISTICS_FACES, seen())
                    .build());
            return 1;
        }

        /** The faces in front of the camera, side by side: as many as the app user's own video shows in the video cloud. */
        private static Face[] seen() {
            int faces = VideoCloud.cameraFaces();
            Face[] seen = new Face[faces];
            for (int i = 0; i < faces; i++) {
                seen[i] = new Face.Builder().setBounds(new Rect(10 + 100 * i, 10, 90 + 100 * i, 110)).setScore(90).build();
            }
            return seen;
        }

        @Implementation
        @Override
        protected void close() {
            if (seeFace == mine) { // a session closed (or collected) later than the next one was made leaves that one's face alone
                seeFace = null;
            }
            super.close();
        }
    }

    /** Robolectric's old camera, whose takePicture hands over a real JPEG (blank) of the picture size that the parameters ask for. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        @RealObject
        Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Camera.Size size = getParameters().getPictureSize();
            ByteArrayOutputStream photo = new ByteArrayOutputStream();
            Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
            super.takePicture(shutter, raw, null);
            if (jpeg != null) {
                jpeg.onPictureTaken(photo.toByteArray(), camera);
            }
        }
    }

    /** A 1080p camera "0", and a front camera "1" that detects faces. */
    public static void add(Context context) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(
                new StreamConfiguration[]{new StreamConfiguration(ImageFormat.PRIVATE, 1920, 1080, false)},
                new StreamConfigurationDuration[]{new StreamConfigurationDuration(ImageFormat.PRIVATE, 1920, 1080, 33333333L)},
                new StreamConfigurationDuration[0], null, null, null, null, null, null, null, null, null, null, null, null, null, null, true));
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(front).set(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES, new int[]{0, 1});
        shadowOf(front).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP));
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
    }

    /** Tells the callbacks of every SurfaceView under view that its surface is created. */
    public static void createSurfaces(View view) {
        surfaces(view, true);
    }

    /** Tells the callbacks of every SurfaceView under view that its surface is created, or destroyed (its window gone). */
    public static void surfaces(View view, boolean created) {
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                if (created) {
                    callback.surfaceCreated(holder);
                } else {
                    callback.surfaceDestroyed(holder);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaces(((ViewGroup) view).getChildAt(i), created);
            }
        }
    }
}
