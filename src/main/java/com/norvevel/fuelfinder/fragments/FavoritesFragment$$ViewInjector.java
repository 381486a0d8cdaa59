/*
 * Binds and clears the two views of FavoritesFragment. inject finds the required toolbar and
 * floating action button by id in the given source and casts each into the fragment's field. reset
 * sets both fields back to null.
 */
package com.norvevel.fuelfinder.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.norvevel.fuelfinder.R;
import com.github.clans.fab.FloatingActionButton;

public class FavoritesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norvevel.fuelfinder.fragments.FavoritesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.fab, "field 'floatingActionButton'");
    target.floatingActionButton = (FloatingActionButton) view;
  }

  public static void reset(com.norvevel.fuelfinder.fragments.FavoritesFragment target) {
    target.toolbar = null;
    target.floatingActionButton = null;
  }
}
