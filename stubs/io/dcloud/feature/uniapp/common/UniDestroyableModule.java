/* Stand-in of the uni-app runtime (not served by any registry): only what the plug-ins call. */
package io.dcloud.feature.uniapp.common;

/** A module that the runtime tells when its page goes away. */
public abstract class UniDestroyableModule extends UniModule {
    public abstract void destroy();
}
