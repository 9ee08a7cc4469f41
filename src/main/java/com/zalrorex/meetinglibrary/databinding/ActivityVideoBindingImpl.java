/*
 * Binds a VideoViewEntity to the video activity layout. The constructor maps the inflated view
 * tree into a 19-slot array and hands the slots to the superclass. It then clears the tags on the
 * views this class writes and schedules a first rebind. Setting the entity, or any change to a
 * watched property, ORs a bit into mDirtyFlags under a lock on this. executeBindings takes a copy
 * of those bits and clears them, calls only the getters whose bits are set, then writes the remind
 * container's visibility and three texts.
 */
package com.zalrorex.meetinglibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zalrorex.meetinglibrary.BR;
import com.zalrorex.meetinglibrary.R;

/**
 * Bit layout of mDirtyFlags used by every method below: 0x1 is the entity reference or all of its
 * properties, 0x2 remind, 0x4 countDownTips, 0x8 time, and 0x10 a full invalidation.
 */
public class ActivityVideoBindingImpl extends ActivityVideoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each listed view id its slot in the bindings array. These ids take slots 5 to 18,
        // so slots 0 to 4 are left for the five views whose tags the constructor clears, 19 slots
        // in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_titlebar, 5);
        sViewsWithIds.put(R.id.yuv_peer, 6);
        sViewsWithIds.put(R.id.yuv_self, 7);
        sViewsWithIds.put(R.id.face_overlay, 8);
        sViewsWithIds.put(R.id.isface, 9);
        sViewsWithIds.put(R.id.errorimage, 10);
        sViewsWithIds.put(R.id.yesimage, 11);
        sViewsWithIds.put(R.id.title, 12);
        sViewsWithIds.put(R.id.view_options, 13);
        sViewsWithIds.put(R.id.timeid, 14);
        sViewsWithIds.put(R.id.tv_time, 15);
        sViewsWithIds.put(R.id.btn_hangup, 16);
        sViewsWithIds.put(R.id.msgimage, 17);
        sViewsWithIds.put(R.id.msgtext, 18);
    }
    @NonNull
    private final android.widget.TextView mboundView4;

    public ActivityVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching the single slot 0 that setEntity
        // registers. Each cast must match the view type actually found at that slot, or
        // construction fails with ClassCastException.
        super(bindingComponent, root, 1
            , (com.zalrorex.meetinglibrary.ClickImageView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (com.david.hwmlkitlibrary.views.overlay.GraphicOverlay) bindings[8]
            , (ConstraintLayout) bindings[9]
            , (ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (ConstraintLayout) bindings[13]
            , (com.zalrorex.meetinglibrary.TitleView) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (com.qualerex.cloudroomvideosdk.VideoUIView) bindings[6]
            , (com.qualerex.cloudroomvideosdk.VideoUIView) bindings[7]
            );
        // Clears the layout-assigned tags on the views this class writes, now that they are mapped
        // into fields.
        this.countDown.setTag(null);
        this.jianguantixing.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.root.setTag(null);
        this.tixing.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Must stay last, because the rebind it schedules writes into the fields assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x10 is inside every mask in executeBindings (0x13,
                // 0x15, 0x19 and 0x1f), so the next pass rewrites every bound view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.entity == variableId) {
            setEntity((com.zalrorex.meetinglibrary.VideoViewEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEntity(@Nullable com.zalrorex.meetinglibrary.VideoViewEntity Entity) {
        updateRegistration(0, Entity);
        this.mEntity = Entity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.entity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEntity((com.zalrorex.meetinglibrary.VideoViewEntity) object, fieldId);
        }
        return false;
    }
    /**
     * Each known property id ORs one bit, and returning true makes the base class request a
     * rebind; any other id returns false and is ignored. Example: a time change sets 0x8, only the
     * 0x19 mask overlaps it, so only mboundView4's text is rewritten.
     */
    private boolean onChangeEntity(com.zalrorex.meetinglibrary.VideoViewEntity Entity, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.remind) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.countDownTips) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.time) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidTextBooleanTrueAndroidVisibilityVISIBLEAndroidTextBooleanFalseAndroidVisibilityGONEAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        java.lang.String entityCountDownTips = null;
        java.lang.String mboundView4AndroidStringTimeJavaLangObjectJavaLangStringToString = null;
        boolean entityRemindIsEmpty = false;
        // Read once into a local, so a setEntity call during the pass cannot swap the entity
        // between getter calls.
        com.zalrorex.meetinglibrary.VideoViewEntity Entity = mEntity;
        java.lang.String entityRemind = null;

        // 0x1f is the union of all five bits, so this skips every read when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {
                    if (Entity != null) {
                        // read entity.countDownTips
                        entityCountDownTips = Entity.getCountDownTips();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                    if (Entity != null) {
                        // read entity.time
                        mboundView4AndroidStringTimeJavaLangObjectJavaLangStringToString = Entity.getTime();
                    }
            }
            // With a null entity, entityRemind stays null. TextUtils.isEmpty returns true for null
            // or "", giving View.GONE; a remind of "Look up" gives View.VISIBLE.
            if ((dirtyFlags & 0x13L) != 0) {
                    if (Entity != null) {
                        // read entity.remind
                        entityRemind = Entity.getRemind();
                    }


                    // read TextUtils.isEmpty(entity.remind)
                    entityRemindIsEmpty = android.text.TextUtils.isEmpty(entityRemind);
                if((dirtyFlags & 0x13L) != 0) {
                    if(entityRemindIsEmpty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read TextUtils.isEmpty(entity.remind) ? View.GONE : View.VISIBLE
                    androidTextBooleanTrueAndroidVisibilityVISIBLEAndroidTextBooleanFalseAndroidVisibilityGONEAndroidViewViewVISIBLEAndroidViewViewGONE = ((entityRemindIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // The container's visibility and the remind text share mask 0x13, so they are written
        // together and agree after each pass.
        if ((dirtyFlags & 0x13L) != 0) {

                this.jianguantixing.setVisibility(androidTextBooleanTrueAndroidVisibilityVISIBLEAndroidTextBooleanFalseAndroidVisibilityGONEAndroidViewViewVISIBLEAndroidViewViewGONE);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tixing, entityRemind);
        }
        if ((dirtyFlags & 0x15L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countDown, entityCountDownTips);
        }
        // mboundView4 gets the time text straight from the getter; there is no empty check and no
        // visibility change.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mboundView4AndroidStringTimeJavaLangObjectJavaLangStringToString);
        }
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
