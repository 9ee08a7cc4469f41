/* Stand-in of the Aliyun VOD upload SDK (not served): uploads one short video with its cover image on STS credentials. */
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.SVideoUploadInfo;

public interface VODSVideoUploadClient {
    void init();

    void uploadWithVideoAndImg(SVideoUploadInfo info, VODSVideoUploadCallback callback);

    void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expriedTime);

    void cancel();

    void resume();

    void pause();

    void setAppVersion(String appVersion);

    void setRegion(String region);

    void setRecordUploadProgressEnabled(boolean enabled);

    void release();
}
