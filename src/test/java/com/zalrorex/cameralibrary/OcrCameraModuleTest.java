/*
 * Tests OcrCameraModule's card capture. openCardFront or openCardBack starts a camera screen for
 * result, and takePhoto() plays that screen on a device with a camera. It taps the shutter and
 * hands the screen's result back through onActivityResult. The callback keeps only each answer's
 * data.filePath, so answers holds one path, or null, per finished capture. Results for request
 * codes the module did not start are ignored.
 */
package com.zalrorex.cameralibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.taobao.weex.bridge.JSCallback;
import com.zalrorex.yidao.R;
import com.zalrorex.yidao.RobolectricCamera;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OcrCameraModuleTest {
    private final List<Object> answers = new ArrayList<>();
    /**
     * Extracts data.filePath from each answer; a missing path is stored as null.
     */
    private final JSCallback callback = new JSCallback() {
        public void invoke(Object data) {
            answers.add(((JSONObject) data).getJSONObject("data").get("filePath"));
        }

        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };
    private final Activity page = Robolectric.setupActivity(Activity.class);
    private final OcrCameraModule module = new OcrCameraModule();

    /** The camera screen the module started, shown on a device with a camera, and its photo taken. */
    private void takePhoto() {
        // Takes the screen the module started, and throws if the module started none.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(CameraActivity.class, asked.intent).setup().get();
        // Surfaces are created after setup, so the camera preview can run before the shutter is
        // tapped.
        RobolectricCamera.createSurfaces(screen.getWindow().getDecorView());
        screen.findViewById(R.id.ocr_take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle the screen has finished, so its result code and intent are final.
        assertTrue(screen.isFinishing());
        module.onActivityResult(asked.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void eachSideComesBackWithItsOwnFile() {
        // The camera is added before any screen opens.
        RobolectricCamera.add(page);
        module.setInstance(new UniSDKInstance(page));
        module.openCardFront(callback);
        takePhoto();
        module.openCardBack(callback);
        takePhoto();
        File front = FileUtil.getSaveFileFront(page);
        File back = FileUtil.getSaveFileBack(page);
        // The answers come in capture order and point to FileUtil's two separate files.
        assertEquals(List.of(front.getAbsolutePath(), back.getAbsolutePath()), answers);
        assertTrue(front.length() > 0 && back.length() > 0);
    }

    @Test
    public void aCancelledCaptureAnswersWithoutAPath() {
        module.setInstance(new UniSDKInstance(page));
        module.openCardFront(callback);
        // The test expects openCardFront to use request code 102; a cancel still answers once,
        // with a null path.
        module.onActivityResult(102, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void resultsOfOtherRequestsAreLeftAlone() {
        module.setInstance(new UniSDKInstance(page));
        // Code 7 matches no request, so nothing is answered, either before or while a capture is
        // pending.
        module.onActivityResult(7, Activity.RESULT_OK, null);
        RobolectricCamera.add(page);
        module.openCardFront(callback);
        module.onActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(answers.isEmpty());
        takePhoto();
        // The pending front capture still completes normally afterward.
        assertEquals(List.of(FileUtil.getSaveFileFront(page).getAbsolutePath()), answers);
    }
}
