/* Stand-in of the Aliyun short-video SDK (not served): the crop screen's settings; a file copy honours none of them. */
package com.aliyun.svideosdk.common.struct.common;

import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;

import java.io.Serializable;

public class AliyunSnapVideoParam implements Serializable {
    public static class Builder {
        public Builder setResolutionMode(int v) { return this; }
        public Builder setRatioMode(int v) { return this; }
        public Builder setNeedRecord(boolean v) { return this; }
        public Builder setVideoQuality(VideoQuality v) { return this; }
        public Builder setGop(int v) { return this; }
        public Builder setFrameRate(int v) { return this; }
        public Builder setVideoBitrate(int v) { return this; }
        public Builder setMinVideoDuration(int v) { return this; }
        public Builder setMaxVideoDuration(int v) { return this; }
        public Builder setMinCropDuration(int v) { return this; }
        public Builder setCropMode(VideoDisplayMode v) { return this; }
        public Builder setRecordMode(int v) { return this; }
        public Builder setFilterList(String[] v) { return this; }
        public Builder setBeautyLevel(int v) { return this; }
        public Builder setBeautyStatus(boolean v) { return this; }
        public Builder setCameraType(CameraType v) { return this; }
        public Builder setFlashType(FlashType v) { return this; }
        public Builder setNeedClip(boolean v) { return this; }
        public Builder setMinDuration(int v) { return this; }
        public Builder setMaxDuration(int v) { return this; }
        public Builder setSortMode(int v) { return this; }
        public Builder setCropUseGPU(boolean v) { return this; }
        public Builder setVideoCodec(VideoCodecs v) { return this; }

        /**
         * build returns a param that holds none of the values passed to the setters above, since
         * each setter ignores its argument; the SDK's builder keeps every value in the param it
         * builds.
         */
        public AliyunSnapVideoParam build() {
            return new AliyunSnapVideoParam();
        }
    }
}
