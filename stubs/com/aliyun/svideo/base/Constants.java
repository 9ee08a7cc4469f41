/* Stand-in of the Aliyun short-video SDK (not served): the folder recordings and crops are written to (ends with a separator). */
package com.aliyun.svideo.base;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Constants {
    public static class SDCardConstants {
        public static String getDir(Context context) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (dir == null) {
                dir = new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES);
            }
            dir.mkdirs();
            return dir.getAbsolutePath() + File.separator;
        }
    }
}
