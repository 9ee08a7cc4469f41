/*
 * An abstract binding base that keeps eighteen final, non-null view references, each set once in
 * the constructor, plus a bindable entity. A subclass passes in the views and implements
 * setEntity. getEntity returns whatever mEntity holds, which is null until an entity has been set.
 */
package com.zalrorex.meetinglibrary.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.david.hwmlkitlibrary.views.overlay.GraphicOverlay;
import com.zalrorex.meetinglibrary.ClickImageView;
import com.zalrorex.meetinglibrary.TitleView;
import com.zalrorex.meetinglibrary.VideoViewEntity;

/**
 * Data binding class for R.layout.activity_video; each field is a view of that layout named
 * after its id.
 */
public abstract class ActivityVideoBinding extends ViewDataBinding {
  /**
   * The NonNull views are assigned once and never reassigned, so code may read them directly
   * without null checks.
   */
  @NonNull
  public final ClickImageView btnHangup;

  @NonNull
  public final TextView countDown;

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
  public final TextView msgtext;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout timeid;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tixing;

  @NonNull
  public final TextView tvTime;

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
   * Arguments are assigned to fields by position. isface, jianguantixing, root, timeid and
   * viewOptions are all ConstraintLayout, and several others share ImageView, TextView or
   * VideoUIView, so a swapped argument still compiles but wires the wrong view.
   */
  protected ActivityVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClickImageView btnHangup, TextView countDown, ImageView errorimage, GraphicOverlay faceOverlay,
      ConstraintLayout isface, ConstraintLayout jianguantixing, ImageView msgimage, TextView msgtext,
      ConstraintLayout root, ConstraintLayout timeid, TextView title, TextView tixing, TextView tvTime,
      ConstraintLayout viewOptions, TitleView viewTitlebar, ImageView yesimage, VideoUIView yuvPeer,
      VideoUIView yuvSelf) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHangup = btnHangup;
    this.countDown = countDown;
    this.errorimage = errorimage;
    this.faceOverlay = faceOverlay;
    this.isface = isface;
    this.jianguantixing = jianguantixing;
    this.msgimage = msgimage;
    this.msgtext = msgtext;
    this.root = root;
    this.timeid = timeid;
    this.title = title;
    this.tixing = tixing;
    this.tvTime = tvTime;
    this.viewOptions = viewOptions;
    this.viewTitlebar = viewTitlebar;
    this.yesimage = yesimage;
    this.yuvPeer = yuvPeer;
    this.yuvSelf = yuvSelf;
  }

  /**
   * Takes a nullable entity; what it refreshes is up to the implementation.
   */
  public abstract void setEntity(@Nullable VideoViewEntity entity);

  @Nullable
  public VideoViewEntity getEntity() {
    return mEntity;
  }
}
