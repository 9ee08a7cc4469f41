/*
 * Declares the bound views and the entity variable of the activity_video_max layout, and leaves
 * setEntity to a subclass. The static inflate methods build the layout through
 * ViewDataBinding.inflateInternal, and bind wraps an already inflated view. The overloads without
 * a component pass DataBindingUtil.getDefaultComponent(). The subclass constructor passes in each
 * view already cast to its type, plus the count of observed fields, and this constructor stores
 * them once in final fields.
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
 * The 28 view fields are final, set only in the constructor, and do not change afterwards.
 */
public abstract class ActivityVideoMaxBinding extends ViewDataBinding {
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
   * _localFieldCount goes to ViewDataBinding as the number of observable slots the subclass may
   * register. The view arguments are stored in declaration order, so a caller must pass them in
   * exactly that sequence.
   */
  protected ActivityVideoMaxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout OneOpen, ConstraintLayout Scrolltext, TextView Time,
      ClickImageView btnHangup, LinearLayout countDown, ImageView errorimage,
      GraphicOverlay faceOverlay, ConstraintLayout isface, ConstraintLayout jianguantixing,
      ImageView msgimage, MarqueeTextView msgtext, ConstraintLayout root, ScrollView scrollView,
      TextView textView, TextView textView2, TextView textView3, TextView textView4, Button threebtn,
      ConstraintLayout timeid, TextView tixing, TextView tvtime1, TextView tvtime2, TextView tvtime3,
      ConstraintLayout viewOptions, TitleView viewTitlebar, ImageView yesimage, VideoUIView yuvPeer,
      VideoUIView yuvSelf) {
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
   * The subclass implementation registers the entity for change callbacks and schedules a rebind;
   * null is permitted.
   */
  public abstract void setEntity(@Nullable VideoViewEntity entity);

  @Nullable
  public VideoViewEntity getEntity() {
    return mEntity;
  }

  @NonNull
  public static ActivityVideoMaxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true, the inflated tree is added to root. When false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoMaxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_video_max and returns its binding, cast to this type by the
    // generic call.
    return ViewDataBinding.<ActivityVideoMaxBinding>inflateInternal(inflater, R.layout.activity_video_max, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoMaxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the overload it calls passes null and false, so the result is not
    // attached to any view group.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoMaxBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoMaxBinding>inflateInternal(inflater, R.layout.activity_video_max, null, false, component);
  }

  @NonNull
  public static ActivityVideoMaxBinding bind(@NonNull View view) {
    // The view must come from an inflated activity_video_max layout, because the lookup is keyed
    // to that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoMaxBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for that layout id is this type.
    return (ActivityVideoMaxBinding)bind(component, view, R.layout.activity_video_max);
  }
}
