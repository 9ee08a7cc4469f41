/*
 * Binds a VideoViewEntity to the activity_video_max views. remind, countDownTips and title each
 * set a text and show or hide the container holding it, while topTipsStr sets text only. The
 * constructor maps the inflated tree into a 31-slot array, passes 28 of the slots to the
 * superclass, keeps three views for itself, and requests a first rebind. Setters and property
 * callbacks OR bits into mDirtyFlags under a lock on this. executeBindings copies and clears those
 * bits, calls only the getters whose bits are set, and then writes the affected views.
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
 * Bit layout of mDirtyFlags: 0x1 is the entity reference or all of its properties, 0x2 remind, 0x4
 * topTipsStr, 0x8 countDownTips, 0x10 title, and 0x20 a full invalidation.
 */
public class ActivityVideoMaxBindingImpl extends ActivityVideoMaxBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The listed ids take slots 8 to 30. Slots 0 to 7 hold the eight views whose tags the
        // constructor clears, giving 31 slots: 28 superclass fields plus the three private views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_titlebar, 8);
        sViewsWithIds.put(R.id.yuv_peer, 9);
        sViewsWithIds.put(R.id.yuv_self, 10);
        sViewsWithIds.put(R.id.face_overlay, 11);
        sViewsWithIds.put(R.id.isface, 12);
        sViewsWithIds.put(R.id.errorimage, 13);
        sViewsWithIds.put(R.id.yesimage, 14);
        sViewsWithIds.put(R.id.view_options, 15);
        sViewsWithIds.put(R.id.timeid, 16);
        sViewsWithIds.put(R.id.Time, 17);
        sViewsWithIds.put(R.id.tvtime1, 18);
        sViewsWithIds.put(R.id.tvtime2, 19);
        sViewsWithIds.put(R.id.tvtime3, 20);
        sViewsWithIds.put(R.id.btn_hangup, 21);
        sViewsWithIds.put(R.id.Scrolltext, 22);
        sViewsWithIds.put(R.id.msgimage, 23);
        sViewsWithIds.put(R.id.msgtext, 24);
        sViewsWithIds.put(R.id.OneOpen, 25);
        sViewsWithIds.put(R.id.scrollView, 26);
        sViewsWithIds.put(R.id.textView3, 27);
        sViewsWithIds.put(R.id.textView4, 28);
        sViewsWithIds.put(R.id.textView, 29);
        sViewsWithIds.put(R.id.threebtn, 30);
    }
    /**
     * These three views have no public field. mboundView5 shows countDownTips, mboundView6 is the
     * container hidden when title is empty, and mboundView7 shows title.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final ConstraintLayout mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    public ActivityVideoMaxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityVideoMaxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed field, the entity in slot 0. Each cast must match the view
        // type found at that slot.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[25]
            , (ConstraintLayout) bindings[22]
            , (android.widget.TextView) bindings[17]
            , (com.zalrorex.meetinglibrary.ClickImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[13]
            , (com.david.hwmlkitlibrary.views.overlay.GraphicOverlay) bindings[11]
            , (ConstraintLayout) bindings[12]
            , (ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[23]
            , (com.zalrorex.meetinglibrary.MarqueeTextView) bindings[24]
            , (ConstraintLayout) bindings[0]
            , (android.widget.ScrollView) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.Button) bindings[30]
            , (ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (ConstraintLayout) bindings[15]
            , (com.zalrorex.meetinglibrary.TitleView) bindings[8]
            , (android.widget.ImageView) bindings[14]
            , (com.qualerex.cloudroomvideosdk.VideoUIView) bindings[9]
            , (com.qualerex.cloudroomvideosdk.VideoUIView) bindings[10]
            );
        // Clears the layout-assigned tags on each view this class writes, now that each is held in
        // a field.
        this.countDown.setTag(null);
        this.jianguantixing.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ConstraintLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.root.setTag(null);
        this.textView2.setTag(null);
        this.tixing.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Kept last, because the pass it schedules writes into every field assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 lies inside every mask in executeBindings (0x23, 0x25, 0x29, 0x31 and
                // 0x3f), so the next pass refreshes all views.
                mDirtyFlags = 0x20L;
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
     * Maps each of four property ids to its own bit, and true asks for a rebind; other ids return
     * false. Example: a topTipsStr change sets 0x4, only the 0x25 mask overlaps it, so only
     * textView2 is rewritten.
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
        else if (fieldId == BR.topTipsStr) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.countDownTips) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
        java.lang.String entityCountDownTips = null;
        java.lang.String entityRemind = null;
        java.lang.String topTipsStr = null;
        boolean entityCountDownTipsIsEmpty = false;
        boolean entityRemindIsEmpty = false;
        boolean entityTitleIsEmpty = false;
        java.lang.String entityTitle = null;
        // Reading the entity once keeps every getter in this pass on the same instance, even if
        // setEntity runs concurrently.
        com.zalrorex.meetinglibrary.VideoViewEntity Entity = mEntity;
        int androidTextBooleanTrueAndroidVisibilityVISIBLEAndroidTextBooleanFalseAndroidVisibilityGONEAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        int androidTextBooleanTrueAndroidVisibilityVISIBLEAndroidTextBooleanFalseAndroidVisibilityGONEAndroidViewViewVISIBLEAndroidViewViewGONE0 = 0;
        int androidTextBooleanTrueAndroidVisibilityVISIBLEAndroidTextBooleanFalseAndroidVisibilityGONEAndroidViewViewVISIBLEAndroidViewViewGONE1 = 0;

        // 0x3f covers all six bits, so no getter runs when nothing is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: countDownTips "10s" gives View.VISIBLE. A null entity or "" makes
            // TextUtils.isEmpty true, giving View.GONE, and the text is set to null or "".
            if ((dirtyFlags & 0x29L) != 0) {
                    if (Entity != null) {
                        // read entity.countDownTips
                        entityCountDownTips = Entity.getCountDownTips();
                    }


                    // read TextUtils.isEmpty(entity.countDownTips)
                    entityCountDownTipsIsEmpty = android.text.TextUtils.isEmpty(entityCountDownTips);
                if((dirtyFlags & 0x29L) != 0) {
                    if(entityCountDownTipsIsEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read TextUtils.isEmpty(entity.countDownTips) ? View.GONE : View.VISIBLE
                    androidTextBooleanTrueAndroidVisibilityVISIBLEAndroidTextBooleanFalseAndroidVisibilityGONEAndroidViewViewVISIBLEAndroidViewViewGONE = ((entityCountDownTipsIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // topTipsStr has no empty check, so textView2 keeps its visibility whatever the text,
            // including null.
            if ((dirtyFlags & 0x25L) != 0) {
                    if (Entity != null) {
                        // read entity.topTipsStr
                        topTipsStr = Entity.getTopTipsStr();
                    }
            }
            // Same pattern as countDownTips: an empty or null remind selects View.GONE for the
            // jianguantixing container.
            if ((dirtyFlags & 0x23L) != 0) {
                    if (Entity != null) {
                        // read entity.remind
                        entityRemind = Entity.getRemind();
                    }


                    // read TextUtils.isEmpty(entity.remind)
                    entityRemindIsEmpty = android.text.TextUtils.isEmpty(entityRemind);
                if((dirtyFlags & 0x23L) != 0) {
                    if(entityRemindIsEmpty) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read TextUtils.isEmpty(entity.remind) ? View.GONE : View.VISIBLE
                    androidTextBooleanTrueAndroidVisibilityVISIBLEAndroidTextBooleanFalseAndroidVisibilityGONEAndroidViewViewVISIBLEAndroidViewViewGONE0 = ((entityRemindIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // An empty or null title selects View.GONE for mboundView6; any non-empty title shows
            // it.
            if ((dirtyFlags & 0x31L) != 0) {
                    if (Entity != null) {
                        // read entity.title
                        entityTitle = Entity.getTitle();
                    }


                    // read TextUtils.isEmpty(entity.title)
                    entityTitleIsEmpty = android.text.TextUtils.isEmpty(entityTitle);
                if((dirtyFlags & 0x31L) != 0) {
                    if(entityTitleIsEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read TextUtils.isEmpty(entity.title) ? View.GONE : View.VISIBLE
                    androidTextBooleanTrueAndroidVisibilityVISIBLEAndroidTextBooleanFalseAndroidVisibilityGONEAndroidViewViewVISIBLEAndroidViewViewGONE1 = ((entityTitleIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // The remind container's visibility and the tixing text share mask 0x23, so they are
        // always updated together.
        if ((dirtyFlags & 0x23L) != 0) {

                this.jianguantixing.setVisibility(androidTextBooleanTrueAndroidVisibilityVISIBLEAndroidTextBooleanFalseAndroidVisibilityGONEAndroidViewViewVISIBLEAndroidViewViewGONE0);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tixing, entityRemind);
        }
        // The countdown text and its LinearLayout's visibility share mask 0x29, so the layout is
        // hidden in the same pass that empties the text.
        if ((dirtyFlags & 0x29L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, entityCountDownTips);
                this.countDown.setVisibility(androidTextBooleanTrueAndroidVisibilityVISIBLEAndroidTextBooleanFalseAndroidVisibilityGONEAndroidViewViewVISIBLEAndroidViewViewGONE);
        }
        // The title text and its container use the same mask 0x31 for the same reason.
        if ((dirtyFlags & 0x31L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, entityTitle);
                this.mboundView6.setVisibility(androidTextBooleanTrueAndroidVisibilityVISIBLEAndroidTextBooleanFalseAndroidVisibilityGONEAndroidViewViewVISIBLEAndroidViewViewGONE1);
        }
        if ((dirtyFlags & 0x25L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, topTipsStr);
        }
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows this to 0x20.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
