/* Stand-in of the Aliyun VOD upload SDK (not served): the files, STS credentials and session of a short-video upload,
 * as the page sends them (expriedTime in ISO-8601, e.g. 2030-01-01T00:00:00Z). */
package com.alibaba.sdk.android.vod.upload.model;

public class SVideoUploadInfo {
    public String videoPath, imagePath, accessKeyId, accessKeySecret, securityToken, expriedTime, title;
}
