/* Stand-in of the Aliyun short-video SDK (not served): hands out a recorder. */
package com.aliyun.svideosdk.recorder.impl;

import android.content.Context;

import com.aliyun.svideosdk.recorder.AliyunIRecorder;

public class AliyunRecorderCreator {
    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new AliyunIRecorder(context);
    }
}
