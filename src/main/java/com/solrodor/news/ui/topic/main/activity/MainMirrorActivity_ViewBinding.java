/*
 * Links MainMirrorActivity's view fields to views in a source hierarchy and clears them again. The
 * constructor looks up each field by id as a required view and casts it to the field's type. Any
 * missing id or wrong type fails right away with the field named in the error. unbind nulls every
 * field and may run only once.
 */
package com.solrodor.news.ui.topic.main.activity;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.jaltevio.leedslive.R;

public class MainMirrorActivity_ViewBinding implements Unbinder {
  private MainMirrorActivity target;

  public MainMirrorActivity_ViewBinding(MainMirrorActivity target, View source) {
    this.target = target;

    // The lookups run in a fixed order, and the first failing one stops binding, so the fields
    // before it stay set.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_menu_CoordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabsView = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabsView'", TabLayout.class);
    target.bottomNavigationMenuView = Utils.findRequiredViewAsType(source, R.id.main_bottom_nav, "field 'bottomNavigationMenuView'", BottomNavigationView.class);
    target.logoutButton = Utils.findRequiredViewAsType(source, R.id.btnToolbarLogout, "field 'logoutButton'", Button.class);
    target.newArticlesButton = Utils.findRequiredViewAsType(source, R.id.new_articles_available_button, "field 'newArticlesButton'", Button.class);
    // The mini player container is looked up as a plain View, so only its presence is checked and
    // not its class.
    target.miniPlayerFragmentContainer = Utils.findRequiredView(source, R.id.mini_player_container, "field 'miniPlayerFragmentContainer'");
  }

  @Override
  public void unbind() {
    MainMirrorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so a second unbind call reaches the
    // IllegalStateException above.
    this.target = null;

    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.tabsView = null;
    target.bottomNavigationMenuView = null;
    target.logoutButton = null;
    target.newArticlesButton = null;
    target.miniPlayerFragmentContainer = null;
  }
}
