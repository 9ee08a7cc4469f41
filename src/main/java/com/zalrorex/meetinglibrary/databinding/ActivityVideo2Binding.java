/*
 * Holds typed references to every view in the activity_video2 layout, including two VideoUIView
 * fields, yuvPeer and yuvSelf, and a GraphicOverlay, plus one bindable VideoViewEntity. The
 * constructor receives all the views and stores them in final fields, so each reference is fixed
 * once the binding exists. The entity is written only through the abstract setEntity and read back
 * through getEntity. All inflation goes through ViewDataBinding.inflateInternal with the
 * activity_video2 layout ID, using DataBindingUtil's default component unless the caller supplies
 * one.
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

public abstract class ActivityVideo2Binding extends ViewDataBinding {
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

  /**
   * This root is a ConstraintLayout inside the layout; it is not the root parameter of the inflate
   * overloads, which is the parent to attach to.
   */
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

  /**
   * Same view type the uni-app video component hosts, so both fields can be pointed at a user's
   * video the same way.
   */
  @NonNull
  public final VideoUIView yuvPeer;

  @NonNull
  public final VideoUIView yuvSelf;

  /**
   * Bindable exposes entity as an observable property for layout expressions; it stays null until
   * setEntity is called.
   */
  @Bindable
  protected VideoViewEntity mEntity;

  protected ActivityVideo2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout OneOpen, ConstraintLayout Scrolltext, TextView Time,
      ClickImageView btnHangup, LinearLayout countDown, ImageView errorimage,
      GraphicOverlay faceOverlay, ConstraintLayout isface, ConstraintLayout jianguantixing,
      ImageView msgimage, MarqueeTextView msgtext, ConstraintLayout root, ScrollView scrollView,
      TextView textView, TextView textView2, TextView textView3, TextView textView4,
      Button threebtn, ConstraintLayout timeid, TextView tixing, TextView tvtime1, TextView tvtime2,
      TextView tvtime3, ConstraintLayout viewOptions, TitleView viewTitlebar, ImageView yesimage,
      VideoUIView yuvPeer, VideoUIView yuvSelf) {
    // _localFieldCount goes to ViewDataBinding unchanged, then each view field is assigned one to
    // one from its parameter.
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
   * Abstract, so the implementing subclass decides how the entity reaches the views; null is
   * accepted.
   */
  public abstract void setEntity(@Nullable VideoViewEntity entity);

  @Nullable
  public VideoViewEntity getEntity() {
    // Returns the entity last stored, or null before any has been set.
    return mEntity;
  }

  @NonNull
  public static ActivityVideo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root is only used to
    // build layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // These deprecated overloads take an explicit component instead of the default one.
    return ViewDataBinding.<ActivityVideo2Binding>inflateInternal(inflater, R.layout.activity_video2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideo2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view's layout params are not inflated against one and nothing is
    // attached.
    return ViewDataBinding.<ActivityVideo2Binding>inflateInternal(inflater, R.layout.activity_video2, null, false, component);
  }

  public static ActivityVideo2Binding bind(@NonNull View view) {
    // Uses the default component; the view passed in should be the root of an activity_video2
    // layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideo2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding.
    return (ActivityVideo2Binding)bind(component, view, R.layout.activity_video2);
  }
}
