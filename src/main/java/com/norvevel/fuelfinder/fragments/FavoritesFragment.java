/*
 * Builds the My Favorites screen: a toolbar with search and fuel-type menu items, a floating
 * button, and a child list or map of stations chosen by the saved display style. onCreateView
 * reads the query and favorite flag from the arguments that newInstance wrote, loads the saved
 * sort, then calls showFragment to put one child into the container. Tapping the button toggles
 * the saved style, and choosing a fuel type saves it. Both then post a ReloadFragmentEvent for My
 * Favorites on the UI bus instead of changing the child in place. The fragment stays registered on
 * that bus from view creation to view destruction, so search suggestions can reach the search
 * view.
 */
package com.norvevel.fuelfinder.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.norvevel.fuelfinder.app.FuelFinderApp;
import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.constants.FuelFinderConstants;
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

public class FavoritesFragment extends Fragment implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();

    @InjectView(R.id.toolbar)
    protected Toolbar toolbar;

    @InjectView(R.id.fab)
    protected FloatingActionButton floatingActionButton;

    /**
     * Application context, taken from the activity in onCreateView and used for preference reads.
     */
    private Context context;
    /**
     * Fuel type names shown in the dialog. Entry i must describe fuelTypes.get(i), because the
     * dialog's chosen index is used in both.
     */
    private String[] fuelTypeArray;
    private List<FuelType> fuelTypes;
    /**
     * Set in onCreateOptionsMenu; onSuggestionsReceived shows results in this view.
     */
    private SearchView searchView;
    /**
     * Created in onCreateView only when the layout has the fragment container, and handed to
     * ServerSuggestions.attach when the menu is built.
     */
    private GetSuggestionsUsecaseController suggestionsUsecase;
    private Tracker tracker;

    private View fragmentContainer;

    private String[] sortOptionsArray;
    /**
     * sort comes from preferences and query from the arguments; showFragment passes both on to the
     * child.
     */
    private String sort, query;
    private boolean isFavorite;

    public FavoritesFragment() {
    }

    /**
     * Stores query and isFavorite in the arguments Bundle, which the fragment keeps across
     * re-creation; onCreateView reads them back with the same keys.
     */
    public static FavoritesFragment newInstance(String query, boolean isFavorite) {

        FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putString(FuelFinderConstants.FRAGMENT_ARG_QUERY, query);
        args.putBoolean(FuelFinderConstants.FRAGMENT_ARG_IS_FAVORITE, isFavorite);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        context = getActivity().getApplicationContext();
        // Fills toolbar and floatingActionButton, so it must run before either is used below.
        ButterKnife.inject(this, rootView);

        FuelFinderApp appInstance = (FuelFinderApp) getActivity().getApplication();
        tracker = appInstance.getDefaultTracker();

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {

            toolbar.setTitle(getString(R.string.navdrawer_item_my_favorites));
            activity.setSupportActionBar(toolbar);

            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            }
        }

        fragmentContainer = rootView.findViewById(R.id.browse_fragment_container);

        // Fuel types, the button's click listener and the suggestions use case are set up only
        // when the layout has the container.
        if (fragmentContainer != null) {

            fuelTypes = FuelFinderApp.getFuelTypes();
            fuelTypeArray = FuelFinderApp.getFuelTypeArray();

            floatingActionButton.setOnClickListener(this);

            suggestionsUsecase = new GetSuggestionsUsecaseController();
        }

        // In list style the button shows the map icon, otherwise the list icon; showFragment then
        // sets the same icon again.
        String displayStyle = FuelFinderPreferenceUtility.getDisplayStyle(context);
        if (displayStyle.equals(PreferenceConstants.PREF_DISPLAY_FORMAT_LIST)) {
            floatingActionButton.setImageResource(R.drawable.ic_map_white_24dp);
        } else {
            floatingActionButton.setImageResource(R.drawable.ic_format_list_bulleted_white_24dp);
        }

        sortOptionsArray = getResources().getStringArray(R.array.station_sort_options);
        sort = FuelFinderPreferenceUtility.getSort(FuelFinderApp.getAppContext());


        // Without arguments, query stays null and isFavorite stays false, and those values go to
        // the child.
        if (getArguments() != null) {
            query = getArguments().getString(FuelFinderConstants.FRAGMENT_ARG_QUERY);
            isFavorite = getArguments().getBoolean(FuelFinderConstants.FRAGMENT_ARG_IS_FAVORITE);
        }

        // Must follow the reads of sort, query and isFavorite above, since showFragment passes
        // them to the child.
        showFragment();


        // The search view's suggestions arrive on the UI bus while the view exists.
        BusProvider.getUIBusInstance().register(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each view registers once and
        // unregisters once.
        BusProvider.getUIBusInstance().unregister(this);
        // The next view makes its own suggestions use case.
        BusProvider.getRestBusInstance().unregister(suggestionsUsecase);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnswersUtility.logContentViewActivity("Main - Favorite");
        // tracker is normally set in onCreateView; this fetches it again if it is still null.
        if (tracker == null) {
            FuelFinderApp appInstance = (FuelFinderApp) getActivity().getApplication();
            tracker = appInstance.getDefaultTracker();
        }
        tracker.setScreenName("Favorites Fragment");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflates the browse menu through the activity's inflater; the inflater parameter is only
        // passed on to super.
        getActivity().getMenuInflater().inflate(R.menu.browse, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        // Connects the search view to the use case created in onCreateView, whose responses come
        // back through onSuggestionsReceived.
        ServerSuggestions.attach(searchView, suggestionsUsecase);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case R.id.action_switch_fuel_type:

                // The dialog preselects the saved fuel type index. Each tap in the list saves the
                // index, id and full name at once, before Select is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.dialog_title_fuel_type)
                        .setSingleChoiceItems(fuelTypeArray, FuelFinderPreferenceUtility.getFuelTypeIndex(FuelFinderApp.getAppContext()), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                FuelFinderPreferenceUtility.setFuelTypeIndex(FuelFinderApp.getAppContext(), which);
                                // which indexes both fuelTypeArray, shown in the dialog, and
                                // fuelTypes; for example, tapping the third name stores the id and
                                // name of fuelTypes.get(2).
                                FuelFinderPreferenceUtility.setFuelTypeId(FuelFinderApp.getAppContext(), fuelTypes.get(which).getId());
                                FuelFinderPreferenceUtility.setFuelTypeName(FuelFinderApp.getAppContext(), fuelTypes.get(which).getFullName());
                            }
                        })
                        .setPositiveButton(R.string.dialog_positive_text_select, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only Select asks for a reload, and it reloads My Favorites, not
                                // the home screen.
                                BusProvider.getUIBusInstance().post(new ReloadFragmentEvent(NavigationDrawerFragment.NAVDRAWER_ITEM_MY_FAVORITES));
                            }
                        });

                builder.show();

                // Returning true marks the item as handled, so super is not consulted.
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.fab:

                // Toggle the view styles - publish an event so we can update the rest of the UI
                FuelFinderPreferenceUtility.toggleDisplayStyle(context);
                // The child is not swapped here. showFragment reads the new style only when a view
                // is created again.
                BusProvider.getUIBusInstance().post(new ReloadFragmentEvent(NavigationDrawerFragment.NAVDRAWER_ITEM_MY_FAVORITES));

                break;
        }
    }

    /**
     * Puts a list or map station fragment into the container, built from query, sort, an empty
     * filter and isFavorite. replace removes any earlier child, so only one child sits there at a
     * time.
     */
    private void showFragment() {


        String displayStyle = FuelFinderPreferenceUtility.getDisplayStyle(context);

        if (displayStyle.equals(PreferenceConstants.PREF_DISPLAY_FORMAT_LIST)) {

            // Insert the station list fragment into the container
            Fragment listFragment = ListStationFragment.newInstance(query, sort, "", isFavorite);

            getChildFragmentManager().beginTransaction()
                    .replace(R.id.browse_fragment_container, listFragment, "list_fragment")
                    .commit();

            floatingActionButton.setImageResource(R.drawable.ic_map_white_24dp);

        } else {

            // Insert the station map fragment into the container
            Fragment mapFragment = MapStationFragment.newInstance(query, sort, "", isFavorite);

            getChildFragmentManager().beginTransaction()
                    .replace(R.id.browse_fragment_container, mapFragment, "map_fragment")
                    .commit();

            floatingActionButton.setImageResource(R.drawable.ic_format_list_bulleted_white_24dp);
        }
    }

    /**
     * Called on the UI bus for each SuggestionsResponse while the fragment is registered, between
     * onCreateView and onDestroyView. It shows the results in the search view built by the latest
     * onCreateOptionsMenu.
     */
    @Subscribe
    public void onSuggestionsReceived(SuggestionsResponse response) {
        ServerSuggestions.show(searchView, response);
    }
}
