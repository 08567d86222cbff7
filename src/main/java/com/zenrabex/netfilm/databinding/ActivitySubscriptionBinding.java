/*
 * Wraps the activity_subscription layout with the same flow as the other single-frame bindings.
 * inflate builds the tree, optionally adds it to the parent, then calls bind. bind casts the root
 * FrameLayout and uses it both as rootView and as subscriptionFragment, so getRoot and that field
 * return the same view.
 */
package com.zenrabex.netfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrabex.netfilm.R;

public final class ActivitySubscriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout subscriptionFragment;

  private ActivitySubscriptionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout subscriptionFragment) {
    this.rootView = rootView;
    this.subscriptionFragment = subscriptionFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout parameters here. The view joins the parent
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the subscriptionFragment view, so no child lookup is needed. A root that
    // is not a FrameLayout throws a ClassCastException.
    FrameLayout subscriptionFragment = (FrameLayout) rootView;

    return new ActivitySubscriptionBinding((FrameLayout) rootView, subscriptionFragment);
  }
}
