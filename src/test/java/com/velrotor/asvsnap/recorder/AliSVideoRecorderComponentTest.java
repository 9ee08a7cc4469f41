/*
 * Exercises AliSVideoRecorderComponent on a page under Robolectric. recorder() builds the
 * component on a FrameLayout, creates its view, sets events as the record callback and then starts
 * preview, so the first two events are the ready signals. record() starts recording, advances the
 * main looper by the clip length and stops, so each clip's duration comes from the looper clock.
 * Query methods answer into the separate answers recorder, whose got list grows by one entry per
 * call.
 */
package com.velrotor.asvsnap.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.velrotor.asvsnap.Calls;
import com.velrotor.asvsnap.util.ConvertUtil;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliSVideoRecorderComponentTest {
    /**
     * events receives the component's typed events, while answers receives plain values from query
     * calls; keeping them apart keeps the indexes into answers.got predictable.
     */
    private final Calls events = new Calls();
    private final Calls answers = new Calls();

    private AliSVideoRecorderComponent recorder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        AliSVideoRecorderComponent component = new AliSVideoRecorderComponent(new UniSDKInstance(activity),
                new AbsVContainer(page), new AbsComponentData("r1", "asv_recorder_view"));
        component.createView();
        component.setRecordCallBack(events);
        component.startPreview();
        return component;
    }

    private void record(AliSVideoRecorderComponent component, long ms) {
        component.startRecording();
        // Advancing the main looper by ms is what gives the clip its length; 1000 here yields a
        // clipDuration of 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        component.stopRecording();
    }

    @Test
    public void recordsClipsAndFinishes() throws Exception {
        AliSVideoRecorderComponent component = recorder();
        assertEquals("onInitReady", events.types().get(0));
        assertEquals("onDrawReady", events.types().get(1));
        // Once preview has started, the host view's first child has a foreground drawable.
        assertNotNull(component.getHostView().getChildAt(0).getForeground());

        record(component, 1000);
        assertTrue(events.types().contains("onProgress"));
        assertEquals(true, events.last().getJSONObject("data").getBooleanValue("validClip"));
        assertEquals(1000, events.last().getJSONObject("data").getLongValue("clipDuration"));
        record(component, 500);
        // The three queries append to answers.got at indexes 0, 1 and 2, in this order.
        component.getPartCount(answers);
        component.getDuration(answers);
        component.getVideoPathList(answers);
        assertEquals(2, answers.got.get(0));
        // The total duration is 1500, the 1000 ms clip plus the 500 ms clip.
        assertEquals(1500, answers.got.get(1));
        List<?> paths = (List<?>) answers.got.get(2);
        assertTrue(new File((String) paths.get(1)).exists());

        // Deleting the last part removes its file from disk, here the 500 ms clip at index 1.
        component.deleteLastPart();
        assertFalse(new File((String) paths.get(1)).exists());
        component.finishRecording();
        assertEquals("onFinish", events.last().getString("type"));
        // onFinish's data is a file path; the file reads 1000 followed by a newline, the one clip
        // left after the deletion.
        assertEquals("1000\n", new String(Files.readAllBytes(new File(events.last().getString("data")).toPath())));
        component.getPartCount(answers);
        // After finishing, the part count is back to 0; it is the fourth answer, at index 3.
        assertEquals(0, answers.got.get(3));
    }

    @Test
    public void takePhotoGivesTheFrame() {
        AliSVideoRecorderComponent component = recorder();
        component.takePhoto(true);
        assertEquals("onPictureBack", events.last().getString("type"));
        Bitmap photo = ConvertUtil.convertToBitmap(events.last().getString("data"));
        // takePhoto's data is a string that ConvertUtil turns back into a 540 by 960 bitmap.
        assertEquals(540, photo.getWidth());
        assertEquals(960, photo.getHeight());
    }
}
