/*
 * Shows fuel station prices as price-labelled markers on a Google map and lets the user refine the
 * search. onCreateView reads the arguments, configures the map, builds a Retrofit client and
 * starts the first search through getStationPrices, which sends the centre and radius of the
 * visible map area. getPricesCallback hands the result to showStationPrices, which replaces
 * stationPriceList, and AddMarkers redraws the markers. AddMarkers also records each marker's id
 * against its list index in markerMap, and the info window and its click handler use that index to
 * find the station. Moving the camera reveals a redo-search button, and the filter dialog rewrites
 * the sort and filter preferences and searches again from the first row.
 */
package com.norvevel.fuelfinder.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.activities.DetailActivity;
import com.norvevel.fuelfinder.app.FuelFinderApp;
import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.constants.FuelFinderConstants;
import com.norvevel.fuelfinder.model.entities.Result;
import com.norvevel.fuelfinder.model.entities.response.PriceRecordResponse;
import com.norvevel.fuelfinder.model.entities.response.QuickPriceUpdateResponse;
import com.norvevel.fuelfinder.model.rest.FuelFinderApi;
import com.norvevel.fuelfinder.models.StationPrice;
import com.norvevel.fuelfinder.mvp.views.StationPriceView;
import com.norvevel.fuelfinder.utilities.AnswersUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderUtility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.maps.android.ui.IconGenerator;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * The fragment is itself the map's marker, info window and camera listener, the StationPriceView
 * that receives results, and the redo button's click listener; configureMap and onCreateView
 * install these roles.
 */
