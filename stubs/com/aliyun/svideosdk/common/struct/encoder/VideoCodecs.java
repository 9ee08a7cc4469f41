/* Stand-in of the Aliyun short-video SDK (not served): video encoders, by the int JS sends. */
package com.aliyun.svideosdk.common.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE, H264_SOFTWARE;

    public static VideoCodecs getInstanceByValue(int value) {
        return value == 1 ? H264_SOFTWARE : H264_HARDWARE;
    }
}
