/*
 * Gives one fixed file per card side, front and back, in the app's private files directory.
 */
package com.zalrorex.cameralibrary;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * 正面照片存放文件
     */
    public static File getSaveFileFront(Context context) {
        return new File(context.getFilesDir(), "picFront.jpg");
    }

    /**
     * 反面照片存放文件
     */
    public static File getSaveFileBack(Context context) {
        return new File(context.getFilesDir(), "picBack.jpg");
    }
}
