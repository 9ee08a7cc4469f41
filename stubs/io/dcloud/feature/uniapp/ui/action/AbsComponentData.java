/* Stand-in of the uni-app runtime (not served by any registry): only what the plug-ins call. */
package io.dcloud.feature.uniapp.ui.action;

/** What the page says of a component: its ref and type. */
public class AbsComponentData<T> {
    private final String ref;
    private final String type;

    public AbsComponentData(String ref, String type) {
        this.ref = ref;
        this.type = type;
    }

    public String getRef() {
        return ref;
    }

    public String getType() {
        return type;
    }
}
