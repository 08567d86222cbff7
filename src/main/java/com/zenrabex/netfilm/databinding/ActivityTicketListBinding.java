/*
 * Gives typed access to the activity_ticket_list layout: a trailer Button, a FrameLayout, a
 * floating action button, a TextView label, an ImageView and a RecyclerView of tickets. Both
 * inflate overloads funnel into bind. bind finds the six children one after another and only then
 * builds the object, so a binding never exists with a null field. The first id not found stops the
 * search and is named in the thrown NullPointerException.
 */
package com.zenrabex.netfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenrabex.netfilm.R;

public final class ActivityTicketListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnWatchTrailer;

  @NonNull
  public final FrameLayout fab;

  @NonNull
  public final FloatingActionButton fabAddTicket;

  @NonNull
  public final TextView fabLabel;

  @NonNull
  public final ImageView idImageEvent;

  @NonNull
  public final RecyclerView recyclerViewTickets;

  private ActivityTicketListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnWatchTrailer, @NonNull FrameLayout fab,
      @NonNull FloatingActionButton fabAddTicket, @NonNull TextView fabLabel,
      @NonNull ImageView idImageEvent, @NonNull RecyclerView recyclerViewTickets) {
    this.rootView = rootView;
    this.btnWatchTrailer = btnWatchTrailer;
    this.fab = fab;
    this.fabAddTicket = fabAddTicket;
    this.fabLabel = fabLabel;
    this.idImageEvent = idImageEvent;
    this.recyclerViewTickets = recyclerViewTickets;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTicketListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own, so the returned view is the layout root and not the
    // parent; the parent only supplies layout params. Passing attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_ticket_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTicketListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.btnWatchTrailer;
      // The type on the left sets what findChildViewById returns, so a view with this id that is
      // not a Button throws ClassCastException here, not the missing-id error.
      Button btnWatchTrailer = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchTrailer == null) {
        break missingId;
      }

      id = R.id.fab;
      FrameLayout fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fabAddTicket;
      FloatingActionButton fabAddTicket = ViewBindings.findChildViewById(rootView, id);
      if (fabAddTicket == null) {
        break missingId;
      }

      id = R.id.fabLabel;
      TextView fabLabel = ViewBindings.findChildViewById(rootView, id);
      if (fabLabel == null) {
        break missingId;
      }

      id = R.id.idImageEvent;
      ImageView idImageEvent = ViewBindings.findChildViewById(rootView, id);
      if (idImageEvent == null) {
        break missingId;
      }

      id = R.id.recyclerViewTickets;
      RecyclerView recyclerViewTickets = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTickets == null) {
        break missingId;
      }

      // No field exposes the root separately, and it is cast only here, after all six lookups
      // succeed. A root of the wrong type therefore surfaces as ClassCastException only when every
      // child was found.
      return new ActivityTicketListBinding((ConstraintLayout) rootView, btnWatchTrailer, fab,
          fabAddTicket, fabLabel, idImageEvent, recyclerViewTickets);
    }
    // id still holds the last value assigned. For example, it is R.id.fabLabel when the fourth
    // lookup fails, and getResourceName turns it into the package-qualified name placed in the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
