/* Stand-in of the androidx data binding runtime (not served by the registries): only the members that the binding classes call. */
package androidx.databinding;

import android.view.View;

/** Finds the binding class of a layout; the app's DataBinderMapperImpl answers for its layouts. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);
}
