/* Stand-in of the Aliyun VOD upload SDK (not served): on the main looper, refuses an upload without an access key, asks
 * for new credentials when they have expired, then copies the cover and the video into the local store (see
 * VODUploadClientImpl) and answers the new video id and the cover's file URL. pause holds a pending upload, resume
 * lets it go on, cancel and release drop it. */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.model.SVideoUploadInfo;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.util.UUID;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVideoUploadInfo info;
    private VODSVideoUploadCallback callback;
    private boolean paused;

    public VODSVideoUploadClientImpl(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
    }

    @Override
    public void uploadWithVideoAndImg(SVideoUploadInfo uploadInfo, VODSVideoUploadCallback uploadCallback) {
        info = uploadInfo;
        callback = uploadCallback;
        handler.post(this::upload);
    }

    private void upload() {
        if (info == null || paused) {
            return;
        }
        if (TextUtils.isEmpty(info.accessKeyId)) {
            fail("MissingCredentials", "no accessKeyId");
            return;
        }
        try {
            if (Instant.parse(info.expriedTime).isBefore(Instant.now())) {
                callback.onSTSTokenExpried();
                return;
            }
        } catch (RuntimeException e) {
            // no expiry time given: the credentials are taken as they are
        }
        File image = new File(String.valueOf(info.imagePath)), video = new File(String.valueOf(info.videoPath));
        String videoId = UUID.randomUUID().toString().replace("-", "");
        long total = image.length() + video.length();
        try {
            Uri cover = Uri.fromFile(VODUploadClientImpl.store(context, image, videoId + image.getName().replaceAll("^[^.]*", ""),
                    done -> callback.onUploadProgress(done, total)));
            VODUploadClientImpl.store(context, video, videoId + ".mp4", done -> callback.onUploadProgress(image.length() + done, total));
            info = null;
            callback.onUploadSucceed(videoId, cover.toString());
        } catch (IOException e) {
            fail(image.exists() && video.exists() ? "UploadError" : "FileNotExist", e.toString());
        }
    }

    private void fail(String code, String message) {
        info = null;
        callback.onUploadFailed(code, message);
    }

    @Override
    public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expriedTime) {
        if (info != null) {
            info.accessKeyId = accessKeyId;
            info.accessKeySecret = accessKeySecret;
            info.securityToken = securityToken;
            info.expriedTime = expriedTime;
            handler.post(this::upload);
        }
    }

    @Override
    public void cancel() {
        info = null;
    }

    @Override
    public void resume() {
        paused = false;
        handler.post(this::upload);
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void setAppVersion(String appVersion) {
    }

    @Override
    public void setRegion(String region) {
    }

    @Override
    public void setRecordUploadProgressEnabled(boolean enabled) {
    }

    @Override
    public void release() {
        cancel();
    }
}
