/*
 * Builds the home screen. When online, it stacks spotlight fragments, each a station query with
 * its own title, sort and fuel type, under an optional tutorial card; when offline, it shows an
 * empty layout. Both paths set the toolbar as the action bar. The saved fuel type id, radius and
 * last location feed the spotlights' queries. The fuel-type dialog saves a new choice and posts a
 * ReloadFragmentEvent for the home item on the UI bus. The instance is retained, and addFragment
 * skips any spotlight whose title already tags a child, so a new view does not add duplicates.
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
import com.norvevel.fuelfinder.model.entities.FuelType;
import com.norvevel.fuelfinder.models.ReloadFragmentEvent;
import com.norvevel.fuelfinder.ui.MessageCardView;
import com.norvevel.fuelfinder.utilities.AnswersUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderUtility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class HomeContainerFragment extends Fragment {

    private static final String TAG = HomeContainerFragment.class.getSimpleName();

    @InjectView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Application context, set at the start of onCreateView and used for the online check and
     * preference reads.
     */
    private Context context;
    /**
     * Names shown in the fuel type dialog. The chosen index also selects from fuelTypes, so both
     * must list the same types in the same order. Both are loaded only on the online path.
     */
    private String[] fuelTypeArray;
    private List<FuelType> fuelTypes;
    /**
     * Set each time the options menu is created.
     */
    private SearchView searchView;
    /**
     * Fetched only on the online path; onResume fetches it if it is still null, as after an
     * offline start.
     */
    private Tracker tracker;

    /**
     * Takes no arguments; every spotlight setting is read from preferences and resources in
     * onCreateView.
     */
    public static HomeContainerFragment newInstance() {

        HomeContainerFragment fragment = new HomeContainerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across activity re-creation. onCreateView still runs
        // for each new view, which is why addFragment checks for existing tags.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        context = getActivity().getApplicationContext();

        View rootView;

        // When offline, only the empty layout and the toolbar are set up: no spotlights, message
        // card or tracker.
        if (FuelFinderUtility.isOnline(context)) {

            rootView = inflater.inflate(R.layout.fragment_home_container, container, false);
            ButterKnife.inject(this, rootView);

            FuelFinderApp appInstance = (FuelFinderApp) getActivity().getApplication();
            tracker = appInstance.getDefaultTracker();

            // Read once here and passed to the spotlights as their fuel type and search radius, so
            // a new fuel type reaches them only through a new view.
            String fuelTypeId = FuelFinderPreferenceUtility.getFuelTypeId(FuelFinderApp.getAppContext());
            String stationRadius = FuelFinderPreferenceUtility.getLocationRadius(context);

            fuelTypes = FuelFinderApp.getFuelTypes();
            fuelTypeArray = FuelFinderApp.getFuelTypeArray();

            // Shows at most one tutorial card, chosen from preferences.
            setupMessageCard(rootView);

            // Joins the saved latitude and longitude with a comma; for example, 12.3 and 45.6 give
            // "12.3,45.6".
            String geoLocation = FuelFinderPreferenceUtility.getLastLocationLat(context) + "," + FuelFinderPreferenceUtility.getLastLocationLng(context);

            boolean hasLastLocation = false;
            // Only a bare comma has length 1. When both saved values are empty, geoLocation is ","
            // and hasLastLocation stays false; any saved text in either value makes it true.
            if (geoLocation.length() > 1) hasLastLocation = true;

            // Each spotlight is committed in its own transaction, so they appear in the order they
            // are added.
            // The featured list sorts by distance when a location is known, and by price
            // otherwise. Each list asks for a page of 10 items.
            addFragment(getString(R.string.spotlight_title_featured), R.layout.fragment_featured_spotlight,
                    getString(R.string.spotlight_query_featured), "", (hasLastLocation) ?
                            getString(R.string.station_sort_option_closest) :
                            getString(R.string.station_sort_option_cheapest), fuelTypeId, geoLocation,
                    stationRadius, 0,
                    10, getString(R.string.spotlight_query_featured));

            // New and updated stations are sorted by update time whether or not a location is
            // known.
            addFragment(getString(R.string.spotlight_title_new_updated), R.layout.fragment_spotlight,
                    "", "", getString(R.string.station_sort_option_updated),
                    fuelTypeId, geoLocation, stationRadius, 0,
                    10, getString(R.string.spotlight_query_updated));

            // The nearby spotlight is added only when a location is saved, since it sorts by
            // distance.
            if (hasLastLocation) {

                addFragment(getString(R.string.spotlight_title_nearby), R.layout.fragment_spotlight,
                        "", "", getString(R.string.station_sort_option_closest),
                        fuelTypeId, geoLocation, stationRadius, 0,
                        10, getString(R.string.spotlight_query_nearby));
            }

            addFragment(getString(R.string.spotlight_title_cheapest), R.layout.fragment_spotlight,
                    "", "", getString(R.string.station_sort_option_cheapest),
                    fuelTypeId, geoLocation, stationRadius, 0,
                    10, getString(R.string.spotlight_query_cheapest));

            // Uses the ULSD fuel type id from resources instead of the saved fuel type, and picks
            // its sort the same way as the featured list.
            addFragment(getString(R.string.spotlight_title_ulsd), R.layout.fragment_spotlight,
                    "", "", (hasLastLocation) ? getString(R.string.station_sort_option_closest) : getString(R.string.station_sort_option_cheapest),
                    getString(R.string.fuel_type_id_ulsd), geoLocation, stationRadius, 0,
                    10, getString(R.string.spotlight_query_ulsd));

        } else {

            rootView = inflater.inflate(R.layout.fragment_empty, container, false);
        }

        // Looked up by id on both paths, because ButterKnife.inject runs only on the online path;
        // the offline layout must also contain a toolbar view.
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {

            toolbar.setTitle(getString(R.string.navdrawer_item_home));
            activity.setSupportActionBar(toolbar);

            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnswersUtility.logContentViewActivity("Main - Home");
        // An offline start leaves tracker null, so it is fetched here before the screen view is
        // sent.
        if (tracker == null) {
            FuelFinderApp appInstance = (FuelFinderApp) getActivity().getApplication();
            tracker = appInstance.getDefaultTracker();
        }
        tracker.setScreenName("Home Fragment");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Adds one SpotlightFragment to the container and passes every argument through to
     * SpotlightFragment.newInstance. The title is also the tag, so of two spotlights with the same
     * title only the first is added.
     */
    private void addFragment(String title,
                             int layoutId, String query, String filter, String sort,
                             String fuelTypeId, String geoLocation, String radius,
                             int displayPosition, int pageSize, String type) {

        // A spotlight brought back with the fragment's saved state is already in the container.
        if (getChildFragmentManager().findFragmentByTag(title) != null) return;

        SpotlightFragment spotlightFragment = SpotlightFragment.newInstance(title, layoutId, query, filter, sort,
                fuelTypeId, geoLocation, radius, displayPosition, pageSize, type);
        getChildFragmentManager().beginTransaction().add(R.id.container, spotlightFragment, title).commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflates the home menu through the activity's inflater; the inflater parameter is only
        // passed on to super.
        getActivity().getMenuInflater().inflate(R.menu.home, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Links the search view to the activity's searchable configuration from the SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case R.id.action_switch_fuel_type:

                // The Switch button on the fuel-type tutorial card opens the same dialog.
                showFuelTypeDialog();
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    private void showFuelTypeDialog() {

        // Preselects the saved index. Each tap in the list saves the index, id and name at once,
        // even if the dialog is then closed without Select.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_title_fuel_type)
                .setSingleChoiceItems(fuelTypeArray, FuelFinderPreferenceUtility.getFuelTypeIndex(FuelFinderApp.getAppContext()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        FuelFinderPreferenceUtility.setFuelTypeIndex(FuelFinderApp.getAppContext(), which);
                        // which is also an index into fuelTypes; for example, picking the second
                        // name stores the id and full name of fuelTypes.get(1).
                        FuelFinderPreferenceUtility.setFuelTypeId(FuelFinderApp.getAppContext(), fuelTypes.get(which).getId());
                        FuelFinderPreferenceUtility.setFuelTypeName(FuelFinderApp.getAppContext(), fuelTypes.get(which).getFullName());
                    }
                })
                .setPositiveButton(R.string.dialog_positive_text_select, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Reloads the home screen. The new fuel type is saved on tap, in the
                        // single-choice listener.
                        BusProvider.getUIBusInstance().post(new ReloadFragmentEvent(NavigationDrawerFragment.NAVDRAWER_ITEM_HOME));
                    }
                });

        builder.show();
    }

    /**
     * Picks at most one tutorial card: the welcome card until it is completed, then the fuel-type
     * card until that is completed. After both, the card keeps the visibility set in the layout; a
     * layout without the card skips all of this.
     */
    private void setupMessageCard(View rootView) {

        final MessageCardView msgCard = (MessageCardView) rootView.findViewById(R.id.message_card);

        if (msgCard != null) {

            if (!FuelFinderPreferenceUtility.hasCompletedWelcomCard(getContext())) {

                showWelcomeCard(msgCard);

            } else if (!FuelFinderPreferenceUtility.hasCompletedFuelTypeCard(getContext())) {

                showFuelTypeCard(msgCard);
            }
        }
    }

    private void showFuelTypeCard(final MessageCardView msgCard) {

        msgCard.setTitle(getString(R.string.tutorial_title_fuel_type));
        msgCard.setText(getString(R.string.tutorial_text_fuel_type));
        // Button 0 opens the fuel type dialog and button 1 acknowledges the card; the listener
        // below tells them apart by tag.
        msgCard.setButton(0, getString(R.string.action_switch_fuel_type), FuelFinderConstants.MESSAGE_CARD_TAG_FUEL_TYPE_SWITCH, true, getResources().getColor(R.color.white));
        msgCard.setButton(1, getString(R.string.tutorial_ok_button), FuelFinderConstants.MESSAGE_CARD_TAG_FUEL_TYPE_OK, true, getResources().getColor(R.color.white));
        msgCard.setListener(new MessageCardView.OnMessageCardButtonClicked() {
            @Override
            public void onMessageCardButtonClicked(String tag) {

                if (FuelFinderConstants.MESSAGE_CARD_TAG_FUEL_TYPE_OK.equals(tag)) {

                    // Once marked, the card is not chosen again when the view is next created.
                    FuelFinderPreferenceUtility.markCompletedFuelTypeCard(getContext());
                    msgCard.dismiss();

                } else if (FuelFinderConstants.MESSAGE_CARD_TAG_FUEL_TYPE_SWITCH.equals(tag)) {

                    // Switching does not mark the card as done, so it stays until OK is pressed.
                    showFuelTypeDialog();

                }
            }
        });

        // Made visible only after its text, buttons and listener are set.
        msgCard.setVisibility(View.VISIBLE);
    }

    private void showWelcomeCard(final MessageCardView msgCard) {

        msgCard.setTitle(getString(R.string.tutorial_title_welcome));
        msgCard.setText(getString(R.string.tutorial_text_welcome));
        // A single OK button, tagged for the listener below.
        msgCard.setButton(0, getString(R.string.tutorial_ok_button), FuelFinderConstants.MESSAGE_CARD_TAG_WELCOME_OK, true, getResources().getColor(R.color.white));

        msgCard.setListener(new MessageCardView.OnMessageCardButtonClicked() {
            @Override
            public void onMessageCardButtonClicked(String tag) {

                if (FuelFinderConstants.MESSAGE_CARD_TAG_WELCOME_OK.equals(tag)) {
                    // The fuel-type card is not shown right away; setupMessageCard picks it the
                    // next time the view is created.
                    FuelFinderPreferenceUtility.markCompletedWelcomeCard(getContext());
                    msgCard.dismiss();
                }
            }
        });

        msgCard.setVisibility(View.VISIBLE);
    }
}
