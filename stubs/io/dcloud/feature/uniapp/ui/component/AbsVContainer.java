/* Stand-in of the uni-app runtime (not served by any registry): only what the plug-ins call. */
package io.dcloud.feature.uniapp.ui.component;

import android.view.ViewGroup;

/** The component's parent on the page. */
public class AbsVContainer<T extends ViewGroup> {
    private final ViewGroup hostView;

    public AbsVContainer(ViewGroup hostView) {
        this.hostView = hostView;
    }

    public ViewGroup getHostView() {
        return hostView;
    }
}
