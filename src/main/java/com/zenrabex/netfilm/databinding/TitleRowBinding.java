/*
 * Binds the title_row layout, a LinearLayout root holding an icon ImageView and a text TextView.
 * inflate creates the tree, attaches it to the parent only when asked, and delegates to bind. bind
 * finds each child by id in a fixed order and builds the binding once both are present. Otherwise
 * it throws a NullPointerException naming the first id that was not found.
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

public final class TitleRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView titleRowIcon;

  @NonNull
  public final TextView titleRowText;

  private TitleRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView titleRowIcon,
      @NonNull TextView titleRowText) {
    this.rootView = rootView;
    this.titleRowIcon = titleRowIcon;
    this.titleRowText = titleRowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself. When attachToParent is true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.title_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleRowBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // The icon is checked before the text, so when both are absent, the icon's id ends up in the
    // exception.
    missingId: {
      id = R.id.title_row_icon;
      ImageView titleRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleRowIcon == null) {
        break missingId;
      }

      id = R.id.title_row_text;
      TextView titleRowText = ViewBindings.findChildViewById(rootView, id);
      if (titleRowText == null) {
        break missingId;
      }

      return new TitleRowBinding((LinearLayout) rootView, titleRowIcon, titleRowText);
    }
    // The id is turned into its full resource name, such as
    // "com.zenrabex.netfilm:id/title_row_text", so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
