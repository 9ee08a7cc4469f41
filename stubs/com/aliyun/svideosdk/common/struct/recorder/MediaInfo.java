/* Stand-in of the Aliyun short-video SDK (not served): the size and encoding of recorded video. */
package com.aliyun.svideosdk.common.struct.recorder;

import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;

public class MediaInfo {
    private int videoWidth = 540, videoHeight = 960, crf;
    private VideoCodecs videoCodec = VideoCodecs.H264_HARDWARE;

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoCodec(VideoCodecs videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setCrf(int crf) {
        this.crf = crf;
    }
}
