/* Stand-in of the Aliyun short-video SDK (not served): the recorder's cameras; the type is the camera index. */
package com.aliyun.svideosdk.common.struct.recorder;

public enum CameraType {
    BACK, FRONT;

    public int getType() {
        return ordinal();
    }
}
