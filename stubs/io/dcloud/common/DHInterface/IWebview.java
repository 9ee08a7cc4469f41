/* Stand-in of the uni-app runtime (not served by any registry): only what the plug-ins call. */
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;

/** The page that calls a 5+ feature; callbacks go back to it by id. */
public interface IWebview {
    Context getContext();

    Activity getActivity();

    /** Runs a page's callback; the runtime's JSUtil calls it. */
    void executeCallback(String callbackId, String message, int status, boolean isJson, boolean keepAlive);
}
