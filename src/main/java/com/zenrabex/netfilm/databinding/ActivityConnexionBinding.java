/*
 * Maps the activity_connexion layout onto typed fields: a ScrollView root and nine child views,
 * namely two EditText inputs, their labels, a title, a login button, a LinearLayout container and
 * the create and forgot_email text views. Inflating goes through bind, which checks each child id
 * in turn and then casts the root to ScrollView while constructing the binding. A missing id
 * aborts with an exception, so a returned binding never holds a null view.
 */
package com.zenrabex.netfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrabex.netfilm.R;

public final class ActivityConnexionBinding implements ViewBinding {
  /**
   * Returned by getRoot; this binding has no separate main field, so that is the only way to reach
   * the root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView create;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final EditText editUsername;

  @NonNull
  public final TextView forgotEmail;

  @NonNull
  public final TextView labelPassword;

  @NonNull
  public final TextView labelUsername;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private ActivityConnexionBinding(@NonNull ScrollView rootView, @NonNull TextView create,
      @NonNull EditText editPassword, @NonNull EditText editUsername,
      @NonNull TextView forgotEmail, @NonNull TextView labelPassword,
      @NonNull TextView labelUsername, @NonNull Button loginButton,
      @NonNull LinearLayout loginContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.create = create;
    this.editPassword = editPassword;
    this.editUsername = editUsername;
    this.forgotEmail = forgotEmail;
    this.labelPassword = labelPassword;
    this.labelUsername = labelUsername;
    this.loginButton = loginButton;
    this.loginContainer = loginContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnexionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnexionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false, so parent only supplies layout parameters; the optional addView
    // below attaches the root before bind checks its children.
    View root = inflater.inflate(R.layout.activity_connexion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ScrollView, but the cast happens in the return after all nine lookups, so a
   * wrong root type throws ClassCastException only once every child was found.
   */
  @NonNull
  public static ActivityConnexionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception below.
    int id;
    missingId: {
      id = R.id.create;
      TextView create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.edit_password;
      // The field is typed EditText, so a plain TextView under this id fails the assignment with
      // ClassCastException rather than returning null.
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.edit_username;
      EditText editUsername = ViewBindings.findChildViewById(rootView, id);
      if (editUsername == null) {
        break missingId;
      }

      id = R.id.forgot_email;
      TextView forgotEmail = ViewBindings.findChildViewById(rootView, id);
      if (forgotEmail == null) {
        break missingId;
      }

      id = R.id.label_password;
      TextView labelPassword = ViewBindings.findChildViewById(rootView, id);
      if (labelPassword == null) {
        break missingId;
      }

      id = R.id.label_username;
      TextView labelUsername = ViewBindings.findChildViewById(rootView, id);
      if (labelUsername == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_container;
      LinearLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the alphabetical field order;
      // swapping two views of the same type here, such as editPassword and editUsername, would
      // still compile.
      return new ActivityConnexionBinding((ScrollView) rootView, create, editPassword, editUsername,
          forgotEmail, labelPassword, labelUsername, loginButton, loginContainer, title);
    }
    // For example, if every view but title is present, id ends as R.id.title and the message names
    // that resource.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
