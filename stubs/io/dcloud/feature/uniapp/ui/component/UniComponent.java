/* Stand-in of the uni-app runtime (not served by any registry): only what the plug-ins call. */
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import java.util.Map;

/** A native view on a page: the runtime creates its host view, sets its props and takes its events. */
public abstract class UniComponent<T extends View> {
    private final UniSDKInstance instance;
    private final AbsVContainer parent;
    private final AbsComponentData componentData;
    private T hostView;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        this.instance = instance;
        this.parent = parent;
        this.componentData = basicComponentData;
    }

    protected abstract T initComponentHostView(Context context);

    /** Creates the host view once and adds it to the parent, as the runtime does when it lays out the page. */
    public T createView() {
        if (hostView == null) {
            hostView = initComponentHostView(getContext());
            if (parent != null && parent.getHostView() != null) {
                parent.getHostView().addView(hostView);
            }
        }
        return hostView;
    }

    public T getHostView() {
        return hostView;
    }

    public Context getContext() {
        return instance.getContext();
    }

    public UniSDKInstance getInstance() {
        return instance;
    }

    public String getRef() {
        return componentData == null ? null : componentData.getRef();
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        instance.fireEvent(getRef(), type, params);
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
        if (hostView != null && parent != null && parent.getHostView() != null) {
            parent.getHostView().removeView(hostView);
        }
    }
}
