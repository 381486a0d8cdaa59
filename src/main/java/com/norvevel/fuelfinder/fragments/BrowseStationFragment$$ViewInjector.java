/*
 * Binds and unbinds the four BrowseStationFragment views by their ids. inject looks up each
 * required view in the source and casts it to the type of its field. reset sets the same fields to
 * null, so the fragment lets go of its view references.
 */
package com.norvevel.fuelfinder.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.norvevel.fuelfinder.R;
import com.github.clans.fab.FloatingActionButton;

public class BrowseStationFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BrowseStationFragment target, Object source) {
        View view;
        // If the id is absent from the layout, findRequiredView fails and reports the quoted field
        // name, instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) view;
        view = finder.findRequiredView(source, R.id.browse_container_viewpager, "field 'viewPager'");
        target.viewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.browse_container_tabs, "field 'tabLayout'");
        target.tabLayout = (TabLayout) view;
        view = finder.findRequiredView(source, R.id.fab, "field 'floatingActionButton'");
        target.floatingActionButton = (FloatingActionButton) view;
    }

    /**
     * reset clears the same fields that inject fills, so a view added to one method must be added
     * to the other too.
     */
    public static void reset(BrowseStationFragment target) {
        target.toolbar = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.floatingActionButton = null;
    }
}
