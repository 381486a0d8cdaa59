/*
 * Binds the navigation drawer fragment's view fields to views in its inflated layout, and clears
 * them again. The fragment's ButterKnife.inject call in onCreateView fills these fields. inject
 * looks up each layout id through the Finder, casts the view to the field's type and stores it on
 * the target. reset sets the same six fields back to null.
 */
package com.norvevel.fuelfinder.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.ui.ScrimInsetsFrameLayout;

public class NavigationDrawerFragment$$ViewInjector {

  /**
   * Each lookup must succeed. The quoted string names the field in the error findRequiredView
   * raises when source lacks that id. The cast that follows fails if the layout declares a
   * different view type for the id.
   */
  public static void inject(ButterKnife.Finder finder, final com.norvevel.fuelfinder.fragments.NavigationDrawerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation_drawer, "field 'mNavDrawer'");
    target.mNavDrawer = (ScrimInsetsFrameLayout) view;
    view = finder.findRequiredView(source, R.id.navdrawer_items_list, "field 'mDrawerItemsListContainer'");
    target.mDrawerItemsListContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.nav_drawer_account_name, "field 'accountName'");
    target.accountName = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_image, "field 'accountImage'");
    target.accountImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.nav_drawer_account_connection, "field 'accountConnection'");
    target.accountConnection = (TextView) view;
    view = finder.findRequiredView(source, R.id.nav_drawer_account_header, "field 'navDrawerAccountHeader'");
    target.navDrawerAccountHeader = (RelativeLayout) view;
  }

  /**
   * Nulls exactly the six fields that inject sets, so the fragment stops holding references to the
   * old views.
   */
  public static void reset(com.norvevel.fuelfinder.fragments.NavigationDrawerFragment target) {
    target.mNavDrawer = null;
    target.mDrawerItemsListContainer = null;
    target.accountName = null;
    target.accountImage = null;
    target.accountConnection = null;
    target.navDrawerAccountHeader = null;
  }

}
