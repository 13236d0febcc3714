/*
 * Inflates fragment_my_account or binds an existing copy, then exposes twenty views as public
 * final fields that the private constructor sets once. bind looks the views up by id in
 * alphabetical field order and passes them to the constructor in that same order. The first
 * missing id stops the search and is named in the thrown exception. Both inflate overloads end in
 * bind, so every path runs the same checks.
 */
package com.jaltevio.myaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.ui2.R;

/**
 * View binding of layout fragment_my_account: one field per view with an id, named after the id.
 */
public final class FragmentMyAccountBinding implements ViewBinding {
  /**
   * Held privately and handed out through getRoot, typed as ScrollView.
   */
  private final ScrollView rootView;

  /**
   * Callers read the views directly. Each field is non-null once bind returns, because bind checks
   * every lookup.
   */
  public final MaterialButton btnContactUs;
  public final MaterialButton btnDarkMode;
  public final MaterialButton btnDevOptions;
  public final MaterialButton btnMyDetails;
  public final MaterialButton btnMyPrivacy;
  public final MaterialButton btnNotifications;
  public final MaterialButton btnPrivacyPolicy;
  public final MaterialButton btnShare;
  public final MaterialButton btnTermsAndConditions;
  public final MaterialButton btnVersion;
  public final ImageView divFirstDivider;
  public final FrameLayout flSsoAccountContainer;
  public final LinearLayout llExtras;
  public final LinearLayout llItems;
  public final LinearLayout llMyAccountExtras;
  public final LinearLayout llMyAccountPreferences;
  public final LinearLayout llMyAccountUserOptions;
  public final SwitchCompat switchNotifications;
  public final TextView tvApiEndpoint;
  public final TextView tvVersion;

  /**
   * Private, so instances come only from bind, after all twenty views have been found.
   */
  private FragmentMyAccountBinding(ScrollView rootView, MaterialButton btnContactUs,
      MaterialButton btnDarkMode, MaterialButton btnDevOptions, MaterialButton btnMyDetails,
      MaterialButton btnMyPrivacy, MaterialButton btnNotifications, MaterialButton btnPrivacyPolicy,
      MaterialButton btnShare, MaterialButton btnTermsAndConditions, MaterialButton btnVersion,
      ImageView divFirstDivider, FrameLayout flSsoAccountContainer, LinearLayout llExtras,
      LinearLayout llItems, LinearLayout llMyAccountExtras, LinearLayout llMyAccountPreferences,
      LinearLayout llMyAccountUserOptions, SwitchCompat switchNotifications,
      TextView tvApiEndpoint, TextView tvVersion) {
    this.rootView = rootView;
    this.btnContactUs = btnContactUs;
    this.btnDarkMode = btnDarkMode;
    this.btnDevOptions = btnDevOptions;
    this.btnMyDetails = btnMyDetails;
    this.btnMyPrivacy = btnMyPrivacy;
    this.btnNotifications = btnNotifications;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnShare = btnShare;
    this.btnTermsAndConditions = btnTermsAndConditions;
    this.btnVersion = btnVersion;
    this.divFirstDivider = divFirstDivider;
    this.flSsoAccountContainer = flSsoAccountContainer;
    this.llExtras = llExtras;
    this.llItems = llItems;
    this.llMyAccountExtras = llMyAccountExtras;
    this.llMyAccountPreferences = llMyAccountPreferences;
    this.llMyAccountUserOptions = llMyAccountUserOptions;
    this.switchNotifications = switchNotifications;
    this.tvApiEndpoint = tvApiEndpoint;
    this.tvVersion = tvVersion;
  }

  @Override
  public ScrollView getRoot() {
    // Covariant return: callers get the ScrollView type without casting.
    return rootView;
  }

