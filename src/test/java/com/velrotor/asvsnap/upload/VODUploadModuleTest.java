/*
 * Checks VODUploadModule's image and video uploads under Robolectric. Each call takes a file path,
 * an address, an auth string and a callback. Events arrive on the main looper, so each test idles
 * it before asserting. Successful uploads land under vod-store in the app's files directory, and
 * each upload's events go only to the callback passed with it.
 */
package com.velrotor.asvsnap.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.velrotor.asvsnap.Calls;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VODUploadModuleTest {
    private Activity activity;
    private final Calls calls = new Calls();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes the content to the activity's cache directory and returns the file, whose path the
     * upload calls take.
     */
    private File file(String name, byte[] content) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    @Test
    public void uploadsAnImageIntoTheStore() throws Exception {
        VODUploadModule module = new VODUploadModule();
        module.setInstance(new UniSDKInstance(activity));
        // 100000 bytes produce two progress events, while the 10 and 20 byte files in the next
        // test produce one each.
        byte[] image = new byte[100000];
        module.uploadImageWithVod(file("a.jpg", image).getPath(), "address", "auth", calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onUploadStarted", "onUploadProgress", "onUploadProgress", "onUploadSucceed"), calls.types());
        // Reducing to the final element picks the last onUploadProgress event, which reports the
        // full size.
        assertEquals(100000, calls.got.stream().map(o -> (JSONObject) o).filter(o -> o.getString("type").equals("onUploadProgress"))
                .reduce((a, b) -> b).get().getJSONObject("data").getLongValue("uploadedSize"));
        JSONObject info = calls.last().getJSONObject("data");
        // No title is passed, so vodInfo carries defaultTitle.
        assertEquals("defaultTitle", info.getJSONObject("vodInfo").getString("title"));
        // The stored copy under vod-store is named by the object field and holds identical bytes.
        assertArrayEquals(image, Files.readAllBytes(new File(activity.getFilesDir(), "vod-store/" + info.getString("object")).toPath()));
    }

    @Test
    public void eachUploadAnswersItsOwnCaller() throws Exception {
        VODUploadModule module = new VODUploadModule();
        module.setInstance(new UniSDKInstance(activity));
        Calls video = new Calls();
        // Both uploads start before the looper runs, so they are pending together, yet each caller
        // must get only its own three events.
        module.uploadImageWithVod(file("b.jpg", new byte[10]).getPath(), "address", "auth", calls);
        module.uploadVideoWithVod(file("b.mp4", new byte[20]).getPath(), "address2", "auth2", video);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onUploadStarted", "onUploadProgress", "onUploadSucceed"), calls.types());
        assertEquals(Arrays.asList("onUploadStarted", "onUploadProgress", "onUploadSucceed"), video.types());
        assertTrue(calls.last().getJSONObject("data").getString("filePath").endsWith("b.jpg"));
        assertTrue(video.last().getJSONObject("data").getString("filePath").endsWith("b.mp4"));
    }

    @Test
    public void aMissingVideoFails() {
        VODUploadModule module = new VODUploadModule();
        module.setInstance(new UniSDKInstance(activity));
        // The file is never written, so the upload starts and then fails with code FileNotExist.
        module.uploadVideoWithVod(new File(activity.getCacheDir(), "gone.mp4").getPath(), "address", "auth", calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onUploadStarted", "onUploadFailed"), calls.types());
        assertEquals("FileNotExist", calls.last().getJSONObject("data").getString("code"));
    }
}
