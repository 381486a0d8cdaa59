/*
 * Connects the fragment's Butter Knife fields to views in its layout. inject looks up the progress
 * bar, station recycler, empty-state message and empty-state icon by resource ID and casts each
 * one into the matching field. It uses findRequiredView, so a missing view fails with the quoted
 * field name rather than leaving a null field. reset sets all four fields back to null.
 */
package com.norvevel.fuelfinder.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvevel.fuelfinder.R;

/**
 * Fragment Injector class for use from a Fragment with Butter Knife injections
 */
public class ListStationFragment$$ViewInjector {
    /**
     * Each lookup passes the field's description so a failed lookup names the field that could not
     * be bound. The cast must match the view type declared in the layout.
     */
    public static void inject(ButterKnife.Finder finder, final com.norvevel.fuelfinder.fragments.ListStationFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_station_progress, "field 'progressBar'");
        target.progressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.recycler_stations, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.empty_message, "field 'emptyMessage'");
        target.emptyMessage = (TextView) view;
        view = finder.findRequiredView(source, R.id.empty_icon, "field 'emptyIcon'");
        target.emptyIcon = (ImageView) view;
    }

    /**
     * Clears exactly the four fields that inject assigns, so the fragment keeps no references to
     * the old view hierarchy.
     */
    public static void reset(com.norvevel.fuelfinder.fragments.ListStationFragment target) {
        target.progressBar = null;
        target.recyclerView = null;
        target.emptyMessage = null;
        target.emptyIcon = null;
    }
}
