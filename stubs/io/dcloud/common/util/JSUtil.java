/* Stand-in of the uni-app runtime (not served by any registry): only what the plug-ins call. */
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

/** Hands a 5+ feature's answer to the page's callback. */
public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 2;

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepAlive) {
        execCallback(webview, callbackId, message, status, false, keepAlive);
    }

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean isJson, boolean keepAlive) {
        if (webview != null) {
            webview.executeCallback(callbackId, message, status, isJson, keepAlive);
        }
    }
}
