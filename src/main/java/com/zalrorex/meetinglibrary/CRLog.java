package com.zalrorex.meetinglibrary;

import android.util.Log;

/** Debug log of the meeting screens and module. */
public class CRLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
