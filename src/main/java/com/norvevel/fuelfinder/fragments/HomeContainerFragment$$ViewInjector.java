/*
 * Binds the toolbar of HomeContainerFragment. inject finds the required view with id toolbar in
 * the source and stores it in the fragment's field, and reset sets that field back to null.
 */
package com.norvevel.fuelfinder.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.norvevel.fuelfinder.R;

public class HomeContainerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norvevel.fuelfinder.fragments.HomeContainerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
  }

  public static void reset(com.norvevel.fuelfinder.fragments.HomeContainerFragment target) {
    target.toolbar = null;
  }
}
