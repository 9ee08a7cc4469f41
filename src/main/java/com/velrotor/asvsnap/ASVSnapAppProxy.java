/*
 * Registers this package's upload, crop and recorder modules and the recorder view with the
 * uni-app engine. It then initializes the HTTP client, the Alivc SDK and the effect service when
 * the application starts. All of this runs only for the package name checked in onCreate. Finally
 * it copies bundled assets on a background thread. Once the copy finishes, it fills the static
 * effectDirs table with filter folder paths on the main thread, so effectDirs stays null until the
 * copy completes and the folder has files.
 */
package com.velrotor.asvsnap;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.common.utils.StorageUtils;
import com.aliyun.svideo.base.http.EffectService;
import com.aliyun.sys.AlivcSdkCore;
import com.taobao.weex.common.WXException;
import com.velrotor.asvsnap.common.SnapCommon;
import com.velrotor.asvsnap.recorder.AliSVideoRecorderComponent;
import com.velrotor.asvsnap.upload.VODSVideoUploadModule;
import com.velrotor.asvsnap.upload.VODUploadModule;

import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.weex.AppHookProxy;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 拦截uniApp的App proxy并补充初始化和能力注册
 *
 */

public class ASVSnapAppProxy implements AppHookProxy {
    /**
     * Filter folder paths at indexes 1 to 28, with index 0 holding null. Stays null until
     * initAssetPath finds files in the filter folder.
     */
    public static String[] effectDirs;

    private static class CopyAssetsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Held weakly so a pending task does not keep the Context alive. If the Context has been
         * collected, both the copy and the path setup are skipped.
         */
        WeakReference<Context> weakReference;

        public CopyAssetsTask(Context context) {
            this.weakReference = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (weakReference != null) {
                Context context = weakReference.get();
                if (context != null) {
                    SnapCommon.copyAll(context);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (weakReference != null) {
                Context context = weakReference.get();
                if (context != null) {
                    // Runs on the main thread only after SnapCommon.copyAll has returned, so the
                    // filter folder is listed after the copy is done.
                    initAssetPath(context);
                }
            }
        }
    }

    @Override
    public void onCreate(Application application) {
        // For any other package name, the modules are not registered and the SDKs are not
        // initialized.
        if (!"com.example.snapapp".equals(application.getPackageName())) {
            return;
        }
        try {
            UniSDKEngine.registerUniModule("VOD-Upload", VODUploadModule.class);
            UniSDKEngine.registerUniModule("VOD-SVideoUpload", VODSVideoUploadModule.class);
            UniSDKEngine.registerUniModule("ASV-SnapCrop", ASVSnapCropModule.class);
            UniSDKEngine.registerUniModule("ASV-Recorder", ASVSnapModule.class);
            UniSDKEngine.registerUniComponent("asv_recorder_view", AliSVideoRecorderComponent.class);
        } catch (WXException e) {
            e.printStackTrace();
        }

        //初始化OkHttpFinal
        QupaiHttpFinal.getInstance().initOkHttpFinal();

        //调用此方法进行初始化
        AlivcSdkCore.register(application);
        //设置log级别
        AlivcSdkCore.setLogLevel(AlivcSdkCore.AlivcLogLevel.AlivcLogWarn);

        //设置应用名、包名和appVersion
        EffectService.setAppInfo(application.getResources().getString(R.string.app_name),
                application.getPackageName(), "1.0", 1L);

        copyAssets(application);
    }

    /**
     * 复制assets资源
     */
    private static void copyAssets(Context context) {
        CopyAssetsTask copyAssetsTask = new CopyAssetsTask(context);
        // THREAD_POOL_EXECUTOR lets the copy run in parallel with other AsyncTasks instead of
        // waiting on the default serial executor.
        copyAssetsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static void initAssetPath(Context context) {
        String cacheDir = StorageUtils.getCacheDirectory(context).getAbsolutePath()
                + File.separator + "AliyunDemo" + File.separator;

        //滤镜素材路径
        File filterPath = new File(new File(cacheDir), "filter");
        String[] filterList = filterPath.list();
        // list() returns null for an absent folder and a zero-length array for an empty one. In
        // both cases effectDirs keeps its earlier value.
        if (filterList != null && filterList.length != 0) {
            String[] filterName = new String[]{"柔柔", "优雅", "红润", "阳光", "海蓝", "炽黄", "浓烈", "闪耀", "朝阳", "经典", "粉桃", "雪梨", "鲜果", "麦茶",
                    "灰白", "波普", "光圈", "海盐", "黑白", "胶片", "焦黄", "蓝调", "迷糊", "思念", "素描", "鱼眼", "马赛克", "模糊"};
            // There are 29 slots for 28 names, and entry i+1 gets the i-th name. For example,
            // effectDirs[1] ends in "/柔柔" and effectDirs[28] ends in "/模糊". The paths are built
            // from this fixed list, not from the folder listing.
            effectDirs = new String[29];
            effectDirs[0] = null;
            for (int i = 0; i < 28; i++) {
                effectDirs[i + 1] = filterPath.getPath() + "/" + filterName[i];
            }
        }
    }
}
