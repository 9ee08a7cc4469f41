/* Stand-in of the uni-app runtime (not served by any registry): only what the plug-ins call. */
package com.taobao.weex.bridge;

/** A JS function handed to native code: invoke answers once, invokeAndKeepAlive may answer again. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
