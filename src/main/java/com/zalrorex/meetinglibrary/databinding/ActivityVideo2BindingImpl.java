/*
 * Writes the string properties of a VideoViewEntity into the video screen's views and keeps them
 * current as the entity changes. setEntity and onChangeEntity raise bits in mDirtyFlags and then
 * ask for a rebind. executeBindings later takes and clears those bits under the instance lock, and
 * refreshes only the view groups whose mask contains a raised bit. For countDownTips, remind and
 * title it sets the text and also shows or hides a container: VISIBLE when the string is
 * non-empty, GONE otherwise. topTipsStr only sets text. The constructor finds 31 views, clears
 * their tags and calls invalidateAll, so the first pass binds everything.
 */
package com.zalrorex.meetinglibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalrorex.meetinglibrary.BR;
import com.zalrorex.meetinglibrary.R;

/**
 * Concrete binding behind the ActivityVideo2Binding view fields. It holds the dirty-flag state and
 * the only logic that writes entity values into those views.
 */
public class ActivityVideo2BindingImpl extends ActivityVideo2Binding  {

    /**
     * There are no included sub-layouts, so mapBindings has no include slots to fill.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 8 to 30 are found by id;
        // slots 0 to 7 have no entry here and are found by mapBindings from the layout's binding
        // tags.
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
    // views
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * mboundView5, mboundView6 and mboundView7 hold the views in slots 5, 6 and 7, which have no
     * parent field. executeBindings writes the countdown text into the first, title visibility
     * into the second and title text into the third.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    /**
     * mapBindings walks root and returns an array of 31 views, one for each slot from 0 to 30. The
     * private constructor then unpacks that array.
     */
    public ActivityVideo2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityVideo2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot 0, which setEntity uses for
        // the entity. Each cast must match the view type at that slot or construction throws
        // ClassCastException, and the argument order must match the parent constructor's
        // parameters.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.TextView) bindings[17]
            , (com.zalrorex.meetinglibrary.ClickImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[13]
            , (com.david.hwmlkitlibrary.views.overlay.GraphicOverlay) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[23]
            , (com.zalrorex.meetinglibrary.MarqueeTextView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ScrollView) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.Button) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (com.zalrorex.meetinglibrary.TitleView) bindings[8]
            , (android.widget.ImageView) bindings[14]
            , (com.qualerex.cloudroomvideosdk.VideoUIView) bindings[9]
            , (com.qualerex.cloudroomvideosdk.VideoUIView) bindings[10]
            );
        // Clears the tags that were used to locate the bound views, now that each one is held in a
        // field.
        this.countDown.setTag(null);
        this.jianguantixing.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.root.setTag(null);
        this.textView2.setTag(null);
        this.tixing.setTag(null);
        // Stores this binding on the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass. The views then show the entity's
        // values, or the empty defaults while it is null, without waiting for a change.
        invalidateAll();
    }

    /**
     * Sets only flag 5 (0x20), which is part of every group mask used in executeBindings, so the
     * next pass refreshes all four bindings. Plain assignment is enough, because that one bit
     * already triggers every group.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is still waiting for executeBindings. The read uses the
     * same lock as the writers.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.entity is accepted, and it is routed to setEntity. Any other id returns false and
     * changes nothing. A value that is not a VideoViewEntity throws ClassCastException at the
     * cast.
     */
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
        // Moves the change listener in slot 0 to the new entity, dropping it from any previous
        // one, so later field changes arrive through onFieldChange. Passing null leaves nothing
        // registered.
        updateRegistration(0, Entity);
        this.mEntity = Entity;
        synchronized(this) {
            // Bit 0 is in every group mask, so replacing the entity re-reads all four properties
            // on the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding that its entity variable changed. This is separate
        // from the view update that requestRebind schedules.
        notifyPropertyChanged(BR.entity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, which holds the entity, is the only registered slot. Any other slot id returns
        // false and asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeEntity((com.zalrorex.meetinglibrary.VideoViewEntity) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id from the entity into its dirty bit and returns true so the change leads
     * to a rebind. BR._all marks the whole entity (bit 0). An unlisted id returns false and leaves
     * the flags unchanged.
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
        // Copies the pending bits and zeroes the shared field in one locked step. A change that
        // arrives while views are being written then raises fresh bits for another pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String entityTitle = null;
        com.zalrorex.meetinglibrary.VideoViewEntity entity = mEntity;
        int entityCountDownTipsJavaLangStringIsEmptyVISIBLEGONE = 0;
        java.lang.String entityCountDownTips = null;
        int entityRemindJavaLangStringIsEmptyVISIBLEGONE = 0;
        int entityTitleJavaLangStringIsEmptyVISIBLEGONE = 0;
        java.lang.String entityTopTipsStr = null;
        java.lang.String entityRemind = null;
        boolean entityRemindJavaLangStringIsEmpty = false;
        boolean countDownTipsJavaLangStringIsEmpty = false;
        boolean entityTitleJavaLangStringIsEmpty = false;

        // 0x3f covers bits 0 to 5, the only bits the setters and invalidateAll raise.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x29 is bit 0 (entity), bit 3 (countDownTips) and bit 5 (full refresh). Example: a
            // change to countDownTips alone gives dirtyFlags 0x8. That passes this check but fails
            // the 0x25, 0x23 and 0x31 checks, so only the countdown views are touched.
            if ((dirtyFlags & 0x29L) != 0) {
                    // With a null entity the string stays null. TextUtils.isEmpty treats null as
                    // empty, so the countdown container becomes GONE and its text is set to null.
                    if (entity != null) {
                        // read entity.countDownTips
                        entityCountDownTips = entity.getCountDownTips();
                    }


                    // read !TextUtils.isEmpty(entity.countDownTips)
                    countDownTipsJavaLangStringIsEmpty = !android.text.TextUtils.isEmpty(entityCountDownTips);
                if((dirtyFlags & 0x29L) != 0) {
                    if(countDownTipsJavaLangStringIsEmpty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read !TextUtils.isEmpty(entity.countDownTips) ? View.VISIBLE : View.GONE
                    entityCountDownTipsJavaLangStringIsEmptyVISIBLEGONE = ((countDownTipsJavaLangStringIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x25 combines bits 0, 2 and 5. topTipsStr is only shown as text, so no visibility is
            // computed for it.
            if ((dirtyFlags & 0x25L) != 0) {


                    if (entity != null) {
                        // read entity.topTipsStr
                        entityTopTipsStr = entity.getTopTipsStr();
                    }
            }

            // 0x23 combines bits 0, 1 and 5. An empty remind "" counts the same as null:
            // jianguantixing becomes GONE while tixing still receives the empty text.
            if ((dirtyFlags & 0x23L) != 0) {
                    if (entity != null) {
                        // read entity.remind
                        entityRemind = entity.getRemind();
                    }


                    // read !TextUtils.isEmpty(entity.remind)
                    entityRemindJavaLangStringIsEmpty = !android.text.TextUtils.isEmpty(entityRemind);
                if((dirtyFlags & 0x23L) != 0) {
                    if(entityRemindJavaLangStringIsEmpty) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read !TextUtils.isEmpty(entity.remind) ? View.VISIBLE : View.GONE
                    entityRemindJavaLangStringIsEmptyVISIBLEGONE = ((entityRemindJavaLangStringIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x31 combines bits 0, 4 and 5 for the title. The title's visibility goes to
            // mboundView6 and its text to mboundView7.
            if ((dirtyFlags & 0x31L) != 0) {


                    if (entity != null) {
                        // read entity.title
                        entityTitle = entity.getTitle();
                    }


                    // read !TextUtils.isEmpty(entity.title)
                    entityTitleJavaLangStringIsEmpty = !android.text.TextUtils.isEmpty(entityTitle);
                if((dirtyFlags & 0x31L) != 0) {
                    if(entityTitleJavaLangStringIsEmpty) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // read !TextUtils.isEmpty(entity.title) ? View.VISIBLE : View.GONE
                    entityTitleJavaLangStringIsEmptyVISIBLEGONE = ((entityTitleJavaLangStringIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x29L) != 0) {

            // Every view write happens after all reads and uses the same mask as its read. A view
            // is therefore written only when its value was computed in this pass.
            this.countDown.setVisibility(entityCountDownTipsJavaLangStringIsEmptyVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, entityCountDownTips);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // Visibility and text are set in one block, so both come from the same getRemind call.
            this.jianguantixing.setVisibility(entityRemindJavaLangStringIsEmptyVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tixing, entityRemind);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.mboundView6.setVisibility(entityTitleJavaLangStringIsEmptyVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, entityTitle);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // textView2 receives only the text; its visibility is left as the layout defines it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, entityTopTipsStr);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): entity
        flag 1 (0x2L): entity.remind
        flag 2 (0x4L): entity.topTipsStr
        flag 3 (0x8L): entity.countDownTips
        flag 4 (0x10L): entity.title
        flag 5 (0x20L): null
        flag 6 (0x40L): !TextUtils.isEmpty(entity.countDownTips) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): !TextUtils.isEmpty(entity.countDownTips) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): !TextUtils.isEmpty(entity.title) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): !TextUtils.isEmpty(entity.title) ? View.VISIBLE : View.GONE
        flag 10 (0x400L): !TextUtils.isEmpty(entity.remind) ? View.VISIBLE : View.GONE
        flag 11 (0x800L): !TextUtils.isEmpty(entity.remind) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
