/*
 * Binds the section_row layout, a LinearLayout root holding a RowHeaderView and an ImageView.
 * inflate creates the tree, adds it to the parent only on request, and passes it to bind. bind
 * looks up each child by id in turn and returns a binding only when both are found. Otherwise it
 * stops at the first missing view and throws a NullPointerException that names that view's
 * resource.
 */
package com.zenrabex.netfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.RowHeaderView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrabex.netfilm.R;

public final class SectionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RowHeaderView rowHeader;

  @NonNull
  public final ImageView rowHeaderIcon;

  private SectionRowBinding(@NonNull LinearLayout rootView, @NonNull RowHeaderView rowHeader,
      @NonNull ImageView rowHeaderIcon) {
    this.rootView = rootView;
    this.rowHeader = rowHeader;
    this.rowHeaderIcon = rowHeaderIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.section_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionRowBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // A break leaves this labeled block, skipping the return and falling through to the exception
    // code with id still set. The header is looked up first, so if both views are missing, the
    // header's id is the one reported.
    missingId: {
      id = R.id.row_header;
      RowHeaderView rowHeader = ViewBindings.findChildViewById(rootView, id);
      if (rowHeader == null) {
        break missingId;
      }

      id = R.id.row_header_icon;
      ImageView rowHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowHeaderIcon == null) {
        break missingId;
      }

      // Both children exist at this point. The root must be a LinearLayout, or the cast throws a
      // ClassCastException.
      return new SectionRowBinding((LinearLayout) rootView, rowHeader, rowHeaderIcon);
    }
    // The missing id is resolved to its resource name, such as
    // "com.zenrabex.netfilm:id/row_header", so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
