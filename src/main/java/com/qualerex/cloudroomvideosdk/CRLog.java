/*
 * A static logging front end: each level method formats its printf-style arguments with
 * java.util.Formatter and passes the text, with its level, to the SDK singleton's writeLog.
 */
package com.qualerex.cloudroomvideosdk;

import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;

import java.util.Formatter;

public class CRLog
{
    public static void d(String format, Object ...args) {
        writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_DEBUG, format, args);
    }
    public static void i(String format, Object ...args) {
        writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_INFO, format, args);
    }
    public static void w(String format, Object ...args) {
        writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_WARN, format, args);
    }
    public static void e(String format, Object ...args) {
        writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_ERR, format, args);
    }

    /**
     * If formatting or the SDK call throws, a warning goes to the Android log and the SDK gets the
     * error text instead; an exception from that second call is not caught.
     */
    private static void writeLog(SDK_LOG_LEVEL_DEF level, String format, Object ...args) {
        String logstr = null;
        try {
            logstr = new Formatter().format(format, args).toString();
            QualerexVideoSDK.getInstance().writeLog(level, logstr);
        } catch (Exception e) {
            Log.w("CRLog", "format:" + format + " ex:" + e.getMessage());
            QualerexVideoSDK.getInstance().writeLog(level, "writeLog ex:" + e.getMessage());
        }
    }
}
