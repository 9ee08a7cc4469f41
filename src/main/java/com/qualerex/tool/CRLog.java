package com.qualerex.tool;

/**
 * The SDK log under the tool package's name: writes through com.qualerex.cloudroomvideosdk.CRLog.
 */
public class CRLog {
    public static void i(String format, Object... args) {
        com.qualerex.cloudroomvideosdk.CRLog.i(format, args);
    }
}
