package com.qualerex.tool;

import android.content.Context;

/**
 * Holds the application context and OEM id the SDK was set up with.
 */
public class MeetingHelper {
    private static MeetingHelper mInstance = null;
    private Context mAppContext = null;
    private String mOemID = "";

    public static synchronized MeetingHelper getInstance() {
        if (mInstance == null) {
            mInstance = new MeetingHelper();
        }
        return mInstance;
    }

    public boolean init(Context context, String oemID) {
        if (context == null) {
            return false;
        }
        mAppContext = context.getApplicationContext();
        mOemID = oemID == null ? "" : oemID;
        return true;
    }
}