public class MapStationFragment extends Fragment
        implements
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnCameraChangeListener,
        StationPriceView,
        View.OnClickListener {
    private final String TAG = getClass().getSimpleName();

    /**
     * The first search uses these paging values, and the filter dialog restores the start value
     * whenever it starts a new search.
     */
    private static int QUERY_DEFAULT_ROWS = 25;
    private static int QUERY_DEFAULT_START = 0;

    private GoogleMap map;
    /**
     * A favorites map with no stored favorites makes no request, because onCreateView only
     * searches when isFavoriteMap is false or hasFavorite is true.
     */
    private boolean isFavoriteMap = false;
    private boolean hasFavorite = false;
    /**
     * While true, the next camera change only clears this flag, so a programmatic move is not
     * taken as a pan that needs the redo-search button.
     */
    private boolean isFirstLoad = true;
    private boolean activityIsDestroying = false;
    /**
     * For a favorites map this is replaced by an OR query over the stored station ids.
     */
    private String query = "";
    /**
     * savedFilter is sent with every search; newFilter is the copy the facet checkboxes edit, and
     * it replaces savedFilter only when the dialog's positive button is pressed with a non-empty
     * value.
     */
    private String savedFilter;
    private String newFilter;
    private String resultSort;
    /**
     * A pending sort choice from the dialog; an empty text and -1 mean no change, and
     * getFilterDialog resets both each time it builds the dialog.
     */
    private String newSortText;
    private int newSortIndex;
    /**
     * After each result these take the start and rows that the server reports, and the redo-search
     * button sends them again.
     */
    private int resultStart;
    private int resultRows;
    private String location;
    private String distance;
    private String fuelType;
    private Context context;
    private LatLng initialLatLng;
    private TextView refinementCountTextView;
    /**
     * Facet field id mapped to its values from the last result that had data; while it is null the
     * filter dialog is not offered and a toast is shown.
     */
    private Map<String, List<String>> facetList;
    private int refinementCount;

    private FuelFinderApi fuelFinderApi;
    /**
     * Maps marker id to the index of that station in stationPriceList; AddMarkers fills it, and
     * the info window adapter and onInfoWindowClick read it.
     */
    private Map<String, Integer> markerMap = new HashMap<>();
    /**
     * Centre of the last search, created on first use in getStationPrices and updated in place
     * afterwards.
     */
    private Location mapCenter;

    @InjectView(R.id.fragment_station_progress)
    protected ProgressBar progressBar;

    @InjectView(R.id.map_redo_search_button)
    protected Button redoSearchButton;

    /**
     * Stations of the last displayed result; the values in markerMap index into this list.
     */
    protected List<StationPrice> stationPriceList;

    protected GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {

        // Builds the whole window from the station at the marker's index; when the index is
        // outside the list it returns null, and the map then falls back to getInfoContents and
        // then to its default window.
        @Override
        public View getInfoWindow(Marker marker) {
            View view = null;
            int position = markerMap.get(marker.getId());
            if (position >= 0 && position < stationPriceList.size()) {
                final StationPrice priceRecord = stationPriceList.get(position);
                view = getActivity().getLayoutInflater().inflate(R.layout.item_map_info_window, null);

                TextView stationNameTv = (TextView) view.findViewById(R.id.map_info_station_name);
                TextView stationAddressTv = (TextView) view.findViewById(R.id.map_info_station_address);
                ImageView stationImageIv = (ImageView) view.findViewById(R.id.map_info_station_image);

                stationNameTv.setText(priceRecord.getStationName());
                stationAddressTv.setText(FuelFinderUtility.buildCardAddress(priceRecord));

                String imageUrl = priceRecord.getStationTypeImage();
                // With no image URL the placeholder is set directly; otherwise Picasso shows it
                // until the image has loaded.
                if (imageUrl != null && imageUrl.length() > 0) {
                    Picasso.with(getContext())
                            .load(imageUrl)
                            .placeholder(R.drawable.fuel_finder_placeholder)
                            .into(stationImageIv);
                } else {
                    stationImageIv.setImageResource(R.drawable.fuel_finder_placeholder);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {

            return null;
        }
    };

    /**
     * A single instance receives the reply of every getStationPrices call.
     */
    Callback<PriceRecordResponse> getPricesCallback = new Callback<PriceRecordResponse>() {

        @Override
        public void success(PriceRecordResponse apiResponse, Response response) {
            // Every reply ends the loading, a response with no data too.
            hideLoading();

            // The refinement badge shows whenever a non-empty filter is stored; the view exists
            // only after onPrepareOptionsMenu has found it, hence the null check.
            String filter = FuelFinderPreferenceUtility.getFilters(context);
            if (refinementCountTextView != null) {
                if (filter != null && !filter.equals("")) {
                    refinementCountTextView.setVisibility(View.VISIBLE);
                } else {
                    refinementCountTextView.setVisibility(View.GONE);
                }
            }

            // Facets come from the same result, so the dialog offers the values of the latest
            // search; a reply without data keeps the earlier markers and facets.
            if (apiResponse.getData() != null) {
                Result result = apiResponse.getData();
                showStationPrices(result);
                facetList = result.getFacetList();
            }
        }

        // A failed request only hides the progress bar; markers, facets and paging stay as they
        // were.
        @Override
        public void failure(RetrofitError error) {
            hideLoading();
        }
    };

    /**
     * Creates a map that is not a favorites map; a null sort is replaced in onCreateView by the
     * closest-first option.
     */
    public static MapStationFragment newInstance(String query, String sort, String filter) {
        MapStationFragment fragment = new MapStationFragment();

        Bundle args = new Bundle();
        args.putString(FuelFinderConstants.FRAGMENT_ARG_QUERY, query);
        args.putBoolean(FuelFinderConstants.FRAGMENT_ARG_IS_FAVORITE, false);
        args.putString(FuelFinderConstants.FRAGMENT_ARG_SORT, sort);
        args.putString(FuelFinderConstants.FRAGMENT_ARG_FILTER, filter);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as the three-argument form, except that isFavoriteList decides whether the query is
     * replaced by the stored favorites.
     */
    public static MapStationFragment newInstance(String query, String sort, String filter, boolean isFavoriteList) {
        MapStationFragment fragment = new MapStationFragment();

        Bundle args = new Bundle();
        args.putString(FuelFinderConstants.FRAGMENT_ARG_QUERY, query);
        args.putBoolean(FuelFinderConstants.FRAGMENT_ARG_IS_FAVORITE, isFavoriteList);
        args.putString(FuelFinderConstants.FRAGMENT_ARG_SORT, sort);
        args.putString(FuelFinderConstants.FRAGMENT_ARG_FILTER, filter);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The order matters: views are injected before redoSearchButton is used, the context is set
     * before configureMap reads preferences, and the Retrofit client exists before the first
     * search at the end.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for the
        // filter action.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_stations_map, container, false);
        ButterKnife.inject(this, view);
        // onDestroyView undoes this registration.
        BusProvider.getUIBusInstance().register(this);

        // The application context, not the activity, is kept for preferences, toasts and the
        // marker icon generator.
        context = getActivity().getApplicationContext();
        stationPriceList = new ArrayList<>();
        redoSearchButton.setOnClickListener(this);

        configureMap();

        if (getArguments() != null) {
            query = getArguments().getString(FuelFinderConstants.FRAGMENT_ARG_QUERY);
            isFavoriteMap = getArguments().getBoolean(FuelFinderConstants.FRAGMENT_ARG_IS_FAVORITE);
            // Stored favorite ids are split on the separator and turned into an OR query on
            // station_id; with none stored, hasFavorite stays false and no search is made.
            if (isFavoriteMap) {
                String localFavorites = FuelFinderPreferenceUtility.getLocalFavorites(context);
                if (localFavorites != null && !localFavorites.equals("")) {
                    hasFavorite = true;
                    query = FuelFinderUtility.createSolrOrFilterQuery("station_id", localFavorites.split(FuelFinderConstants.LOCAL_FAVORITES_SEPARATOR));
                }
            }
            savedFilter = getArguments().getString(FuelFinderConstants.FRAGMENT_ARG_FILTER);
        }

        resultStart = QUERY_DEFAULT_START;
        resultRows = QUERY_DEFAULT_ROWS;
        // The sort given to newInstance, or by distance when none is given.
        resultSort = getArguments() != null && getArguments().getString(FuelFinderConstants.FRAGMENT_ARG_SORT) != null
                ? getArguments().getString(FuelFinderConstants.FRAGMENT_ARG_SORT) : getString(R.string.station_sort_option_closest);
        fuelType = FuelFinderPreferenceUtility.getFuelTypeId(FuelFinderApp.getAppContext());

        // JSON dates arrive as numbers and are passed to new Date(long), so they are read as
        // milliseconds since the epoch.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                    public Date deserialize(
                            JsonElement json,
                            Type typeOfT,
                            JsonDeserializationContext context)
                            throws JsonParseException {
                        return new Date(json.getAsJsonPrimitive().getAsLong());
                    }
                })
                .create();
        // FULL logging writes the headers and body of every request and response to the log.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(FuelFinderConstants.API_BASE_URL)
                .setConverter(new GsonConverter(gson))
                .build();

        fuelFinderApi = restAdapter.create(FuelFinderApi.class);

        if (!isFavoriteMap || hasFavorite) {
            getStationPrices(query, resultSort, savedFilter, fuelType, location, distance, resultStart, resultRows);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getUIBusInstance().unregister(this);
    }

    /**
     * Clicks on a menu item's custom action view do not reach onOptionsItemSelected, so the same
     * filter logic is attached to the view here; the badge view is also kept so later results can
     * update it.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_filter);
        if (item != null) {
            View filterActionView = item.getActionView();
            if (filterActionView != null) {
                refinementCountTextView = (TextView) filterActionView.findViewById(R.id.refinement_count);
                if (refinementCountTextView != null) {
                    String filter = FuelFinderPreferenceUtility.getFilters(context);
                    if (filter != null && !filter.equals("")) {
                        refinementCountTextView.setVisibility(View.VISIBLE);
                    } else {
                        refinementCountTextView.setVisibility(View.GONE);
                    }
                }

                filterActionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (facetList != null) {
                            AlertDialog filterDialog = getFilterDialog();
                            filterDialog.show();
                        } else {
                            Toast.makeText(context, "Further refining unavailable.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            // For featured-station searches the filter action is hidden entirely.
            if (query.equals(FuelFinderConstants.SPOTLIGHT_QUERY_FEATURED_STATIONS)) {
                item.setVisible(false);
            }
        }
    }

    /**
     * Returning false keeps the map's default handling, which centres on the marker and opens its
     * info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * When getMap returns null, no listeners are set and initialLatLng stays null;
     * getStationPrices then never sends a request. The stored location becomes initialLatLng only
     * when both strings are non-empty, and parseDouble throws if either is not a number.
     */
    protected void configureMap() {
        SupportMapFragment mapFrag = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        map = mapFrag.getMap();
        if (map != null) {
            map.setOnMarkerClickListener(this);
            map.setOnInfoWindowClickListener(this);
            map.setInfoWindowAdapter(infoWindowAdapter);
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.setOnCameraChangeListener(this);

            String latString = FuelFinderPreferenceUtility.getLastLocationLat(context);
            String lngString = FuelFinderPreferenceUtility.getLastLocationLng(context);

            if (latString != null && !latString.equals("")
                    && (lngString != null && !lngString.equals(""))) {
                initialLatLng = new LatLng(Double.parseDouble(latString),
                        Double.parseDouble(lngString));
            }
        }
    }

    /**
     * The camera jumps to zoom 13 at the point, then animates to zoom 15 over 500 ms around the
     * same centre.
     */
    protected void moveToInitialPoint(LatLng latLng) {
        // Move camera
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));

        // Constrain zoom
        map.animateCamera(CameraUpdateFactory.zoomTo(15), 500, null);
    }

    /**
     * Opens the detail screen with the marker's StationPrice and its list index as extras; the
     * analytics label tells featured searches apart from other searches.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        int position = markerMap.get(marker.getId());
        if (position >= 0 && position < stationPriceList.size()) {
            final StationPrice stationPrice = stationPriceList.get(position);
            if (query.equals(FuelFinderConstants.SPOTLIGHT_QUERY_FEATURED_STATIONS)) {
                AnswersUtility.logCustomDetailsViewed(stationPrice.getStationName(), stationPrice.getStationId(), "Featured (Map)");
            } else {
                AnswersUtility.logCustomDetailsViewed(stationPrice.getStationName(), stationPrice.getStationId(), "Primary (Map)");
            }

            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("stationPrice", stationPrice);
            intent.putExtra("position", position);
            getActivity().startActivity(intent);
        }
    }

    /**
     * The first change after a load only clears isFirstLoad; every later change shows the
     * redo-search button, and onClick hides it again.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        if (!isFirstLoad) {
            redoSearchButton.setVisibility(View.VISIBLE);
        } else {
            isFirstLoad = false;
        }
    }

    /**
     * Paging values are taken from the result, so the redo-search button asks for the same page
     * again.
     */
    @Override
    public void showStationPrices(Result result) {
        hideLoading();
        // A null result or a detaching activity only recentres on the stored location, if there
        // is one.
        if (isAttached() && result != null) {
            resultRows = result.getRows();
            resultStart = result.getStart();

            // The list is replaced before the markers are drawn, because the indexes stored in
            // markerMap refer to this list.
            stationPriceList = FuelFinderUtility.convertPriceRecordListToStationPriceList(result.getResultList());

            displayStations(stationPriceList);
        } else if (initialLatLng != null) {
            moveToInitialPoint(initialLatLng);
        }
    }

    @Override
    public void showQuickPriceUpdateResponse(QuickPriceUpdateResponse response) {

    }

    /**
     * Results that arrive while the fragment has no activity, or while that activity is finishing,
     * draw no markers.
     */
    @Override
    public boolean isAttached() {
        return !activityIsDestroying && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void hideError() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Repeats the last search for the current viewport with the paging of the last result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_redo_search_button:
                redoSearchButton.setVisibility(View.GONE);

                getStationPrices(query, resultSort, savedFilter, fuelType, location, distance, resultStart, resultRows);
                break;
        }
    }

    /**
     * Same filter handling as the action view listener in onPrepareOptionsMenu; any other item
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean handled;
        switch (id) {
            case R.id.action_filter:
                if (facetList != null) {
                    AlertDialog filterDialog = getFilterDialog();
                    filterDialog.show();
                } else {
                    Toast.makeText(context, "Further refining unavailable.", Toast.LENGTH_SHORT).show();
                }

                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * The sort section is added before the facet sections, so it appears at the top of the dialog.
     * The pending sort is reset here so that a cancelled dialog leaves no choice behind for the
     * next one.
     */
    private AlertDialog getFilterDialog() {
        newSortIndex = -1;
        newSortText = "";

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View filterResultView = inflater.inflate(R.layout.dialog_filter_result, null);

        AlertDialog filterDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_title_refine_results)
                .setView(filterResultView)
                .setPositiveButton(R.string.dialog_positive_text_filter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty newFilter, for example after every item is unchecked, leaves
                        // savedFilter as it is; only the reset button clears it.
                        if (newFilter != null && !newFilter.equals("")) {
                            savedFilter = newFilter;
                            FuelFinderPreferenceUtility.setFilters(context, savedFilter);
                        }

                        // The sort changes only if a radio button was changed; the index and text
                        // are both stored so the next dialog can preselect the index.
                        if (newSortIndex > -1 && !newSortText.equals("")) {
                            resultSort = newSortText;
                            FuelFinderPreferenceUtility.setSortIndex(context, newSortIndex);
                            FuelFinderPreferenceUtility.setSort(context, resultSort);
                        }

                        dialog.dismiss();

                        // Paging restarts at the first row because the refinement changes the
                        // result set.
                        resultStart = QUERY_DEFAULT_START;
                        getStationPrices(query, resultSort, savedFilter, fuelType, location, distance, resultStart, resultRows);
                    }
                })
                .setNeutralButton(R.string.dialog_neutral_text_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.dialog_negative_text_reset, new DialogInterface.OnClickListener() {
                    // Clears the stored filter but keeps the current sort, then searches again
                    // from the first row.
                    public void onClick(DialogInterface dialog, int which) {
                        savedFilter = "";
                        FuelFinderPreferenceUtility.setFilters(context, savedFilter);

                        dialog.dismiss();

                        resultStart = QUERY_DEFAULT_START;
                        getStationPrices(query, resultSort, savedFilter, fuelType, location, distance, resultStart, resultRows);
                    }
                }).create();

        LinearLayout refinementContainer = (LinearLayout) filterResultView.findViewById(R.id.facet_container);

        addSortRefinements(inflater, refinementContainer);
        addFacetRefinements(inflater, refinementContainer);

        return filterDialog;
    }

    /**
     * Adds one titled section for each non-empty facet, with a checkbox for each value. newFilter
     * starts as savedFilter, so the checkboxes edit the current selection.
     */
    private void addFacetRefinements(LayoutInflater inflater, LinearLayout refinementContainer) {
        newFilter = savedFilter;
        final String[] facetFieldIds = getResources().getStringArray(R.array.facet_field_ids);
        String[] facetFieldTitles = getResources().getStringArray(R.array.facet_field_titles);

        for (Map.Entry<String, List<String>> entry : facetList.entrySet()) {
            List<String> facetList = entry.getValue();
            if (facetList != null && facetList.size() > 0) {
                String facetTitle = entry.getKey();
                // The title is taken at the key's index in facet_field_ids, so facet_field_titles
                // must be parallel to that array and must cover every facet key the server
                // returns.
                int position = Arrays.asList(facetFieldIds).indexOf(facetTitle);

                View facet = inflater.inflate(R.layout.include_dialog_filter_facet, null);

                TextView facetTitleView = (TextView) facet.findViewById(R.id.dialog_filter_facet_title);
                facetTitleView.setText(facetFieldTitles[position]);

                // Sorts in place the value list held in facetList.
                Collections.sort(facetList);
                LinearLayout facetItemContainer = (LinearLayout) facet.findViewById(R.id.facet_items_container);
                for (final String facetItem : facetList) {
                    CheckBox facetItemView = (CheckBox) inflater.inflate(R.layout.item_facet_item, null);
                    // The label drops the facet key, colons and backslashes and collapses double
                    // spaces; for example, brand:Main\ Street becomes Main Street.
                    facetItemView.setText(facetItem.replace(facetTitle, "").replace(":", "").replace("\\", "").replace("  ", " "));
                    // A checkbox starts checked when its raw value occurs as a substring of
                    // savedFilter.
                    if (savedFilter.contains(facetItem)) {
                        facetItemView.setChecked(true);
                    }

                    // Selected facet items are kept in the filter string, each terminated by "!"
                    facetItemView.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                newFilter += facetItem + "!";
                            } else {
                                newFilter = newFilter.replace(facetItem + "!", "");
                            }
                        }
                    });

                    facetItemContainer.addView(facetItemView);
                }

                refinementContainer.addView(facet);
            }
        }
    }

    /**
     * Adds one radio button for each entry of station_sort_options and checks the one at the
     * stored sort index. The listener is attached after that initial check, so only the user's
     * changes set newSortText and newSortIndex.
     */
    private void addSortRefinements(LayoutInflater inflater, LinearLayout refinementContainer) {
        View sortRefinementOption = inflater.inflate(R.layout.include_dialog_filter_sort, null);

        TextView sortRefinementTitle = (TextView) sortRefinementOption.findViewById(R.id.dialog_filter_sort_title);
        sortRefinementTitle.setText(R.string.dialog_title_sort);

        final String[] sortOptionArray = getResources().getStringArray(R.array.station_sort_options);
        int selectedSortIndex = FuelFinderPreferenceUtility.getSortIndex(context);
        RadioGroup sortItemRadioGroup = (RadioGroup) sortRefinementOption.findViewById(R.id.dialog_filter_sort_radio_group);

        int selectedSortIndexId = 0;
        for (int x = 0; x < sortOptionArray.length; x++) {
            String sortOption = sortOptionArray[x];

            RadioButton sortItemView = (RadioButton) inflater.inflate(R.layout.item_sort_item, null);
            sortItemView.setText(sortOption);
            sortItemRadioGroup.addView(sortItemView);

            if (selectedSortIndex == x) {
                selectedSortIndexId = sortItemView.getId();
            }
        }

        sortItemRadioGroup.check(selectedSortIndexId);

        sortItemRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton selectedRadioButton = (RadioButton) group.findViewById(checkedId);
                // The index is found by looking up the button's text in the options array, so the
                // stored index and text name the same option.
                newSortText = (String) selectedRadioButton.getText();
                newSortIndex = Arrays.asList(sortOptionArray).indexOf(newSortText);
            }
        });

        refinementContainer.addView(sortRefinementOption);
    }

    /**
     * The location and distance the server receives are derived here from the map. With no map,
     * the progress bar is shown and no request is sent.
     */
    public void getStationPrices(String query, String resultSort, String savedFilter, String fuelType, String location, String distance, int resultStart, int resultRows) {
        showLoading();

        if (map != null) {
            VisibleRegion vr = map.getProjection().getVisibleRegion();

            // The south-west corner of the visible bounds serves as the bottom-left point for the
            // radius.
            double bottomLeftLat = vr.latLngBounds.southwest.latitude;
            double bottomLeftLng = vr.latLngBounds.southwest.longitude;

            // The first search is centred on the stored location rather than the viewport, because
            // the camera has not moved there yet. Later searches, and a first one with no stored
            // location, use the centre of the visible region.
            if (mapCenter == null && initialLatLng != null) {
                mapCenter = new Location("center");
                mapCenter.setLatitude(initialLatLng.latitude);
                mapCenter.setLongitude(initialLatLng.longitude);
            } else {
                if (mapCenter == null) {
                    mapCenter = new Location("center");
                }
                mapCenter.setLatitude(vr.latLngBounds.getCenter().latitude);
                mapCenter.setLongitude(vr.latLngBounds.getCenter().longitude);
            }

            Location bottomLeftLocation = new Location("bottomLeft");
            bottomLeftLocation.setLatitude(bottomLeftLat);
            bottomLeftLocation.setLongitude(bottomLeftLng);

            // Search radius in km: distance from the map center to the bottom-left corner
            String distanceText = String.valueOf(mapCenter.distanceTo(bottomLeftLocation) / 1000);
            // For example, latitude 51.5 and longitude -0.12 give "51.5,-0.12".
            String centerText = mapCenter.getLatitude() + "," + mapCenter.getLongitude();

            fuelFinderApi.getPrices(query, resultSort, savedFilter, fuelType, centerText, distanceText, resultStart, resultRows, getPricesCallback);
        }
    }

    /**
     * runOnUiThread runs the task at once when it is called on the UI thread and queues it
     * otherwise; the list and the map are captured now.
     */
    private void displayStations(List<StationPrice> stationPrices) {
        Runnable addMarker = new AddMarkers(stationPrices, map);
        getActivity().runOnUiThread(addMarker);
    }

    /**
     * Redraws all station markers and records each marker's index in markerMap; the map itself is
     * changed only inside run.
     */
    private class AddMarkers implements Runnable {

        private GoogleMap map;
        private List<StationPrice> prices;

        public AddMarkers(List<StationPrice> prices, GoogleMap map) {
            this.map = map;
            this.prices = prices;
        }

        @Override
        public void run() {
            // Every result replaces the previous markers, so an empty one leaves the map without any.
            if (prices != null && map != null) {
                map.clear();
                markerMap.clear();

                // One marker view and one icon generator are reused: before each makeIcon call the
                // station type text is rewritten, and makeIcon renders the view into a new bitmap.
                View markerView = getActivity().getLayoutInflater().inflate(R.layout.item_map_marker, null);
                IconGenerator iconFactory = new IconGenerator(context);
                iconFactory.setContentView(markerView);

                for (int x = 0; x < prices.size(); x++) {
                    StationPrice stationPrice = prices.get(x);

                    String geoLocationString = stationPrice.getStationGeoLocation();
                    // A station whose location is missing or is not exactly "lat,lng" gets no
                    // marker and no markerMap entry; for example, "51.5,-0.12" places a marker at
                    // that point.
                    if (geoLocationString != null && !geoLocationString.equals("")) {
                        String[] stringArray = geoLocationString.split(",");
                        if (stringArray.length == 2) {
                            TextView stationTypeView = (TextView) markerView.findViewById(R.id.map_info_station_type);
                            stationTypeView.setText(stationPrice.getStationTypeName());

                            Double lat = Double.parseDouble(stringArray[0]);
                            Double lng = Double.parseDouble(stringArray[1]);
                            LatLng latLng = new LatLng(lat, lng);

                            MarkerOptions markerOptions = new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.fromBitmap(
                                            iconFactory.makeIcon("$" + stationPrice.getPriceValue())))
                                    .position(latLng)
                                    .anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());

                            // The stored value is x, the index into prices, which is the list that
                            // showStationPrices has just stored in stationPriceList.
                            markerMap.put(map.addMarker(markerOptions).getId(), x);

                            // Only the first station recentres the map, and only when its location
                            // is valid; isFirstLoad is set first so the move does not show the
                            // redo-search button.
                            if (x == 0) {
                                isFirstLoad = true;
                                moveToInitialPoint(latLng);
                            }
                        }
                    }
                }
            }
        }
    }
}
