/* Stand-in of the Aliyun short-video SDK (not served): how a cropped video fills its frame, by the int JS sends. */
package com.aliyun.svideosdk.common.struct.common;

public enum VideoDisplayMode {
    SCALE, FILL;

    public static VideoDisplayMode valueOf(int value) {
        return value == 0 ? SCALE : FILL;
    }
}
