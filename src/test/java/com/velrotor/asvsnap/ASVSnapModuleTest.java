/*
 * Drives ASVSnapModule and ASVSnapCropModule under Robolectric. Each test builds a plain Activity,
 * binds a module to it through module(), and calls a JS-facing method with the shared Calls
 * recorder. It then plays the crop screen the module launched through crop(), which feeds the
 * screen's result back through onActivityResult. Assertions read calls.last() after each step,
 * because every answer is appended in order. crop() must follow a start call directly, since it
 * takes the next activity started for result.
 */
package com.velrotor.asvsnap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideo.base.Constants;
import com.aliyun.svideo.snap.crop.AliyunVideoCropActivity;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.common.UniModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ASVSnapModuleTest {
    private Activity activity;
    /**
     * Shared by all steps of a test; each step's answer is read as the newest entry, and earlier
     * answers stay in got.
     */
    private final Calls calls = new Calls();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Binds the module to an SDK instance over this test's activity, so the activities it starts
     * are recorded on that activity's shadow, where crop() looks for them.
     */
    private <T extends UniModule> T module(T module) {
        module.setInstance(new UniSDKInstance(activity));
        return module;
    }

    /** Runs the crop screen the module started, taps crop or cancel, hands the result back. */
    private void crop(UniModule module, int button, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Fails early if the module used an unexpected request code; the crop module is expected
        // to use 29 and the snap module 28.
        assertEquals(requestCode, started.requestCode);
        // Builds the crop screen from the exact intent the module sent, so the screen gets the
        // module's extras.
        AliyunVideoCropActivity screen = Robolectric.buildActivity(AliyunVideoCropActivity.class, started.intent).setup().get();
        screen.findViewById(button).performClick();
        // Passes on the screen's own result code and intent, as the system would, so the module
        // answers through the callback it was given in startCrop.
        module.onActivityResult(started.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Writes the text into the SD card directory that Constants gives for the app and returns the
     * absolute path, which the tests pass as filePath.
     */
    private static String video(String name, String content) throws Exception {
        File file = new File(Constants.SDCardConstants.getDir(org.robolectric.RuntimeEnvironment.getApplication()), name);
        Files.write(file.toPath(), content.getBytes());
        return file.getAbsolutePath();
    }

    @Test
    public void checkPermissionsAnswersTheUsersChoice() {
        ASVSnapModule module = module(new ASVSnapModule());
        module.checkPermissions(calls);
        // No permission is granted yet, so the module asks for them and answers nothing until the
        // result arrives.
        assertTrue(calls.got.isEmpty());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] answers = new int[asked.length];
        // Only the first answer is denied; the others stay 0, which is PERMISSION_GRANTED, so one
        // refusal is enough to produce code -1.
        answers[0] = PackageManager.PERMISSION_DENIED;
        // The test expects the module to accept 32 as its request code and to answer the callback
        // held from the pending check.
        module.onRequestPermissionsResult(32, asked, answers);
        assertEquals(-1, calls.last().getIntValue("code"));
        assertEquals("相机权限被禁止啦！", calls.last().getString("msg"));

        // Once all four are granted, checkPermissions answers at once with code 0 and requests
        // nothing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        module.checkPermissions(calls);
        assertEquals(0, calls.last().getIntValue("code"));
    }

    @Test
    public void cropModuleCropsTheGivenFile() throws Exception {
        ASVSnapCropModule module = module(new ASVSnapCropModule());
        JSONObject params = new JSONObject();
        params.put("filePath", video("given.mp4", "not a stand-in recording"));
        params.put("duration", 3000);
        module.startCrop(params, calls);
        crop(module, R.id.asv_crop, 29);
        JSONObject result = calls.last().getJSONObject("data");
        assertEquals("onCropSuccess", calls.last().getString("type"));
        // The cropped file holds the same bytes as the source.
        assertEquals("not a stand-in recording", new String(Files.readAllBytes(new File(result.getString("cropPath")).toPath())));
        // The duration comes back as given in params, and startTime is 0.
        assertEquals(3000, result.getLongValue("duration"));
        assertEquals(0, result.getLongValue("startTime"));

        module.startCrop(params, calls);
        crop(module, R.id.asv_crop_cancel, 29);
        assertEquals("onCropCancel", calls.last().getString("type"));
    }

    @Test
    public void snapModuleCropsThePickedVideoOrCancels() throws Exception {
        ASVSnapModule module = module(new ASVSnapModule());
        String recorded = video("recorded.mp4", "1000\n500\n");
        module.startCrop(new JSONObject(), calls);
        crop(module, R.id.asv_crop, 28);
        JSONObject result = calls.last().getJSONObject("data");
        assertEquals("onCropSuccess", calls.last().getString("type"));
        assertEquals(1500, result.getLongValue("duration"));
        assertTrue(new File(result.getString("cropPath")).exists());

        JSONObject params = new JSONObject();
        params.put("filePath", recorded);
        // The same module and callback are reused, so the second start must still route its cancel
        // to calls.
        module.startCrop(params, calls);
        crop(module, R.id.asv_crop_cancel, 28);
        assertEquals("onCropCancel", calls.last().getString("type"));
    }
}
