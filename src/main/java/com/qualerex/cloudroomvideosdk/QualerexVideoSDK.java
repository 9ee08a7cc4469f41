/*
 * Wraps the native video library as a process-wide singleton: construction loads the native
 * library once, init prepares the data directory, helper singletons and parameters before calling
 * native init, and uninit tears down. init and uninit must run on the main thread and throw
 * otherwise. The static bInitSDKSuccess flag ties them together: init returns early once it is
 * set, writeLog drops messages until it is set, and uninit calls native teardown only when it is
 * set. A successful init also wires the Java-side managers to their callbacks and copies a model
 * asset into the data directory.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.qualerex.relinker.ReLinker;
import com.qualerex.tool.AndroidTool;
import com.qualerex.tool.CRGLEnv;
import com.qualerex.tool.CROESPreviewerMgr;
import com.qualerex.tool.CameraBase;
import com.qualerex.tool.MeetingHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Formatter;
import java.util.Map;

import org.crmedia.crvedemo.NativeWebRtcContextRegistry;

/**QualerexVideoSDK是SDK底层主要API类
 */
public final class QualerexVideoSDK {

    /**
     * Created lazily under a lock in either getInstance overload, and whichever overload runs
     * first decides how the native library is loaded.
     */
    private static QualerexVideoSDK mInstance = null;
    private static String TAG = "QualerexVideoSDK";
    /**
     * Created and registered with the context only on the first init that gets past the early
     * checks; later inits reuse it.
     */
    private NativeWebRtcContextRegistry contextRegistry = null;
    /**
     * Stays null unless setSDKParams is called, and is merged into initDat.params during init.
     */
    private Map <String, String> sdkParams = null;

    /**
     * Without a Context the library is loaded with System.loadLibrary; the Context constructor
     * uses ReLinker instead.
     */
    private QualerexVideoSDK() {
        MeetingHelper.getInstance();
        loadSDKLibrary();
    }

    private QualerexVideoSDK(Context context) {
        MeetingHelper.getInstance();
        loadSDKLibrary(context);
    }

