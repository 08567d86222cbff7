/*
 * Binds fragment_home, whose root is a SwipeRefreshLayout, to twenty-one typed fields. These are
 * two LinearLayout sections, nine TextView labels, six RecyclerViews, an ImageView, another
 * TextView, a Button, and the root itself again as swipeRefresh. inflate creates the tree and
 * passes it to bind. bind looks up twenty children one by one and casts the root between the sixth
 * RecyclerView and the ImageView. It calls the constructor only after every lookup succeeds; any
 * missing child ends the search at that point with a NullPointerException naming its id, so a
 * constructed binding has no null field.
 */
package com.zenrabex.netfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrabex.netfilm.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The object getRoot returns; swipeRefresh refers to the same view.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout contentSection;

  @NonNull
  public final LinearLayout heroSection;

  @NonNull
  public final TextView labelFilmsGratuit;

  @NonNull
  public final TextView labelFilmsLocation;

  @NonNull
  public final TextView labelFilmsStreaming;

  @NonNull
  public final TextView labelGratuit;

  @NonNull
  public final TextView labelLocation;

  @NonNull
  public final TextView labelSeriesGratuit;

  @NonNull
  public final TextView labelSeriesLocation;

  @NonNull
  public final TextView labelSeriesStreaming;

  @NonNull
  public final TextView labelStreaming;

  @NonNull
  public final RecyclerView recycler1;

  @NonNull
  public final RecyclerView recycler2;

  @NonNull
  public final RecyclerView recycler3;

  @NonNull
  public final RecyclerView recycler4;

  @NonNull
  public final RecyclerView recycler5;

  @NonNull
  public final RecyclerView recycler6;

  /**
   * Not found by id: it is the root view cast to SwipeRefreshLayout, identical to rootView.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ImageView une;

  @NonNull
  public final TextView uneTitle;

  @NonNull
  public final Button watchNow;

  /**
   * Private, so instances come only from bind, which guarantees every argument is non-null.
   * Argument order must match the call in bind exactly: many parameters share a type, and a
   * swapped pair would still compile.
   */
  private FragmentHomeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout contentSection, @NonNull LinearLayout heroSection,
      @NonNull TextView labelFilmsGratuit, @NonNull TextView labelFilmsLocation,
      @NonNull TextView labelFilmsStreaming, @NonNull TextView labelGratuit,
      @NonNull TextView labelLocation, @NonNull TextView labelSeriesGratuit,
      @NonNull TextView labelSeriesLocation, @NonNull TextView labelSeriesStreaming,
      @NonNull TextView labelStreaming, @NonNull RecyclerView recycler1,
      @NonNull RecyclerView recycler2, @NonNull RecyclerView recycler3,
      @NonNull RecyclerView recycler4, @NonNull RecyclerView recycler5,
      @NonNull RecyclerView recycler6, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull ImageView une, @NonNull TextView uneTitle, @NonNull Button watchNow) {
    this.rootView = rootView;
    this.contentSection = contentSection;
    this.heroSection = heroSection;
    this.labelFilmsGratuit = labelFilmsGratuit;
    this.labelFilmsLocation = labelFilmsLocation;
    this.labelFilmsStreaming = labelFilmsStreaming;
    this.labelGratuit = labelGratuit;
    this.labelLocation = labelLocation;
    this.labelSeriesGratuit = labelSeriesGratuit;
    this.labelSeriesLocation = labelSeriesLocation;
    this.labelSeriesStreaming = labelSeriesStreaming;
    this.labelStreaming = labelStreaming;
    this.recycler1 = recycler1;
    this.recycler2 = recycler2;
    this.recycler3 = recycler3;
    this.recycler4 = recycler4;
    this.recycler5 = recycler5;
    this.recycler6 = recycler6;
    this.swipeRefresh = swipeRefresh;
    this.une = une;
    this.uneTitle = uneTitle;
    this.watchNow = watchNow;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent, so the root's layout attributes have no parent to build params
    // from and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that bind receives the layout's own root rather
    // than the parent. Attaching, if asked, happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // Ids with underscores map to camelCase locals and fields: content_section becomes
      // contentSection, hero_section becomes heroSection, and recycler_1 becomes recycler1.
      id = R.id.content_section;
      LinearLayout contentSection = ViewBindings.findChildViewById(rootView, id);
      if (contentSection == null) {
        break missingId;
      }

      id = R.id.hero_section;
      LinearLayout heroSection = ViewBindings.findChildViewById(rootView, id);
      if (heroSection == null) {
        break missingId;
      }

      // The nine labels are checked in this fixed sequence. If both labelGratuit and labelLocation
      // are absent, only labelGratuit is reported, since the first miss breaks out.
      id = R.id.labelFilmsGratuit;
      TextView labelFilmsGratuit = ViewBindings.findChildViewById(rootView, id);
      if (labelFilmsGratuit == null) {
        break missingId;
      }

      id = R.id.labelFilmsLocation;
      TextView labelFilmsLocation = ViewBindings.findChildViewById(rootView, id);
      if (labelFilmsLocation == null) {
        break missingId;
      }

      id = R.id.labelFilmsStreaming;
      TextView labelFilmsStreaming = ViewBindings.findChildViewById(rootView, id);
      if (labelFilmsStreaming == null) {
        break missingId;
      }

      id = R.id.labelGratuit;
      TextView labelGratuit = ViewBindings.findChildViewById(rootView, id);
      if (labelGratuit == null) {
        break missingId;
      }

      id = R.id.labelLocation;
      TextView labelLocation = ViewBindings.findChildViewById(rootView, id);
      if (labelLocation == null) {
        break missingId;
      }

      id = R.id.labelSeriesGratuit;
      TextView labelSeriesGratuit = ViewBindings.findChildViewById(rootView, id);
      if (labelSeriesGratuit == null) {
        break missingId;
      }

      id = R.id.labelSeriesLocation;
      TextView labelSeriesLocation = ViewBindings.findChildViewById(rootView, id);
      if (labelSeriesLocation == null) {
        break missingId;
      }

      id = R.id.labelSeriesStreaming;
      TextView labelSeriesStreaming = ViewBindings.findChildViewById(rootView, id);
      if (labelSeriesStreaming == null) {
        break missingId;
      }

      id = R.id.labelStreaming;
      TextView labelStreaming = ViewBindings.findChildViewById(rootView, id);
      if (labelStreaming == null) {
        break missingId;
      }

      // Each RecyclerView lookup throws ClassCastException, not the missing-id error, if a view
      // with this id exists but is of another type.
      id = R.id.recycler_1;
      RecyclerView recycler1 = ViewBindings.findChildViewById(rootView, id);
      if (recycler1 == null) {
        break missingId;
      }

      id = R.id.recycler_2;
      RecyclerView recycler2 = ViewBindings.findChildViewById(rootView, id);
      if (recycler2 == null) {
        break missingId;
      }

      id = R.id.recycler_3;
      RecyclerView recycler3 = ViewBindings.findChildViewById(rootView, id);
      if (recycler3 == null) {
        break missingId;
      }

      id = R.id.recycler_4;
      RecyclerView recycler4 = ViewBindings.findChildViewById(rootView, id);
      if (recycler4 == null) {
        break missingId;
      }

      id = R.id.recycler_5;
      RecyclerView recycler5 = ViewBindings.findChildViewById(rootView, id);
      if (recycler5 == null) {
        break missingId;
      }

      id = R.id.recycler_6;
      RecyclerView recycler6 = ViewBindings.findChildViewById(rootView, id);
      if (recycler6 == null) {
        break missingId;
      }

      // This cast comes after the seventeen lookups above. If one of those ids is missing, the
      // error names that id; otherwise a root of the wrong type throws ClassCastException here,
      // before une is checked.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      // The three lookups after the root cast follow the same first-miss rule: if une is missing,
      // uneTitle and watchNow are never searched.
      id = R.id.une;
      ImageView une = ViewBindings.findChildViewById(rootView, id);
      if (une == null) {
        break missingId;
      }

      id = R.id.uneTitle;
      TextView uneTitle = ViewBindings.findChildViewById(rootView, id);
      if (uneTitle == null) {
        break missingId;
      }

      id = R.id.watchNow;
      Button watchNow = ViewBindings.findChildViewById(rootView, id);
      if (watchNow == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned non-null. rootView is cast again here and
      // the earlier cast, swipeRefresh, is passed too, so both fields refer to one object.
      return new FragmentHomeBinding((SwipeRefreshLayout) rootView, contentSection, heroSection,
          labelFilmsGratuit, labelFilmsLocation, labelFilmsStreaming, labelGratuit, labelLocation,
          labelSeriesGratuit, labelSeriesLocation, labelSeriesStreaming, labelStreaming, recycler1,
          recycler2, recycler3, recycler4, recycler5, recycler6, swipeRefresh, une, uneTitle,
          watchNow);
    }
    // id holds the lookup that failed, e.g. "com.zenrabex.netfilm:id/watchNow".
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
