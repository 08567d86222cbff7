/*
 * View binding for the fragment_plus layout: a LinearLayout root and six TextViews looked up by
 * id. inflate builds the tree and passes it to bind. bind stops at the first missing id and throws
 * a NullPointerException with that id's resource name, so a binding object never holds a null
 * view.
 */
package com.zenrabex.netfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrabex.netfilm.R;

public final class FragmentPlusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textAbonnement;

  @NonNull
  public final TextView textCgu;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final TextView textEvents;

  @NonNull
  public final TextView textNotifications;

  @NonNull
  public final TextView textPropos;

  private FragmentPlusBinding(@NonNull LinearLayout rootView, @NonNull TextView textAbonnement,
      @NonNull TextView textCgu, @NonNull TextView textDelete, @NonNull TextView textEvents,
      @NonNull TextView textNotifications, @NonNull TextView textPropos) {
    this.rootView = rootView;
    this.textAbonnement = textAbonnement;
    this.textCgu = textCgu;
    this.textDelete = textDelete;
    this.textEvents = textEvents;
    this.textNotifications = textNotifications;
    this.textPropos = textPropos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the XML root's layout_ attributes have no container to build
    // layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and only added with addView when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_plus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlusBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the view that
    // failed. For example, with both text_cgu and text_events absent, the message names text_cgu
    // because it is checked first.
    missingId: {
      id = R.id.text_abonnement;
      TextView textAbonnement = ViewBindings.findChildViewById(rootView, id);
      if (textAbonnement == null) {
        break missingId;
      }

      id = R.id.text_cgu;
      TextView textCgu = ViewBindings.findChildViewById(rootView, id);
      if (textCgu == null) {
        break missingId;
      }

      id = R.id.text_delete;
      TextView textDelete = ViewBindings.findChildViewById(rootView, id);
      if (textDelete == null) {
        break missingId;
      }

      id = R.id.text_events;
      TextView textEvents = ViewBindings.findChildViewById(rootView, id);
      if (textEvents == null) {
        break missingId;
      }

      id = R.id.text_notifications;
      TextView textNotifications = ViewBindings.findChildViewById(rootView, id);
      if (textNotifications == null) {
        break missingId;
      }

      id = R.id.text_propos;
      TextView textPropos = ViewBindings.findChildViewById(rootView, id);
      if (textPropos == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentPlusBinding((LinearLayout) rootView, textAbonnement, textCgu, textDelete,
          textEvents, textNotifications, textPropos);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
