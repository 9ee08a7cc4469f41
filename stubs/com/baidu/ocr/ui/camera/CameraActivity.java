/* Stand-in of Baidu OCR's camera screen (not served): previews the camera, takes the photo into outputFilePath and answers its contentType. */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.baidu.ocr.ui.R;
import com.zalrorex.cameralibrary.AutoFitSurfaceView;
import com.zalrorex.cameralibrary.CameraCallback;
import com.zalrorex.cameralibrary.CameraHelp;

import java.io.File;

public class CameraActivity extends Activity implements CameraCallback {
    private final CameraHelp cameraHelp = new CameraHelp();

    /**
     * Only a camera preview and a take-photo button are set up here, unlike Baidu OCR's camera
     * screen, which also offers cropping the photo and picking one from the album.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        AutoFitSurfaceView preview = new AutoFitSurfaceView(this);
        layout.addView(preview);
        Button button = new Button(this);
        button.setId(R.id.ocr_take_photo);
        button.setText(R.string.ocr_take_photo);
        button.setOnClickListener(v -> cameraHelp.onTakePhoto());
        layout.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(layout);
        cameraHelp.init(preview, this);
    }

    @Override
    public void takePhoto(String path) {
        if (new File(path).renameTo(new File(getIntent().getStringExtra("outputFilePath")))) {
            setResult(RESULT_OK, new Intent().putExtra("contentType", getIntent().getStringExtra("contentType")));
        }
        finish();
    }

    @Override
    public void onError(Exception e) {
        finish();
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onStartPreview() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onStopPreview() {
    }

    @Override
    public void onFaces(int count) {
    }

    @Override
    public void onStartRecording() {
    }

    @Override
    public void onStopRecording(String path) {
    }
}
