/*
 * Binds event_item_layout, a LinearLayout root holding an ImageView and five TextViews, to typed
 * fields. Passing a parent with attachToParent false sizes the root for that parent without adding
 * it, leaving placement to the caller. bind checks the six children in a fixed order and builds
 * the binding only when all are found. The first one missing is named in a NullPointerException.
 */
package com.zenrabex.netfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrabex.netfilm.R;

public final class EventItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView idImage;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLieu;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  private EventItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView idImage,
      @NonNull TextView tvContent, @NonNull TextView tvDate, @NonNull TextView tvLieu,
      @NonNull TextView tvPrice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.idImage = idImage;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvLieu = tvLieu;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The covariant return type hands back the LinearLayout root, so callers need no cast from
    // View.
    return rootView;
  }

  @NonNull
  public static EventItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is this layout's root. When attachToParent
    // is true, the view is added below and parent must not be null.
    View root = inflater.inflate(R.layout.event_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventItemLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.idImage;
      // findChildViewById infers its return type from this declaration, so a view with this id
      // that is not an ImageView throws ClassCastException rather than breaking out.
      ImageView idImage = ViewBindings.findChildViewById(rootView, id);
      if (idImage == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvLieu;
      TextView tvLieu = ViewBindings.findChildViewById(rootView, id);
      if (tvLieu == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens only here. If all six children exist but the root is not a
      // LinearLayout, ClassCastException is thrown.
      return new EventItemLayoutBinding((LinearLayout) rootView, idImage, tvContent, tvDate, tvLieu,
          tvPrice, tvTitle);
    }
    // id holds the lookup that failed. For example, if tvLieu is missing, the message names that
    // id, and tvPrice and tvTitle are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
