package com.zalrorex.paylibrary.phono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrorex.paylibrary.R;
import com.zalrorex.yidao.RobolectricCamera;

import io.dcloud.common.DHInterface.IWebview;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RobolectricCamera.PhotoCamera.class)
public class MaskSurFaceActivityTest {
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> answers = new ArrayList<>();
    private final IWebview webview = new IWebview() {
        @Override
        public Context getContext() {
            return page;
        }

        @Override
        public Activity getActivity() {
            return page;
        }

        @Override
        public void executeCallback(String callbackId, String message, int status, boolean isJson, boolean keepAlive) {
            // Status, isJson and keepAlive are dropped; only the id and message are kept, joined
            // by one space.
            answers.add(callbackId + " " + message);
        }
    };

    /** Opens the mask screen from the intent the plug-in started, as the system would. */
    private MaskSurFaceActivity open() {
        // Camera and storage permissions are granted before the screen is built, so they are
        // already held when it is created and resumed.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Null if the plugin started nothing, in which case the build below has no intent from the
        // plugin.
        Intent intent = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(MaskSurFaceActivity.class, intent).setup().get();
    }

    /** Opens the mask screen and taps the shutter. */
    private MaskSurFaceActivity takePhoto() {
        MaskSurFaceActivity activity = open();
        activity.findViewById(R.id.camera_take).performClick();
        // The click may post work to the main looper; idling runs it so the photo and the answer
        // exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private File dcim() {
        // The photo is expected in the host page's app-specific DCIM folder.
        return page.getExternalFilesDir(Environment.DIRECTORY_DCIM);
    }

    @Test
    public void opCarmerdAnswersThePhotoPath() {
        new MaskSurFacePlugin().opCarmerd(webview, new JSONArray().put("cb1").put(0).put("h"));
        MaskSurFaceActivity activity = takePhoto();
        assertTrue(activity.isFinishing());
        assertEquals(1, answers.size());
        File photo = new File(answers.get(0).substring("cb1 ".length()));
        assertTrue(photo.exists());
        assertEquals(dcim(), photo.getParentFile());
    }

    @Test
    public void opCarmerd2AnswersTheOcrJson() {
        new MaskSurFacePlugin().opCarmerd2(webview, new JSONArray().put("cb2").put(0).put("y"));
        takePhoto();
        assertEquals(1, answers.size());
        JSONObject answer = JSON.parseObject(answers.get(0).substring("cb2 ".length()));
        assertEquals(dcim(), new File(answer.getString("path")).getParentFile());
        // the photo is a JPEG of the camera's picture size (1280x960), read as the back of the card ("y")
        assertEquals("success", answer.getString("status"));
        JSONObject result = answer.getJSONObject("result");
        // Side "y" was passed at the plugin call, and it comes back as "back".
        assertEquals("back", result.getString("idCardSide"));
        assertEquals(1280, result.getIntValue("imageWidth"));
        assertEquals(960, result.getIntValue("imageHeight"));
    }

    @Test
    public void withOcrTheScreenWaitsUnderItsDialogForTheAnswer() {
        new MaskSurFacePlugin().opCarmerd2(webview, new JSONArray().put("cb3").put(0).put("h"));
        MaskSurFaceActivity activity = open();
        activity.findViewById(R.id.camera_take).performClick();
        // The dialog shown by the shutter click is checked before the looper idles, while the OCR
        // answer is still pending and the screen has not finished.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling delivers the answer: the dialog closes, the screen finishes, and exactly one
        // callback is sent.
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(1, answers.size());
    }
}
