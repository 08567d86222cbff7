/*
 * Binds the activity_ticket_single layout, exposing the root ConstraintLayout, an ImageView and a
 * TextView. inflate builds the tree and passes it to bind. bind casts the root, checks the two
 * children in order and throws a NullPointerException naming the first one absent.
 */
package com.zenrabex.netfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrabex.netfilm.R;

public final class ActivityTicketSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind casts the root once and passes it for both.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageView qrCodeImageView;

  @NonNull
  public final TextView urlTextView;

  private ActivityTicketSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull ImageView qrCodeImageView,
      @NonNull TextView urlTextView) {
    this.rootView = rootView;
    this.main = main;
    this.qrCodeImageView = qrCodeImageView;
    this.urlTextView = urlTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTicketSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root rather than the parent, which here
    // only shapes the root's layout params. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ticket_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTicketSingleBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // Cast before the lookups, so a root of the wrong type throws ClassCastException before
      // either child is checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.qrCodeImageView;
      // Null means no view under rootView carries this id. A view with the id but of another class
      // throws ClassCastException instead.
      ImageView qrCodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImageView == null) {
        break missingId;
      }

      id = R.id.urlTextView;
      TextView urlTextView = ViewBindings.findChildViewById(rootView, id);
      if (urlTextView == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null, so neither field can be null.
      return new ActivityTicketSingleBinding((ConstraintLayout) rootView, main, qrCodeImageView,
          urlTextView);
    }
    // The message carries the full resource name, e.g. "com.zenrabex.netfilm:id/urlTextView".
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
