/*
 * Binds the activity_face layout to typed references to its root ConstraintLayout and its
 * AutoFitSurfaceFaceView. Every inflate overload funnels into ViewDataBinding.inflateInternal with
 * the activity_face layout ID, and bind wraps a view that is already inflated. The overloads
 * without a component argument pass DataBindingUtil's default component.
 */
package com.zalrorex.meetinglibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalrorex.cameralibrary.AutoFitSurfaceFaceView;
import com.zalrorex.meetinglibrary.R;

public abstract class ActivityFaceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AutoFitSurfaceFaceView surfaceView;

  /**
   * Stores the two views handed in and passes _localFieldCount to ViewDataBinding unchanged; the
   * fields are final, so the references never change afterwards.
   */
  protected ActivityFaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout main, AutoFitSurfaceFaceView surfaceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.main = main;
    this.surfaceView = surfaceView;
  }

  @NonNull
  public static ActivityFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFaceBinding>inflateInternal(inflater, R.layout.activity_face, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout's root params are not resolved against one and the view
    // comes back unattached.
    return ViewDataBinding.<ActivityFaceBinding>inflateInternal(inflater, R.layout.activity_face, null, false, component);
  }

  public static ActivityFaceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFaceBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so the result is cast to this type.
    return (ActivityFaceBinding)bind(component, view, R.layout.activity_face);
  }
}
