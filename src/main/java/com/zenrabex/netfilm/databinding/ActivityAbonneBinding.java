/*
 * Binds the views of the activity_abonne layout to typed fields, so callers reach them without
 * repeated findViewById calls. A caller either inflates the layout through one of the inflate
 * methods or passes an already inflated root to bind. Both routes end in bind, which looks up
 * every child id, casts the root to ScrollView and hands all views to the private constructor.
 * Every field is final and assigned once there. If any id is absent, bind throws instead of
 * returning a partial binding, so a returned instance has all of its fields filled.
 */
package com.zenrabex.netfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrabex.netfilm.R;

public final class ActivityAbonneBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it, and it is the same object as main.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonResuscribe;

  @NonNull
  public final Button buttonUpgrade;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final LinearLayout debutLayout;

  @NonNull
  public final TextView debutText;

  @NonNull
  public final LinearLayout dureeLayout;

  @NonNull
  public final TextView dureeText;

  @NonNull
  public final TextView emptyPlan;

  @NonNull
  public final LinearLayout finLayout;

  @NonNull
  public final TextView finText;

  @NonNull
  public final LinearLayout formuleLayout;

  @NonNull
  public final TextView formuleText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView labelDebut;

  @NonNull
  public final TextView labelDuree;

  @NonNull
  public final TextView labelFin;

  @NonNull
  public final TextView labelFormule;

  @NonNull
  public final TextView labelMontant;

  @NonNull
  public final TextView labelStatut;

  /**
   * Not found by a child lookup: bind fills this with rootView cast to ScrollView, so main and
   * getRoot() refer to one view.
   */
  @NonNull
  public final ScrollView main;

  @NonNull
  public final LinearLayout montantLayout;

  @NonNull
  public final TextView montantText;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView statutText;

  /**
   * Private, so instances come only from bind, which null-checks every view before calling; the
   * constructor only stores its arguments.
   */
  private ActivityAbonneBinding(@NonNull ScrollView rootView, @NonNull Button buttonResuscribe,
      @NonNull Button buttonUpgrade, @NonNull LinearLayout buttonsLayout,
      @NonNull LinearLayout debutLayout, @NonNull TextView debutText,
      @NonNull LinearLayout dureeLayout, @NonNull TextView dureeText,
      @NonNull TextView emptyPlan, @NonNull LinearLayout finLayout, @NonNull TextView finText,
      @NonNull LinearLayout formuleLayout, @NonNull TextView formuleText,
      @NonNull ImageView imageView, @NonNull TextView labelDebut, @NonNull TextView labelDuree,
      @NonNull TextView labelFin, @NonNull TextView labelFormule, @NonNull TextView labelMontant,
      @NonNull TextView labelStatut, @NonNull ScrollView main, @NonNull LinearLayout montantLayout,
      @NonNull TextView montantText, @NonNull LinearLayout statusLayout,
      @NonNull TextView statutText) {
    this.rootView = rootView;
    this.buttonResuscribe = buttonResuscribe;
    this.buttonUpgrade = buttonUpgrade;
    this.buttonsLayout = buttonsLayout;
    this.debutLayout = debutLayout;
    this.debutText = debutText;
    this.dureeLayout = dureeLayout;
    this.dureeText = dureeText;
    this.emptyPlan = emptyPlan;
    this.finLayout = finLayout;
    this.finText = finText;
    this.formuleLayout = formuleLayout;
    this.formuleText = formuleText;
    this.imageView = imageView;
    this.labelDebut = labelDebut;
    this.labelDuree = labelDuree;
    this.labelFin = labelFin;
    this.labelFormule = labelFormule;
    this.labelMontant = labelMontant;
    this.labelStatut = labelStatut;
    this.main = main;
    this.montantLayout = montantLayout;
    this.montantText = montantText;
    this.statusLayout = statusLayout;
    this.statutText = statutText;
  }

  /**
   * Returns the stored root typed as ScrollView, a covariant narrowing of the View that
   * ViewBinding requires, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent and attachToParent false, the root gets no parent-based layout parameters and
   * is not added to any view group.
   */
  @NonNull
  public static ActivityAbonneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbonneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so this method, not the inflater, decides on adding; parent is
    // still passed so the root gets layout parameters suited to it.
    View root = inflater.inflate(R.layout.activity_abonne, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it; the view is
    // added before bind runs, so a missing-view failure leaves it already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root whose descendants carry this layout's ids, whether it was inflated here or
   * elsewhere.
   */
  @NonNull
  public static ActivityAbonneBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception below.
    int id;
    missingId: {
      id = R.id.buttonResuscribe;
      // findChildViewById searches the root's descendants and returns null when the id is absent;
      // a view found under the id but of another type fails this assignment with
      // ClassCastException instead of breaking out.
      Button buttonResuscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonResuscribe == null) {
        break missingId;
      }

      id = R.id.buttonUpgrade;
      Button buttonUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpgrade == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.debutLayout;
      LinearLayout debutLayout = ViewBindings.findChildViewById(rootView, id);
      if (debutLayout == null) {
        break missingId;
      }

      id = R.id.debutText;
      TextView debutText = ViewBindings.findChildViewById(rootView, id);
      if (debutText == null) {
        break missingId;
      }

      id = R.id.dureeLayout;
      LinearLayout dureeLayout = ViewBindings.findChildViewById(rootView, id);
      if (dureeLayout == null) {
        break missingId;
      }

      id = R.id.dureeText;
      TextView dureeText = ViewBindings.findChildViewById(rootView, id);
      if (dureeText == null) {
        break missingId;
      }

      id = R.id.emptyPlan;
      TextView emptyPlan = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlan == null) {
        break missingId;
      }

      id = R.id.finLayout;
      LinearLayout finLayout = ViewBindings.findChildViewById(rootView, id);
      if (finLayout == null) {
        break missingId;
      }

      id = R.id.finText;
      TextView finText = ViewBindings.findChildViewById(rootView, id);
      if (finText == null) {
        break missingId;
      }

      id = R.id.formuleLayout;
      LinearLayout formuleLayout = ViewBindings.findChildViewById(rootView, id);
      if (formuleLayout == null) {
        break missingId;
      }

      id = R.id.formuleText;
      TextView formuleText = ViewBindings.findChildViewById(rootView, id);
      if (formuleText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.labelDebut;
      TextView labelDebut = ViewBindings.findChildViewById(rootView, id);
      if (labelDebut == null) {
        break missingId;
      }

      id = R.id.labelDuree;
      TextView labelDuree = ViewBindings.findChildViewById(rootView, id);
      if (labelDuree == null) {
        break missingId;
      }

      id = R.id.labelFin;
      TextView labelFin = ViewBindings.findChildViewById(rootView, id);
      if (labelFin == null) {
        break missingId;
      }

      id = R.id.labelFormule;
      TextView labelFormule = ViewBindings.findChildViewById(rootView, id);
      if (labelFormule == null) {
        break missingId;
      }

      id = R.id.labelMontant;
      TextView labelMontant = ViewBindings.findChildViewById(rootView, id);
      if (labelMontant == null) {
        break missingId;
      }

      id = R.id.labelStatut;
      TextView labelStatut = ViewBindings.findChildViewById(rootView, id);
      if (labelStatut == null) {
        break missingId;
      }

      // Lookups follow the fields' alphabetical order, so this cast sits between labelStatut and
      // montantLayout; a root that is not a ScrollView throws ClassCastException only after
      // nineteen lookups have succeeded.
      ScrollView main = (ScrollView) rootView;

      id = R.id.montantLayout;
      LinearLayout montantLayout = ViewBindings.findChildViewById(rootView, id);
      if (montantLayout == null) {
        break missingId;
      }

      id = R.id.montantText;
      TextView montantText = ViewBindings.findChildViewById(rootView, id);
      if (montantText == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.statutText;
      TextView statutText = ViewBindings.findChildViewById(rootView, id);
      if (statutText == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the root is cast again here and also passed
      // as main.
      return new ActivityAbonneBinding((ScrollView) rootView, buttonResuscribe, buttonUpgrade,
          buttonsLayout, debutLayout, debutText, dureeLayout, dureeText, emptyPlan, finLayout,
          finText, formuleLayout, formuleText, imageView, labelDebut, labelDuree, labelFin,
          labelFormule, labelMontant, labelStatut, main, montantLayout, montantText, statusLayout,
          statutText);
    }
    // Reached only through a break, with id holding the id that failed; for example, a missing
    // emptyPlan leaves id = R.id.emptyPlan, and getResourceName turns it into a name ending in
    // id/emptyPlan for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
