/* Stand-in of the Aliyun short-video SDK (not served): the SDK core, which keeps the application and the log level. */
package com.aliyun.sys;

import android.content.Context;

public class AlivcSdkCore {
    public enum AlivcLogLevel { AlivcLogWarn }

    static Context context;
    static AlivcLogLevel logLevel;

    public static void register(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void setLogLevel(AlivcLogLevel level) {
        logLevel = level;
    }
}
