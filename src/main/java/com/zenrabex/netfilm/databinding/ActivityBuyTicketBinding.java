/*
 * Connects a ConstraintLayout screen with a purchase button and two amount text views to typed
 * fields. The inflate methods build the tree and pass its root to bind. Bind requires all three
 * children by id and casts the root only while constructing the result. If one child is missing,
 * bind throws, so callers never get a binding with a null field.
 */
package com.zenrabex.netfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrabex.netfilm.R;

/**
 * Binding for R.layout.activity_buy_ticket. It has no main field,
 * so the root is reached only through getRoot().
 */
public final class ActivityBuyTicketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAcheter;

  @NonNull
  public final TextView labelMontant;

  @NonNull
  public final TextView textViewMontant;

  private ActivityBuyTicketBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonAcheter, @NonNull TextView labelMontant,
      @NonNull TextView textViewMontant) {
    this.rootView = rootView;
    this.buttonAcheter = buttonAcheter;
    this.labelMontant = labelMontant;
    this.textViewMontant = textViewMontant;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root parent-based layout parameters without
    // adding it; the addView below does the adding, and a null parent with attachToParent true
    // fails there.
    View root = inflater.inflate(R.layout.activity_buy_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyTicketBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception below.
    int id;
    missingId: {
      // The root is cast only in the return below, so a root of the wrong type surfaces as
      // ClassCastException after all three lookups succeed.
      id = R.id.buttonAcheter;
      Button buttonAcheter = ViewBindings.findChildViewById(rootView, id);
      if (buttonAcheter == null) {
        break missingId;
      }

      id = R.id.labelMontant;
      TextView labelMontant = ViewBindings.findChildViewById(rootView, id);
      if (labelMontant == null) {
        break missingId;
      }

      id = R.id.textViewMontant;
      TextView textViewMontant = ViewBindings.findChildViewById(rootView, id);
      if (textViewMontant == null) {
        break missingId;
      }

      return new ActivityBuyTicketBinding((ConstraintLayout) rootView, buttonAcheter, labelMontant,
          textViewMontant);
    }
    // For example, with buttonAcheter present but labelMontant absent, id was last set to
    // R.id.labelMontant, so that resource name appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
