/* Stand-in of the uni-app runtime (not served by any registry): only what the plug-ins call. */
package io.dcloud.weex;

import android.app.Application;

/** An app hook: the runtime calls onCreate once the application is created. */
public interface AppHookProxy {
    void onCreate(Application application);
}
