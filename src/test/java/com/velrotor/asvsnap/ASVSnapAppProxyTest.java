package com.velrotor.asvsnap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.velrotor.asvsnap.recorder.AliSVideoRecorderComponent;
import com.velrotor.asvsnap.upload.VODSVideoUploadModule;
import com.velrotor.asvsnap.upload.VODUploadModule;

import io.dcloud.feature.uniapp.UniSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ASVSnapAppProxyTest {

    private static Application app(final String packageName) {
        return new Application() {
            {
                attachBaseContext(RuntimeEnvironment.getApplication());
            }

            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    @Test
    public void registersThePlugInOnlyForItsPackage() {
        UniSDKEngine.getModules().remove("ASV-Recorder"); // the start's registration file may have run in this sandbox
        new ASVSnapAppProxy().onCreate(app("com.zalrorex.yidao"));
        assertFalse(UniSDKEngine.getModules().containsKey("ASV-Recorder"));

        new ASVSnapAppProxy().onCreate(app("com.example.snapapp"));
        assertEquals(ASVSnapModule.class, UniSDKEngine.getModules().get("ASV-Recorder"));
        assertEquals(ASVSnapCropModule.class, UniSDKEngine.getModules().get("ASV-SnapCrop"));
        assertEquals(VODUploadModule.class, UniSDKEngine.getModules().get("VOD-Upload"));
        assertEquals(VODSVideoUploadModule.class, UniSDKEngine.getModules().get("VOD-SVideoUpload"));
        assertEquals(AliSVideoRecorderComponent.class, UniSDKEngine.getComponents().get("asv_recorder_view"));
    }
}
