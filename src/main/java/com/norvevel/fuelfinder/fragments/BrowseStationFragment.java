package com.norvevel.fuelfinder.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.adapters.BrowseViewPagerAdapter;
import com.norvevel.fuelfinder.app.FuelFinderApp;
import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.constants.PreferenceConstants;
import com.norvevel.fuelfinder.domain.GetSuggestionsUsecaseController;
import com.norvevel.fuelfinder.model.entities.FuelType;
import com.norvevel.fuelfinder.model.entities.response.SuggestionsResponse;
import com.norvevel.fuelfinder.models.ReloadFragmentEvent;
import com.norvevel.fuelfinder.ui.ServerSuggestions;
import com.norvevel.fuelfinder.utilities.AnswersUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Holds the station browsing tabs, the display format toggle, search and the fuel type chooser.
 */
public class BrowseStationFragment extends Fragment implements View.OnClickListener {

    @InjectView(R.id.toolbar) protected Toolbar toolbar;
    @InjectView(R.id.browse_container_viewpager) protected ViewPager viewPager;
    @InjectView(R.id.browse_container_tabs) protected TabLayout tabLayout;
    @InjectView(R.id.fab) protected FloatingActionButton floatingActionButton;

    // The search view for the station searching
    private SearchView searchView;

    // The view pager adapter
    private BrowseViewPagerAdapter adapter;

    // The list of available fuel types and the values shown in the fuel type dialog
    private List<FuelType> fuelTypes;
    /**
     * Item i of this array is the dialog label for fuelTypes.get(i), so the two must keep the same
     * order and length.
     */
    private String[] fuelTypeArray;

    // The usecase for handling the user's suggestion queries
    private GetSuggestionsUsecaseController suggestionsUsecase;

    // The useful context being carried around
    private Context context;

    // The tracker for analytics
    private Tracker tracker;

    public BrowseStationFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a newly constructed BrowseStationFragment
     * @return a new instance of BrowseStationFragment
     */
    public static BrowseStationFragment newInstance() {
        BrowseStationFragment fragment = new BrowseStationFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remain around between orientation changes
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so the fragment's menu with search and fuel type switch is created.
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_browse_container, container, false);

        // Set the context
        context = getActivity().getApplicationContext();

        // Inject the view references
        ButterKnife.inject(this, rootView);

        // Get tracker for google analytics
        FuelFinderApp application = (FuelFinderApp) getActivity().getApplication();
        tracker = application.getDefaultTracker();

        // Set up the toolbar
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if(activity != null) {
            toolbar.setTitle(getString(R.string.navdrawer_item_stations));
            activity.setSupportActionBar(toolbar);

            if(activity.getSupportActionBar() != null) {
                // Turn on glorious navigation
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                // Set the hamburger icon
                activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            }
        }

        // Set the default display format from preferences
        String displayFormat = FuelFinderPreferenceUtility.getDisplayStyle(context);

        // The button shows the other format: a map icon while in list mode and a list icon
        // otherwise.
        if(displayFormat.equals(PreferenceConstants.PREF_DISPLAY_FORMAT_LIST)) {
            floatingActionButton.setImageResource(R.drawable.ic_map_white_24dp);
        } else {
            floatingActionButton.setImageResource(R.drawable.ic_format_list_bulleted_white_24dp);
        }

        // Set the fuelTypes and fuelTypeArray objects
        fuelTypes = FuelFinderApp.getFuelTypes();
        fuelTypeArray = FuelFinderApp.getFuelTypeArray();

        // Listen for clicks on the floating action button
        floatingActionButton.setOnClickListener(this);

        // Create the suggestions usecase
        suggestionsUsecase = new GetSuggestionsUsecaseController();

        // Initialize the view pagers content and adapter
        adapter = new BrowseViewPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(adapter);
        // Number of children to keep at any time
        viewPager.setOffscreenPageLimit(3);
        // Give the TabLayout a reference to the ViewPager
        tabLayout.setupWithViewPager(viewPager);

        // The search view's suggestions arrive on the UI bus while the view exists.
        BusProvider.getUIBusInstance().register(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getUIBusInstance().unregister(this);
        // The next view makes its own suggestions use case.
        BusProvider.getRestBusInstance().unregister(suggestionsUsecase);
        // The retained instance lets go of the old view's views.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Log the content view
        AnswersUtility.logContentViewActivity("Main - Browse");

        // Fetch the tracker again in case fragment is re-instantiated
        if(tracker == null) {
            FuelFinderApp application = (FuelFinderApp) getActivity().getApplication();
            tracker = application.getDefaultTracker();
        }

        tracker.setScreenName("Browse Fragment");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.fab:
                // Toggle the display preferences
                FuelFinderPreferenceUtility.toggleDisplayStyle(context);
                BusProvider.getUIBusInstance().post(new ReloadFragmentEvent(NavigationDrawerFragment.NAVDRAWER_ITEM_STATION));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.browse, menu);

        // Get search manager and set searchable info
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The search item's action view must be a support SearchView, or this cast fails.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        ServerSuggestions.attach(searchView, suggestionsUsecase);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_switch_fuel_type:
                // Prompt the user for their preferred fuel type
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.dialog_title_fuel_type);

                builder.setSingleChoiceItems(
                        fuelTypeArray, FuelFinderPreferenceUtility.getFuelTypeIndex(FuelFinderApp.getAppContext()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index, id and full name are saved at once, so all three
                                // preferences describe the same fuel type.
                                FuelFinderPreferenceUtility.setFuelTypeIndex(FuelFinderApp.getAppContext(), which);
                                // Uses which as a position in fuelTypes, which relies on it
                                // matching fuelTypeArray.
                                FuelFinderPreferenceUtility.setFuelTypeId(FuelFinderApp.getAppContext(), fuelTypes.get(which).getId());
                                FuelFinderPreferenceUtility.setFuelTypeName(FuelFinderApp.getAppContext(), fuelTypes.get(which).getFullName());
                            }
                        })

                        // Set the action buttons
                        .setPositiveButton(R.string.dialog_positive_text_select, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Reload the browse fragment with the selected fuel type
                                BusProvider.getUIBusInstance().post(new ReloadFragmentEvent(NavigationDrawerFragment.NAVDRAWER_ITEM_STATION));
                            }
                        })

                        .show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Subscribe
    public void onSuggestionsReceived(SuggestionsResponse response) {
        ServerSuggestions.show(searchView, response);
    }
}
