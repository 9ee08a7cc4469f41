/*
 * Each call opens log.txt for appending (creating it if absent), writes one line of local time, a
 * space and the text, then closes it. Write failures go to logcat instead of reaching the caller.
 */
package com.zalrorex.paylibrary;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Appends timestamped lines to log.txt in the app's external files folder. */
public class LogUtil {
    private static final String TAG = "LogUtil";

    /**
     * synchronized keeps lines from two threads from interleaving within this class.
     */
    public static synchronized void saveLogToFile(String text, Context context) {
        File file = new File(context.getExternalFilesDir(null), "log.txt");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + text + "\n");
        } catch (IOException e) {
            Log.e(TAG, "saveLogToFile: " + file, e);
        }
    }
}