  public static FragmentMyAccountBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout params are not resolved; the caller
    // attaches the view elsewhere.
    return inflate(inflater, null, false);
  }

  public static FragmentMyAccountBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached and attaches by hand only on request. A true flag with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMyAccountBinding bind(View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out with id still naming the absent view. Example:
    // if btnDevOptions is missing, the first two buttons are found and then dropped, the exception
    // names btnDevOptions, and no later view is searched.
    missingId: {
      id = R.id.btnContactUs;
      // findChildViewById is generic, so the declared type here is an unchecked cast. A view of
      // another class under this id throws ClassCastException at the assignment instead of
      // breaking out.
      MaterialButton btnContactUs = ViewBindings.findChildViewById(rootView, id);
      if (btnContactUs == null) break missingId;
      id = R.id.btnDarkMode;
      MaterialButton btnDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (btnDarkMode == null) break missingId;
      id = R.id.btnDevOptions;
      MaterialButton btnDevOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnDevOptions == null) break missingId;
      id = R.id.btnMyDetails;
      MaterialButton btnMyDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnMyDetails == null) break missingId;
      id = R.id.btnMyPrivacy;
      MaterialButton btnMyPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnMyPrivacy == null) break missingId;
      id = R.id.btnNotifications;
      MaterialButton btnNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifications == null) break missingId;
      id = R.id.btnPrivacyPolicy;
      MaterialButton btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) break missingId;
      id = R.id.btnShare;
      MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) break missingId;
      id = R.id.btnTermsAndConditions;
      MaterialButton btnTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (btnTermsAndConditions == null) break missingId;
      id = R.id.btnVersion;
      MaterialButton btnVersion = ViewBindings.findChildViewById(rootView, id);
      if (btnVersion == null) break missingId;
      id = R.id.divFirstDivider;
      // Declared as ImageView, so the divider in the layout must be an ImageView or a subclass of
      // it.
      ImageView divFirstDivider = ViewBindings.findChildViewById(rootView, id);
      if (divFirstDivider == null) break missingId;
      id = R.id.flSsoAccountContainer;
      FrameLayout flSsoAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSsoAccountContainer == null) break missingId;
      id = R.id.llExtras;
      LinearLayout llExtras = ViewBindings.findChildViewById(rootView, id);
      if (llExtras == null) break missingId;
      id = R.id.llItems;
      LinearLayout llItems = ViewBindings.findChildViewById(rootView, id);
      if (llItems == null) break missingId;
      id = R.id.llMyAccountExtras;
      LinearLayout llMyAccountExtras = ViewBindings.findChildViewById(rootView, id);
      if (llMyAccountExtras == null) break missingId;
      id = R.id.llMyAccountPreferences;
      LinearLayout llMyAccountPreferences = ViewBindings.findChildViewById(rootView, id);
      if (llMyAccountPreferences == null) break missingId;
      id = R.id.llMyAccountUserOptions;
      LinearLayout llMyAccountUserOptions = ViewBindings.findChildViewById(rootView, id);
      if (llMyAccountUserOptions == null) break missingId;
      id = R.id.switchNotifications;
      // Typed as the AppCompat SwitchCompat; a platform Switch under this id would fail the cast.
      SwitchCompat switchNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchNotifications == null) break missingId;
      id = R.id.tvApiEndpoint;
      TextView tvApiEndpoint = ViewBindings.findChildViewById(rootView, id);
      if (tvApiEndpoint == null) break missingId;
      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) break missingId;

      // The argument order must match the constructor's parameter list. With ten adjacent
      // MaterialButton arguments, a swap still compiles but binds the wrong button to a field. The
      // root cast throws if the layout's root is not a ScrollView.
      return new FragmentMyAccountBinding((ScrollView) rootView, btnContactUs, btnDarkMode,
          btnDevOptions, btnMyDetails, btnMyPrivacy, btnNotifications, btnPrivacyPolicy, btnShare,
          btnTermsAndConditions, btnVersion, divFirstDivider, flSsoAccountContainer, llExtras,
          llItems, llMyAccountExtras, llMyAccountPreferences, llMyAccountUserOptions,
          switchNotifications, tvApiEndpoint, tvVersion);
    }
    // Reached only through a break. getResourceName gives the id's name in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
