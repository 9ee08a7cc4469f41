/*
 * Checks ASVSnapAppProxy.onCreate in two ways. It registers its modules and component with
 * UniSDKEngine under one package name but not under another. Its start-up work also finds a filter
 * directory under the app's cache.
 */
package com.velrotor.asvsnap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.aliyun.common.utils.StorageUtils;
import com.velrotor.asvsnap.recorder.AliSVideoRecorderComponent;
import com.velrotor.asvsnap.upload.VODSVideoUploadModule;
import com.velrotor.asvsnap.upload.VODUploadModule;

import io.dcloud.feature.uniapp.UniSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ASVSnapAppProxyTest {

    /**
     * An Application that wraps the test application but reports the given package name, so
     * onCreate can be run as if inside different apps.
     */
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
        // Under this package name nothing is registered.
        new ASVSnapAppProxy().onCreate(app("com.zalrorex.yidao"));
        assertFalse(UniSDKEngine.getModules().containsKey("ASV-Recorder"));

        new ASVSnapAppProxy().onCreate(app("com.example.snapapp"));
        assertEquals(ASVSnapModule.class, UniSDKEngine.getModules().get("ASV-Recorder"));
        assertEquals(ASVSnapCropModule.class, UniSDKEngine.getModules().get("ASV-SnapCrop"));
        assertEquals(VODUploadModule.class, UniSDKEngine.getModules().get("VOD-Upload"));
        assertEquals(VODSVideoUploadModule.class, UniSDKEngine.getModules().get("VOD-SVideoUpload"));
        assertEquals(AliSVideoRecorderComponent.class, UniSDKEngine.getComponents().get("asv_recorder_view"));
    }

    @Test
    public void theStartFindsTheFilters() throws Exception {
        Application app = app("com.example.snapapp");
        File filter = new File(StorageUtils.getCacheDirectory(app), "AliyunDemo/filter");
        // A filter directory holding one named subfolder; after start-up its path is expected at
        // index 1 of effectDirs.
        filter.mkdirs();
        new File(filter, "柔柔").mkdir();
        // Cleared so the assertion reads what this onCreate fills in, not a value left over from
        // an earlier run.
        ASVSnapAppProxy.effectDirs = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the copy's worker thread, run in place
        new ASVSnapAppProxy().onCreate(app);
        // Runs whatever onCreate posted to the main looper before effectDirs is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new File(filter, "柔柔").getPath(), ASVSnapAppProxy.effectDirs[1]);
    }
}
