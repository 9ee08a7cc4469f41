/*
 * Runs VODSVideoUploadModule through one upload under Robolectric. An expired STS token first
 * halts the upload with onSTSTokenExpried. Calling refreshSTSToken with a later expiry then lets
 * the upload run through progress to success. The main looper is idled after each call, because
 * the events are delivered there.
 */
package com.velrotor.asvsnap.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.velrotor.asvsnap.Calls;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VODSVideoUploadModuleTest {

    @Test
    public void uploadsTheVideoWithItsCover() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File video = new File(activity.getCacheDir(), "v.mp4"), cover = new File(activity.getCacheDir(), "c.jpg");
        // 300 bytes of video plus 100 bytes of cover make the 400 that the final progress event
        // reports as uploadedSize.
        Files.write(video.toPath(), new byte[300]);
        Files.write(cover.toPath(), new byte[100]);
        VODSVideoUploadModule module = new VODSVideoUploadModule();
        module.setInstance(new UniSDKInstance(activity));
        module.init();
        JSONObject info = new JSONObject();
        info.put("videoPath", video.getPath());
        info.put("imagePath", cover.getPath());
        info.put("accessKeyId", "id");
        info.put("accessKeySecret", "secret");
        info.put("securityToken", "token");
        // This expiry lies in the past, so the upload asks for a new token instead of proceeding.
        info.put("expriedTime", "2000-01-01T00:00:00Z");
        Calls calls = new Calls();
        module.uploadWithVideoAndImg(info, calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onSTSTokenExpried", calls.last().getString("type"));

        // The new expiry lies in the future, and the pending upload resumes on the same callback.
        module.refreshSTSToken("id", "secret", "token2", "2999-01-01T00:00:00Z");
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is the event right after the expiry event; the entry before the last is the
        // final progress event.
        assertEquals("onUploadProgress", calls.types().get(1));
        assertEquals(400, ((JSONObject) calls.got.get(calls.got.size() - 2)).getJSONObject("data").getLongValue("uploadedSize"));
        JSONObject done = calls.last().getJSONObject("data");
        assertEquals("onUploadSucceed", calls.last().getString("type"));
        // The stored video is named by the returned videoId under vod-store in the files
        // directory, and the cover's imageUrl is a URI whose path must exist.
        assertTrue(new File(activity.getFilesDir(), "vod-store/" + done.getString("videoId") + ".mp4").exists());
        assertTrue(new File(android.net.Uri.parse(done.getString("imageUrl")).getPath()).exists());
    }
}
