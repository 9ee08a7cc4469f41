/*
 * Tests CameraComponent hosted as the runtime would host it. show() builds an activity, optionally
 * adds a camera through RobolectricCamera, and attaches the component to a page. It then creates
 * the view and the surfaces, idling the main looper after each step. Every event the instance
 * fires lands in events as its detail map, and messages() reduces these to their msg values so the
 * lifecycle order can be compared as a list. Surface creation leads to open and startPreview, and
 * surface destruction leads to stopPreview and close.
 */
package com.zalrorex.cameralibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.zalrorex.yidao.RobolectricCamera;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraComponentTest {
    /**
     * Detail maps of the fired events in order, filled from show() onward and read by every
     * assertion.
     */
    private final List<Map<?, ?>> events = new ArrayList<>();
    private CameraComponent component;

    /** The component on a page, as the runtime makes it, its surface shown; withCamera: the device has a camera. */
    private void show(boolean withCamera) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        if (withCamera) {
            RobolectricCamera.add(activity);
        }
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        UniSDKInstance instance = new UniSDKInstance(activity);
        // Keeps only the detail map from params, so events.get(i) holds the msg, path or error
        // keys directly.
        instance.setEventListener((ref, type, params) -> events.add((Map<?, ?>) params.get("detail")));
        component = new CameraComponent(instance, new AbsVContainer(page), new AbsComponentData("camera", "CameraComponent"));
        component.createView();
        // Work posted by createView runs before the surfaces exist, and work from surface creation
        // runs before show() returns.
        idle();
        RobolectricCamera.createSurfaces(component.getHostView());
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Object> messages() {
        List<Object> messages = new ArrayList<>();
        for (Map<?, ?> event : events) {
            messages.add(event.get("msg"));
        }
        return messages;
    }

    @Test
    public void opensAndStartsThePreviewThenClosesWithTheSurface() {
        show(true);
        assertEquals(Arrays.asList("open", "startPreview"), messages());
        // Calls surfaceDestroyed on every registered surface callback, as the system does when it
        // tears the surface down.
        for (SurfaceHolder.Callback callback : shadowOf(component.getHostView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(component.getHostView().getHolder());
        }
        assertEquals(Arrays.asList("open", "startPreview", "stopPreview", "close"), messages());
    }

    @Test
    public void withoutACameraAnErrorIsFired() {
        show(false);
        // With no camera, error is the only event and no preview starts.
        assertEquals(Arrays.asList("error"), messages());
        assertTrue(((String) events.get(0).get("error")).endsWith("no camera"));
    }

    @Test
    public void takePhotoGivesAnExistingFile() {
        show(true);
        component.takePhoto();
        idle();
        // Index 2 follows open and startPreview.
        Map<?, ?> photo = events.get(2);
        assertEquals("takePhoto", photo.get("msg"));
        assertTrue(new File((String) photo.get("path")).length() > 0);
    }

    @Test
    public void recordingGivesItsPathAndReturnsToThePreview() {
        show(true);
        component.startRecorder();
        idle();
        component.stopRecorder();
        idle();
        // Stopping the recording restarts the preview, so startPreview appears twice.
        assertEquals(Arrays.asList("open", "startPreview", "startRecord", "stopRecord", "startPreview"), messages());
        // Index 3 is stopRecord, whose path must name an mp4; the path doubles as the failure
        // message.
        assertTrue((String) events.get(3).get("path"), ((String) events.get(3).get("path")).endsWith(".mp4"));
    }

    @Test
    public void decibelsAreTheMicrophoneLevel() {
        show(true);
        // Every read fills the requested span with 1000, a constant sample level.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 1000);
                return sizeInShorts;
            }
        });
        List<Object> answers = new ArrayList<>();
        component.getDecibels(new UniJSCallback() {
            public void invoke(Object data) {
                answers.add(((Map<?, ?>) ((Map<?, ?>) data).get("detail")).get("decibels"));
            }

            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        });
        // One answer of 60.0 is expected; 60.0 is 20·log10(1000).
        assertEquals(Arrays.asList(60.0), answers);
    }
}
