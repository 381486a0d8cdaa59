/*
 * Binds MapStationFragment's progress bar and redo-search button from the inflated layout by
 * resource id, casting each view to its field type; reset later sets both fields back to null.
 */
package com.norvevel.fuelfinder.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.norvevel.fuelfinder.R;

public class MapStationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norvevel.fuelfinder.fragments.MapStationFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_station_progress, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.map_redo_search_button, "field 'redoSearchButton'");
    target.redoSearchButton = (Button) view;
  }

  /**
   * Only the fragment's references are cleared; the views themselves are left as they are.
   */
  public static void reset(com.norvevel.fuelfinder.fragments.MapStationFragment target) {
    target.progressBar = null;
    target.redoSearchButton = null;
  }
}
