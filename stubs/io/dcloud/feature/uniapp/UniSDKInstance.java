/* Stand-in of the uni-app runtime (not served by any registry): only what the plug-ins call. */
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.Map;

/** One page's runtime: its context, and where the components' events go. */
public class UniSDKInstance {
    /** Receives every event a component of this page fires. */
    public interface EventListener {
        void onEvent(String ref, String type, Map<String, Object> params);
    }

    private final Context context;
    private EventListener eventListener;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void fireEvent(String ref, String type, Map<String, Object> params) {
        if (eventListener != null) {
            eventListener.onEvent(ref, type, params);
        }
    }
}
