/*
 * Declares the view fields and entity holder for the activity_video3 layout, plus static helpers
 * that inflate or bind it. The constructor sets each public final view field once, from views
 * passed in by a subclass such as ActivityVideo3BindingImpl. mEntity is written by the subclass's
 * setEntity and read back through getEntity. Every inflate and bind helper routes to
 * ViewDataBinding with R.layout.activity_video3; the non-deprecated ones pass DataBindingUtil's
 * default component.
 */
package com.zalrorex.meetinglibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.david.hwmlkitlibrary.views.overlay.GraphicOverlay;
import com.zalrorex.meetinglibrary.ClickImageView;
import com.zalrorex.meetinglibrary.MarqueeTextView;
import com.zalrorex.meetinglibrary.R;
import com.zalrorex.meetinglibrary.TitleView;
import com.zalrorex.meetinglibrary.VideoViewEntity;

/**
 * Abstract, so the update logic (setEntity and the dirty-flag handling) lives in a subclass while
 * callers work with this type.
 */
public abstract class ActivityVideo3Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout OneOpen;

  @NonNull
  public final ConstraintLayout Scrolltext;

  @NonNull
  public final TextView Time;

  @NonNull
  public final ClickImageView btnHangup;

  @NonNull
  public final LinearLayout countDown;

  @NonNull
  public final ImageView errorimage;

  @NonNull
  public final GraphicOverlay faceOverlay;

  @NonNull
  public final ConstraintLayout isface;

  @NonNull
  public final ConstraintLayout jianguantixing;

  @NonNull
  public final ImageView msgimage;

  @NonNull
  public final MarqueeTextView msgtext;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final Button threebtn;

  @NonNull
  public final ConstraintLayout timeid;

  @NonNull
  public final TextView tixing;

  @NonNull
  public final TextView tvtime1;

  @NonNull
  public final TextView tvtime2;

  @NonNull
  public final TextView tvtime3;

  @NonNull
  public final ConstraintLayout viewOptions;

  @NonNull
  public final TitleView viewTitlebar;

  @NonNull
  public final ImageView yesimage;

  @NonNull
  public final VideoUIView yuvPeer;

  @NonNull
  public final VideoUIView yuvSelf;

  @Bindable
  protected VideoViewEntity mEntity;

  /**
   * _localFieldCount sets how many observable slots the base class keeps;
   * ActivityVideo3BindingImpl passes 1, for the entity. The other arguments are stored without
   * checks, in the order given, so a caller must pass views in exactly this order.
   */
  protected ActivityVideo3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout OneOpen, ConstraintLayout Scrolltext, TextView Time,
      ClickImageView btnHangup, LinearLayout countDown, ImageView errorimage,
      GraphicOverlay faceOverlay, ConstraintLayout isface, ConstraintLayout jianguantixing,
      ImageView msgimage, MarqueeTextView msgtext, ConstraintLayout root, ScrollView scrollView,
      TextView textView, TextView textView2, TextView textView3, TextView textView4,
      Button threebtn, ConstraintLayout timeid, TextView tixing, TextView tvtime1,
      TextView tvtime2, TextView tvtime3, ConstraintLayout viewOptions, TitleView viewTitlebar,
      ImageView yesimage, VideoUIView yuvPeer, VideoUIView yuvSelf) {
    super(_bindingComponent, _root, _localFieldCount);
    this.OneOpen = OneOpen;
    this.Scrolltext = Scrolltext;
    this.Time = Time;
    this.btnHangup = btnHangup;
    this.countDown = countDown;
    this.errorimage = errorimage;
    this.faceOverlay = faceOverlay;
    this.isface = isface;
    this.jianguantixing = jianguantixing;
    this.msgimage = msgimage;
    this.msgtext = msgtext;
    this.root = root;
    this.scrollView = scrollView;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.threebtn = threebtn;
    this.timeid = timeid;
    this.tixing = tixing;
    this.tvtime1 = tvtime1;
    this.tvtime2 = tvtime2;
    this.tvtime3 = tvtime3;
    this.viewOptions = viewOptions;
    this.viewTitlebar = viewTitlebar;
    this.yesimage = yesimage;
    this.yuvPeer = yuvPeer;
    this.yuvSelf = yuvSelf;
  }

  /**
   * An implementation must store the entity in mEntity and arrange for the views to be refreshed
   * from it.
   */
  public abstract void setEntity(@Nullable VideoViewEntity Entity);

  /**
   * Returns the last entity passed to setEntity, or null if none was set.
   */
  @Nullable
  public VideoViewEntity getEntity() {
    return mEntity;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters and the inflated view is not
   * added to it.
   */
  @NonNull
  public static ActivityVideo3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideo3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // The cast holds only if the binding created for R.layout.activity_video3 is of this type.
    return (ActivityVideo3Binding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_video3, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent, so the new view is detached and gets no parent layout parameters.
   */
  @NonNull
  public static ActivityVideo3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideo3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ActivityVideo3Binding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_video3, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from activity_video3 instead of inflating a new one.
   */
  public static ActivityVideo3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideo3Binding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityVideo3Binding)bind(bindingComponent, view, R.layout.activity_video3);
  }
}
