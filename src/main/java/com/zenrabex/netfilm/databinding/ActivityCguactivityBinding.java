/*
 * Exposes the activity_cguactivity layout as two typed references: its ConstraintLayout root, also
 * held as main, and a single WebView. Both inflate overloads delegate to bind, which casts the
 * root and requires the WebView child, throwing if it is absent.
 */
package com.zenrabex.netfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrabex.netfilm.R;

public final class ActivityCguactivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final WebView webview;

  private ActivityCguactivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull WebView webview) {
    this.rootView = rootView;
    this.main = main;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCguactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCguactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cguactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCguactivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception below.
    int id;
    missingId: {
      // main and rootView become the same object; if the root is of another type, this cast throws
      // ClassCastException before the WebView lookup.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityCguactivityBinding((ConstraintLayout) rootView, main, webview);
    }
    // With only one lookup, reaching here means the webview id was not found under the root, and
    // the message names R.id.webview.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
