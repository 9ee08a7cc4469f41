/* Stand-in of the uni-app runtime (not served by any registry): only what the plug-ins call. */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
