/*
 * The constructor has mapBindings sort the root's views into an array of two slots. Slot 0 is the
 * tagged root ConstraintLayout, and slot 1 is the view whose id is surfaceView. Both go to the
 * superclass as fields. The layout declares no variables or observable fields, so every binding
 * hook here is a no-op that reports nothing to do.
 */
package com.zalrorex.meetinglibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zalrorex.meetinglibrary.R;

/**
 * Binds the activity_face layout; it has no variables, only the root and the camera preview.
 */
public class ActivityFaceBindingImpl extends ActivityFaceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps the surfaceView id to slot 1; the count of 2 passed to mapBindings must cover this
        // slot.
        sViewsWithIds.put(R.id.surfaceView, 1);
    }

    public ActivityFaceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActivityFaceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (com.zalrorex.cameralibrary.AutoFitSurfaceFaceView) bindings[1]
            );
        // Clears the layout's binding tag from the root now that it has been mapped.
        this.main.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no variables, there is never a pending binding.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, telling the caller that no variable was accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
