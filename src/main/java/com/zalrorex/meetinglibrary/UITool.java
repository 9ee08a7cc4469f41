/*
 * Holds one shared static dialog. Showing always hides the previous dialog first, so two shows in
 * a row leave one dialog on screen, and hiding when nothing is shown does nothing.
 */
package com.zalrorex.meetinglibrary;

import android.app.Activity;
import android.app.ProgressDialog;

/** The waiting dialog shown while a screen enters its meeting. */
public class UITool {
    private static ProgressDialog processDialog;

    public static void showProcessDialog(Activity activity, String text) {
        hideProcessDialog(activity);
        processDialog = new ProgressDialog(activity);
        processDialog.setMessage(text);
        // The back key can't close it; only hideProcessDialog does.
        processDialog.setCancelable(false);
        processDialog.show();
    }

    public static void hideProcessDialog(Activity activity) {
        if (processDialog != null) {
            processDialog.dismiss();
            processDialog = null;
        }
    }
}
