package com.norvevel.fuelfinder.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norvevel.fuelfinder.app.FuelFinderApp;
import com.norvevel.fuelfinder.constants.FuelFinderConstants;
import com.norvevel.fuelfinder.constants.PreferenceConstants;
import com.norvevel.fuelfinder.fragments.ListStationFragment;
import com.norvevel.fuelfinder.fragments.MapStationFragment;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderUtility;

import java.util.List;

/**
 * The browse tabs: recently updated stations and all stations, each as a list or, when the stored
 * display style is the map, as a map, with the stored sort and filter.
 */
public class BrowseViewPagerAdapter extends FragmentPagerAdapter {

    private static final String[] QUERIES = {FuelFinderConstants.QUERY_RECENT_STATIONS, FuelFinderConstants.QUERY_ALL_STATIONS};

    private final List<String> titles = FuelFinderUtility.getStationSpinnerTitleOptions();

    public BrowseViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        Context context = FuelFinderApp.getAppContext();
        String sort = FuelFinderPreferenceUtility.getSort(context);
        String filter = FuelFinderPreferenceUtility.getFilters(context);
        if (FuelFinderPreferenceUtility.getDisplayStyle(context).equals(PreferenceConstants.PREF_DISPLAY_FORMAT_MAP)) {
            return MapStationFragment.newInstance(QUERIES[position], sort, filter);
        }
        return ListStationFragment.newInstance(QUERIES[position], sort, filter);
    }

    @Override
    public int getCount() {
        return QUERIES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