    /**
     * 获取CloudroomVideoSDK单例
     * @return 返回CloudroomVideoSDK单例。
     */
    public static QualerexVideoSDK getInstance() {
        // Creation is guarded by a lock, so two threads cannot both construct an instance.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoSDK();
            }
        }
        return mInstance;
    }

    /**
     * If an instance already exists, the context passed here is ignored and no loading happens.
     */
    public static QualerexVideoSDK getInstance(Context context) {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoSDK(context);
            }
        }
        return mInstance;
    }

    /**
     * @param sdkParams 初始化时合并到SdkInitDat.params中的参数（已存在的键不会被覆盖）
     * @deprecated
     */
    @Deprecated
    public void setSDKParams(Map<String, String> sdkParams)
    {
        this.sdkParams = sdkParams;
    }

    /**
     * Shared by both loaders, so once either succeeds, the other path skips loading.
     */
    private static boolean hasLoadSDKLibrary = false;

    private void loadSDKLibrary(Context context) {
        if (hasLoadSDKLibrary) {
            return;
        }

        // The flag is set before loading and cleared when the load fails, so a later call tries again.
        hasLoadSDKLibrary = true;
        try {
            ReLinker.loadLibrary(context, "QualerexVideoSDK_Android");
        } catch (Throwable ex) {
            hasLoadSDKLibrary = false;
            Log.e(TAG, "initSDK loadLibrary fail!");
        }
    }

    private void loadSDKLibrary() {
        if (hasLoadSDKLibrary) {
            return;
        }

        hasLoadSDKLibrary = true;
        try {
            System.loadLibrary("QualerexVideoSDK_Android");
        } catch (Throwable ex) {
            hasLoadSDKLibrary = false;
            Log.e(TAG, "initSDK loadLibrary fail!");
        }
    }

    /**
     * 初始化SDK
     * @note 为保证CloudroomSDK的稳定性, 请务必在UI线程调用
     * @note 在app的生命周期内,此函数只调用一次
     * @param context android Context
     * @param initDat 初始化样本，该样本必须传入，除了指定PATH以外的其它成员要求必须合法输入
     * @return CRVIDEOSDK_ERR_DEF
     */
    public CRVIDEOSDK_ERR_DEF init(Context context, SdkInitDat initDat) {
        // Checked before anything else, so a background call throws even when the SDK is already
        // initialized.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("sdk init not call in main thread!");
        }

        // Repeat calls after success return NOERR without touching initDat or re-wiring callbacks.
        if (bInitSDKSuccess) {
            return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
        }

        // A null or empty save path is replaced in place on the caller's initDat, and that path
        // later decides where the model asset is copied.
        if (TextUtils.isEmpty(initDat.sdkDatSavePath)) {
            initDat.sdkDatSavePath = getSDKDataPath(context);
        }

        // A helper init failure returns UNKNOWERR before native init runs, leaving bInitSDKSuccess
        // false so a later init tries again.
        if (!MeetingHelper.getInstance().init(context, initDat.oemID)) {
            Log.e(TAG, "initSDK fail!(MeetingHelper)");
            return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_UNKNOWERR;
        }

        CameraBase.initVideoCatch(context, true, false);
        CROESPreviewerMgr.getInstance();
        CRGLEnv.getInstance();

        if(contextRegistry == null) {
            contextRegistry = new NativeWebRtcContextRegistry();
            contextRegistry.register(context);
        }
        // Entries already in initDat.params win, because a key from sdkParams is copied only when
        // absent. Example: params {a=1} with sdkParams {a=2, b=3} gives {a=1, b=3}.
        if(sdkParams != null) {
            for(Map.Entry<String, String> item : sdkParams.entrySet()) {
                if(initDat.params.containsKey(item.getKey())) {
                    continue;
                }
                initDat.params.put(item.getKey(), item.getValue());
            }
        }
        int ret = init(initDat);
        // The native int is used as an index into the enum's declaration order, so success depends
        // on that order matching the native codes.
        CRVIDEOSDK_ERR_DEF[] errs = CRVIDEOSDK_ERR_DEF.values();
        // 超出范围的返回值按索引1处理
        CRVIDEOSDK_ERR_DEF err = errs[(ret < 0 || ret >= errs.length) ? 1 : ret];
        bInitSDKSuccess = (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR);

        // Logging works here because bInitSDKSuccess was just set, which writeLog checks.
        if (bInitSDKSuccess) {
            writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_DEBUG, "initSDK supportOpenGLES20 " + AndroidTool.supportOpenGLES20(context));

            // Callbacks are wired only after native init succeeds, and MeetingCallback.init runs
            // after it has been set as the meeting callback.
            QualerexVideoMgr.getInstance().setCallback(MgrCallback.getInstance());
            QualerexQueue.getInstance().setCallback(QueueCallback.getInstance());
            QualerexHttpFileMgr.getInstance().setCallback(HttpFileMgrCallback.getInstance());
            QualerexVideoMeeting.getInstance().setCallback(MeetingCallback.getInstance());
            MeetingCallback.getInstance().init(context);
            QualerexVideoMeeting.getInstance().registerCallback(ScreenShareUIView.mMarkCallback);
            QualerexVideoMeeting.getInstance().setWBHelper(WBMgrHelper.getInstance());

            String dst = initDat.sdkDatSavePath + "/pphumanseg_lite_opt.nb";
            String srcAsset = "pphumanseg_lite_opt.nb";
            // The copy result is ignored, so a failed copy still returns the native result.
            copyAsset(context, dst, srcAsset);
        }

        return err;
    }

    /**
     * Ignores the result of mkdirs and checks existence afterwards, so a directory that already
     * exists or was created meanwhile still counts as success.
     */
    private boolean checkAndMakeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.exists();
    }

    /**
     * Tries three locations in order: an existing, readable and writable folder under the external
     * storage root; the app's external files folder, created if needed; and a private folder from
     * getDir. Every returned path ends with '/', and a null context yields an empty string.
     */
    private String getSDKDataPath(Context context) {
        if (context == null) {
            Log.w(TAG, "getSDKPath context is null");
            return "";
        }

        String packageName = context.getPackageName();
        try {
            File dirSDKData = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + packageName + "/QualerexVideoSDK/");
            if (dirSDKData.exists() && dirSDKData.canRead() && dirSDKData.canWrite()) {
                return dirSDKData.getAbsolutePath() + "/";
            }

            // getExternalFilesDir can return null; the resulting exception is caught below and
            // falls through to the private directory.
            File dirApp = context.getExternalFilesDir(null);
            dirSDKData = new File(dirApp.getAbsolutePath() + "/QualerexVideoSDK/");
            if (checkAndMakeDir(dirSDKData)) {
                return dirSDKData.getAbsolutePath() + "/";
            }
        } catch (Exception ex) {
            // 忽略异常，下面改用应用私有目录
        }

        // Reached when both external options fail or throw; the result of checkAndMakeDir is not
        // checked, so this path is returned regardless.
        File dirSDKData = context.getDir("QualerexVideoSDK", Context.MODE_PRIVATE);
        checkAndMakeDir(dirSDKData);
        return dirSDKData.getAbsolutePath() + "/";
    }

    /**
     * Returns true when the copy is skipped or completes, and false on any exception; otherwise
     * the asset is streamed in 8192-byte chunks.
     */
    private boolean copyAsset(Context context, String dst, String srcAsset) {
        boolean bRet = false;
        InputStream is = null;
        OutputStream fo = null;
        FileOutputStream fos = null;
        try {
            is = context.getResources().getAssets().open(srcAsset);
            File dstFile = new File(dst);
            if (dstFile.exists()) {
                // available() is taken as the asset size; when it differs from the file length,
                // the old file is deleted and rewritten.
                if (is.available() == dstFile.length()) {
                    return true;
                }
                dstFile.delete();
            }

            int byteRead = 0;

            fos = new FileOutputStream(dst);
            fo = new BufferedOutputStream(fos);
            byte[] buffer = new byte[8192];
            while ((byteRead = is.read(buffer)) != -1) {
                fo.write(buffer, 0, byteRead);
            }

            CRLog.i(TAG + " copyAssert " + srcAsset + " to " + dst);
            bRet = true;
        } catch (Exception e) {
            CRLog.w(TAG + " copyAssert " + srcAsset + " ex:" + e.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fo != null) {
                    fo.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }

        return bRet;
    }

    /**
     * 写入SDK日志，仅在SDK初始化成功后生效
     * @param level 日志等级
     * @param msg 日志内容
     */
    public void writeLog(SDK_LOG_LEVEL_DEF level, String msg) {
        // Messages before a successful init or after uninit are dropped silently.
        if (!isInitSuccess()) {
            return;
        }
        writeLog(level.ordinal(), msg);
    }

    /**
     * 格式化后写入SDK日志，格式化失败时写入原内容
     * @param level 日志等级
     * @param msg 日志内容
     * @param obj 日志参数
     */
    public void writeLog(SDK_LOG_LEVEL_DEF level, String msg, Object... obj) {
        // A new Formatter is built per call; a bad format or mismatched arguments are swallowed
        // and the unformatted msg is logged. Example: ("%d users", 3) logs "3 users".
        try {
            Formatter fmt = new Formatter();
            msg = fmt.format(msg, obj).toString();
        } catch (Exception e) {
        }
        writeLog(level, msg);
    }

    /**
     * Goes through getInstance(), so calling it before any instance exists creates one that loads
     * the library with System.loadLibrary.
     */
    static void logInfo(String msg) {
        getInstance().writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_INFO, msg);
    }

    /**
     * 已废弃，不做任何操作
     * @deprecated
     */
    @Deprecated
    public void startLogReport(String logUrl, String aesKey)
    {
    }

    /**
     * 已废弃，不做任何操作
     * @deprecated
     */
    @Deprecated
    public void stopLogReport()
    {
    }

    /**
     * 该方法建议在CloudroomMeetingAppAcitiy被结束，或者app被结束前调用
     * @note 为保证CloudroomSDK的稳定性, 请务必在UI线程调用
     * 1、释放相关资源
     * 2、反注册观察者
     */
    public void uninit() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("sdk uninit not call in main thread!");
        }

        // Callback removal and native teardown run only after a successful init; the flag reset
        // and message clearing below happen either way.
        if (bInitSDKSuccess) {
            MeetingCallback.getInstance().uninit();
            QualerexVideoMeeting.getInstance().unregisterCallback(ScreenShareUIView.mMarkCallback);
            uninitN();
        }

        bInitSDKSuccess = false;
        SDKUIHelper.getInstance().clearMessage();
    }

    /**
     * SDK是否初始化成功
     * @return 是否初始化成功
     */
    public boolean isInitSuccess() {
        return bInitSDKSuccess;
    }

    /**
     * 获取服务器地址
     * @return 服务地址
     */
    public native String serverAddr();

    /**
     * 设置服务器地址
     * @param ip 服务地址
     */
    public native void setServerAddr(String ip);

    /**
     * 获取VideoSDK版本信息
     * @return VideoSDK版本号
     */
    public native String GetQualerexVideoSDKVer();

    public native void setLogOpen(boolean isOpen);

    public native void setAliyunOssAccountInfo(String accessKeyId, String accessKeySecret);

    public native void setFileUploadRate(int kbps);

    public native void setFileDownloadRate(int kbps);

    /**
     * Static, so it is shared by the singleton and every call path that checks it.
     */
    private static boolean bInitSDKSuccess = false;

    /**
     * Returns an int that the public init maps to CRVIDEOSDK_ERR_DEF.
     */
    private native int init(SdkInitDat initDat);

    private native void uninitN();

    private native void writeLog(int level, String msg);
}
