/*
 * Returns a binding object for one of five layouts, given the layout id and the inflated root
 * view. Each branch needs both the id and the root's tag to agree, and the first match builds its
 * binding from the component and the view. A view with no tag throws a RuntimeException, and any
 * other combination throws an IllegalArgumentException.
 */
package androidx.databinding;

import android.view.View;

import com.zalrorex.meetinglibrary.R;
import com.zalrorex.meetinglibrary.databinding.ActivityFaceBindingImpl;
import com.zalrorex.meetinglibrary.databinding.ActivityVideo2BindingImpl;
import com.zalrorex.meetinglibrary.databinding.ActivityVideo3BindingImpl;
import com.zalrorex.meetinglibrary.databinding.ActivityVideoBindingImpl;
import com.zalrorex.meetinglibrary.databinding.ActivityVideoMaxBindingImpl;

/**
 * The app's binder mapper: picks the binding class of a layout from the root's
 * "layout/<name>_0" tag, as the data binding compiler's generated mapper does.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // The tag is what ties the view to a layout, so an untagged root cannot be checked at all.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (layoutId == R.layout.activity_video && "layout/activity_video_0".equals(tag)) {
            return new ActivityVideoBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_video2 && "layout/activity_video2_0".equals(tag)) {
            return new ActivityVideo2BindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_video3 && "layout/activity_video3_0".equals(tag)) {
            return new ActivityVideo3BindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_video_max && "layout/activity_video_max_0".equals(tag)) {
            return new ActivityVideoMaxBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_face && "layout/activity_face_0".equals(tag)) {
            return new ActivityFaceBindingImpl(component, view);
        }
        // Also reached when the tag names another layout, e.g. id activity_video with tag
        // "layout/activity_video2_0".
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }
}
