/* Stand-in of the Aliyun short-video SDK (not served): keeps the app info that effect downloads would send. */
package com.aliyun.svideo.base.http;

public class EffectService {
    static String appName, packageName, appVersion;
    static long versionCode;

    public static void setAppInfo(String name, String pkg, String version, long code) {
        appName = name;
        packageName = pkg;
        appVersion = version;
        versionCode = code;
    }
}
