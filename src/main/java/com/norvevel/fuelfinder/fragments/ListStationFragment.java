/*
 * Shows a paged grid of fuel station prices fetched from a REST API, with a sort and facet filter
 * dialog. onCreateView builds the list, adapter, grid and infinite-scroll listener, reads its
 * arguments and location preferences, and requests the first page. getStationPrices maps spotlight
 * queries to overrides and calls the API. getPricesCallback then passes the result to
 * showStationPrices and displayStations, which replace the list or append to it depending on
 * isLazyLoading. The paging fields resultStart, resultRows and resultCount are shared by the
 * scroll listener, the response handlers and the filter dialog, and every request reads them.
 */
package com.norvevel.fuelfinder.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.norvevel.fuelfinder.adapters.StationPriceAdapter;
import com.norvevel.fuelfinder.app.FuelFinderApp;
import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.constants.FuelFinderConstants;
import com.norvevel.fuelfinder.listeners.RecycleViewClickListener;
import com.norvevel.fuelfinder.model.entities.Result;
import com.norvevel.fuelfinder.model.entities.response.PriceRecordResponse;
import com.norvevel.fuelfinder.model.entities.response.QuickPriceUpdateResponse;
import com.norvevel.fuelfinder.model.rest.FuelFinderApi;
import com.norvevel.fuelfinder.models.CardItem;
import com.norvevel.fuelfinder.models.StationPrice;
import com.norvevel.fuelfinder.mvp.views.StationPriceView;
import com.norvevel.fuelfinder.ui.RecyclerInsetsDecoration;
import com.norvevel.fuelfinder.utilities.AnswersUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderUtility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class ListStationFragment extends Fragment implements RecycleViewClickListener, StationPriceView {
    /**
     * These are the offset and page size of a fresh query; after each response, resultRows and
     * resultStart take the values the server reports.
     */
    private static int QUERY_DEFAULT_START = 0;
    private static int QUERY_DEFAULT_ROWS = 10;
    private final String TAG = getClass().getSimpleName();
    @InjectView(R.id.fragment_station_progress)
    protected ProgressBar progressBar;
    @InjectView(R.id.recycler_stations)
    protected RecyclerView recyclerView;
    @InjectView(R.id.empty_message)
    protected TextView emptyMessage;
    @InjectView(R.id.empty_icon)
    protected ImageView emptyIcon;
    /**
     * The adapter is built around the same list instance as stationPriceList. Changing that list
     * and then calling a notify method is how the grid updates, and adapter positions are indices
     * into that list.
     */
    protected StationPriceAdapter stationPriceAdapter;
    protected List<CardItem> stationPriceList;
    private FuelFinderApi fuelFinderApi;
    private GridLayoutManager layoutManager;
    private Context context;
    /**
     * This is the sort choice pending in the open dialog; -1 with empty text means the user has
     * not touched the sort options.
     */
    private int newSortIndex;
    /**
     * savedFilter is the filter currently applied to requests, and newFilter is the dialog's
     * pending edit. Both are built by appending each facet item followed by "!".
     */
    private String resultSort, newSortText, newFilter, savedFilter;
    private TextView refinementCountTextView;
    private String fuelType, location, distance;
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    private int resultRows, resultStart, refinementCount;
    /**
     * This is the total number of records the server reports for the query, compared against the
     * loaded station count to decide whether another page exists.
     */
    private long resultCount;
    /**
     * Set while a next-page request is in flight. It blocks duplicate page requests, and it tells
     * displayStations to append rather than replace the list. A successful response clears it,
     * and so does a failed one.
     */
    private boolean isLazyLoading = false;
    private boolean isFavoriteList = false;
    private boolean hasFavorite = false;
    private boolean activityIsDestroying = false;
    /**
     * Maps facet field names to their values from the latest successful response. It stays null
     * until one arrives, and while it is null the filter dialog cannot open.
     */
    private Map<String, List<String>> facetList;
    private String query = "";

    /**
     * Packs the query, sort and filter into the arguments with the favorites flag false;
     * onCreateView reads these arguments back.
     */
    public static ListStationFragment newInstance(String q, String sort, String filter) {
        ListStationFragment listStationFragment = new ListStationFragment();
        Bundle args = new Bundle();
        args.putString(FuelFinderConstants.FRAGMENT_ARG_QUERY, q);
        args.putBoolean(FuelFinderConstants.FRAGMENT_ARG_IS_FAVORITE, false);
        args.putString(FuelFinderConstants.FRAGMENT_ARG_SORT, sort);
        args.putString(FuelFinderConstants.FRAGMENT_ARG_FILTER, filter);
        listStationFragment.setArguments(args);
        return listStationFragment;
    }

    /**
     * Same as the three-argument factory, but the caller chooses whether the fragment lists the
     * stored favorite stations.
     */
    public static ListStationFragment newInstance(String q, String sort, String filter, boolean isFavoriteList) {
        ListStationFragment listStationFragment = new ListStationFragment();
        Bundle args = new Bundle();
        args.putString(FuelFinderConstants.FRAGMENT_ARG_QUERY, q);
        args.putBoolean(FuelFinderConstants.FRAGMENT_ARG_IS_FAVORITE, isFavoriteList);
        args.putString(FuelFinderConstants.FRAGMENT_ARG_SORT, sort);
        args.putString(FuelFinderConstants.FRAGMENT_ARG_FILTER, filter);
        listStationFragment.setArguments(args);
        return listStationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        // Without this call, onPrepareOptionsMenu and onOptionsItemSelected are not called for
        // this fragment.
        setHasOptionsMenu(true);
        context = getActivity().getApplicationContext();
        boolean isOnline = FuelFinderUtility.isOnline(context);
        //if online allow user to view list of stations, otherwise display message
        if (isOnline) {
            rootView = inflater.inflate(R.layout.fragment_stations, container, false);
            // Injection must come before the recycler view is configured below, because it assigns
            // recyclerView.
            ButterKnife.inject(this, rootView);
            //register view with the uiBus for listening for events
            BusProvider.getUIBusInstance().register(this);
            //initialize context, station price list, adapter and set the itemclick listener for the adapter
            context = getActivity().getApplicationContext();
            stationPriceList = new ArrayList<>();
            stationPriceAdapter = new StationPriceAdapter(stationPriceList);
            stationPriceAdapter.setRecycleViewClickListener(this);
            //determine how many columns to display
            int numColumns = getResources().getInteger(R.integer.recycleview_columns);
            // The column count comes from resources, so it can differ by screen configuration.
            layoutManager = new GridLayoutManager(context, numColumns);
            //set the recyclerview adapter and listeners
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new RecyclerInsetsDecoration(context));
            recyclerView.setAdapter(stationPriceAdapter);
            //detect when recycle view has been scrolled beyond the last item
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //calculate the values we need to determine if we need to lazy load
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    //only lazy load if the amount of station cards (a tutorial card aside) in adapter is less than amount of records in result
                    //only lazy load if visible plus previously visible is at least the total
                    int stationCount = totalItemCount - (totalItemCount > 0 && !(stationPriceList.get(0) instanceof StationPrice) ? 1 : 0);
                    // The sum reaches the total once the last item is on screen. For example,
                    // first visible 8 plus 3 visible children gives 11 against 11 items, so the
                    // next page loads; isLazyLoading stops repeats while that request is pending.
                    if (!isLazyLoading && (stationCount < resultCount) && ((visibleItemCount + pastVisibleItems) >= totalItemCount)) {
                        Log.v(TAG, "Last Item, sending load more request");
                        // Moves the offset one page forward, for example 0 to 10 with 10 rows. The
                        // failure callback subtracts it again.
                        resultStart = resultStart + resultRows;
                        isLazyLoading = true;
                        getStationPrices(query, resultSort, savedFilter, fuelType, location, distance, resultStart, resultRows);
                    }
                }
            });
            //read the fragment arguments to build the station query
            if (getArguments() != null) {
                query = getArguments().getString(FuelFinderConstants.FRAGMENT_ARG_QUERY);
                isFavoriteList = getArguments().getBoolean(FuelFinderConstants.FRAGMENT_ARG_IS_FAVORITE);
                // A favorites list replaces the query with an OR query on station_id built from
                // the stored IDs. With no stored favorites, hasFavorite stays false and no request
                // is made further down.
                if (isFavoriteList) {
                    String localFavorites = FuelFinderPreferenceUtility.getLocalFavorites(context);
                    if (localFavorites != null && !localFavorites.equals("")) {
                        hasFavorite = true;
                        query = FuelFinderUtility.createSolrOrFilterQuery("station_id", localFavorites.split(FuelFinderConstants.LOCAL_FAVORITES_SEPARATOR));
                    }
                }
                resultSort = getArguments().getString(FuelFinderConstants.FRAGMENT_ARG_SORT);
                savedFilter = getArguments().getString(FuelFinderConstants.FRAGMENT_ARG_FILTER);
            }
            resultStart = QUERY_DEFAULT_START;
            fuelType = FuelFinderPreferenceUtility.getFuelTypeId(FuelFinderApp.getAppContext());
            resultRows = QUERY_DEFAULT_ROWS;
            // Location is sent as one "lat,lng" string built from the saved coordinates.
            location = FuelFinderPreferenceUtility.getLastLocationLat(context) + "," + FuelFinderPreferenceUtility.getLastLocationLng(context);
            distance = FuelFinderPreferenceUtility.getLocationRadius(context);
            //create a GSON object that deserializes dates from epoch milliseconds
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            return new Date(json.getAsJsonPrimitive().getAsLong());
                        }
                    })
                    .create();

            // FULL logging writes the headers and bodies of every request and response to the log.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(FuelFinderConstants.API_BASE_URL)
                    .setConverter(new GsonConverter(gson))
                    .build();
            fuelFinderApi = restAdapter.create(FuelFinderApi.class);

            // A favorites list with no stored favorites makes no request, so the grid stays empty
            // and the progress bar is never shown.
            if (!isFavoriteList || hasFavorite) {
                getStationPrices(query, resultSort, savedFilter, fuelType, location, distance, resultStart, resultRows);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_empty_no_toolbar, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the online view registered on the UI bus.
        if (getView().findViewById(R.id.recycler_stations) != null) {
            BusProvider.getUIBusInstance().unregister(this);
        }
    }

    /**
     * Sets the filter badge from the stored filters and wires the filter action view. A custom
     * action view takes its own clicks, so the listener repeats the logic of
     * onOptionsItemSelected.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Find the filter item and set a listener
        MenuItem menuItem = menu.findItem(R.id.action_filter);
        if (menuItem != null) {
            View rootView = menuItem.getActionView();
            if (rootView != null) {
                refinementCountTextView = (TextView) rootView.findViewById(R.id.refinement_count);
                if (refinementCountTextView != null) {
                    String filter = FuelFinderPreferenceUtility.getFilters(context);
                    if (filter != null && !filter.equals("")) {
                        refinementCountTextView.setVisibility(View.VISIBLE);
                    } else {
                        refinementCountTextView.setVisibility(View.GONE);
                    }
                }
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Handle filter item selection
                        if (facetList != null) {
                            AlertDialog dialog = getFilterDialog();
                            dialog.show();
                        } else {
                            Toast.makeText(context, "Further refining unavailable.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            // The featured-stations list hides the filter item altogether.
            if (query.equals(FuelFinderConstants.SPOTLIGHT_QUERY_FEATURED_STATIONS)) {
                menuItem.setVisible(false);
            }
        }
    }


    @Override
    public void showStationPrices(Result result) {
        // Responses arriving after the activity has started finishing are dropped without touching
        // the views.
        if (isAttached()) {
            if (result != null) {
                // The paging fields are synced from the response, so resultStart reflects the page
                // the server actually returned.
                resultCount = result.getNumFound();
                resultRows = result.getRows();
                resultStart = result.getStart();
                List<StationPrice> stationPriceList = FuelFinderUtility.convertPriceRecordListToStationPriceList(result.getResultList());
                // An empty or null page shows the empty state. A fresh query empties the list; a
                // lazy load leaves it as it is, so isLazyLoading is not cleared on this path.
                if (stationPriceList != null && stationPriceList.size() > 0) {
                    displayStations(stationPriceList);
                    emptyIcon.setVisibility(View.GONE);
                    emptyMessage.setVisibility(View.GONE);
                } else {
                    if (!isLazyLoading) {
                        this.stationPriceList.clear();
                        stationPriceAdapter.notifyDataSetChanged();
                    }
                    emptyIcon.setVisibility(View.VISIBLE);
                    emptyMessage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void refreshAdapterItem(int index) {
        //notify that the item at the given index has been updated
        stationPriceAdapter.notifyItemChanged(index);
    }

    /**
     * Receives quick price update results posted on the UI bus. Only a non-null result whose
     * status equals the success code counts as success. In that case it redraws the card at the
     * last clicked index stored in preferences.
     */
    @Override
    @Subscribe
    public void showQuickPriceUpdateResponse(QuickPriceUpdateResponse result) {
        if (result == null || !result.getStatus().equals(FuelFinderConstants.SUCCESSFUL_MESSAGE_CODE)) {
            Toast.makeText(context, FuelFinderConstants.MESSAGE_ERROR_PRICE_POST, Toast.LENGTH_SHORT).show();
        } else {
            refreshAdapterItem(FuelFinderPreferenceUtility.getLastItemClickIndex(context));
            Toast.makeText(context, FuelFinderConstants.MESSAGE_SUCCESSFUL_PRICE_POST, Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public boolean isAttached() {
        // activityIsDestroying is only read here; in the shown code, the activity's finishing
        // state is what can end attachment.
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

    /**
     * position indexes stationPriceList, tutorial card included, so clicks on a non-station card
     * do nothing here. The analytics label tells featured lists apart from primary lists, and the
     * detail screen receives both the station and its position.
     */
    @Override
    public void onClick(View view, int position) {
        CardItem cardItem = stationPriceList.get(position);
        if (cardItem instanceof StationPrice) {
            StationPrice stationPrice = (StationPrice) cardItem;

            if (query.equals(FuelFinderConstants.SPOTLIGHT_QUERY_FEATURED_STATIONS)) {
                AnswersUtility.logCustomDetailsViewed(stationPrice.getStationName(), stationPrice.getStationId(), "Featured (List)");
            } else {
                AnswersUtility.logCustomDetailsViewed(stationPrice.getStationName(), stationPrice.getStationId(), "Primary (List)");
            }

            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("stationPrice", stationPrice);
            intent.putExtra("position", position);
            getActivity().startActivity(intent);
        }
    }

    /**
     * This handles button2 by removing item 0, the slot where displayStations places the tutorial
     * card, and then refreshing the whole grid.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button2:
                stationPriceList.remove(0);
                stationPriceAdapter.notifyItemRemoved(0);
                stationPriceAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_filter:
                // Facets arrive only with a successful response, so before then the user gets a
                // toast instead of a dialog.
                if (facetList != null) {
                    AlertDialog dialog = getFilterDialog();
                    dialog.show();
                } else {
                    Toast.makeText(context, "Further refining unavailable.", Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Builds the refine dialog with the sort section first and the facets second, starting with no
     * pending sort change. Apply stores newFilter and, only if a sort option was picked, the sort.
     * Cancel discards the edits. Reset clears the filter but keeps the sort. Both apply and reset
     * restart at the first page.
     */
    private AlertDialog getFilterDialog() {
        newSortIndex = -1;
        newSortText = "";
        //create the dialog object to return
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View filterResultDialogView = inflater.inflate(R.layout.dialog_filter_result, null);
        LinearLayout containerLayout = (LinearLayout) filterResultDialogView.findViewById(R.id.facet_container);

        addSortRefinements(inflater, containerLayout);
        addFacetRefinements(inflater, containerLayout);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_title_refine_results)
                .setView(filterResultDialogView)
                .setPositiveButton(R.string.dialog_positive_text_filter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //save the changed filters and sort, then close the dialog
                        savedFilter = newFilter;
                        FuelFinderPreferenceUtility.setFilters(context, savedFilter);

                        if (newSortIndex > -1 && !newSortText.equals("")) {
                            resultSort = newSortText;
                            FuelFinderPreferenceUtility.setSortIndex(context, newSortIndex);
                            FuelFinderPreferenceUtility.setSort(context, resultSort);
                        }

                        dialogInterface.dismiss();
                        // Because the offset goes back to the start and isLazyLoading is false,
                        // displayStations replaces the list instead of appending to it.
                        resultStart = QUERY_DEFAULT_START;
                        getStationPrices(query, resultSort, savedFilter, fuelType, location, distance, resultStart, resultRows);
                    }
                })
                .setNeutralButton(R.string.dialog_neutral_text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.dialog_negative_text_reset, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        savedFilter = "";
                        FuelFinderPreferenceUtility.setFilters(context, savedFilter);
                        dialogInterface.dismiss();
                        resultStart = QUERY_DEFAULT_START;
                        getStationPrices(query, resultSort, savedFilter, fuelType, location, distance, resultStart, resultRows);
                    }
                })
                .create();
        return dialog;
    }

    /**
     * Starting newFilter from savedFilter keeps the boxes the user leaves alone in the filter.
     * Each facet field with values gets a titled section. Its title is found by matching the field
     * name in facet_field_ids and taking the same index in facet_field_titles, so the two arrays
     * must stay parallel.
     */
    private void addFacetRefinements(LayoutInflater inflater, LinearLayout containerLayout) {
        newFilter = savedFilter;
        String[] solrFieldNames = getResources().getStringArray(R.array.facet_field_ids);
        String[] facetFieldTitles = getResources().getStringArray(R.array.facet_field_titles);

        for (Map.Entry<String, List<String>> pairs : facetList.entrySet()) {
            // This local list shadows the facetList field and holds one field's values.
            List<String> facetList = pairs.getValue();
            if (facetList != null && facetList.size() > 0) {
                final String facetTitle = pairs.getKey();
                int index = Arrays.asList(solrFieldNames).indexOf(facetTitle);
                View item = inflater.inflate(R.layout.include_dialog_filter_facet, null);
                TextView title = (TextView) item.findViewById(R.id.dialog_filter_facet_title);
                title.setText(facetFieldTitles[index]);

                // The sort happens in place, so it also reorders the list stored in the facetList
                // field.
                Collections.sort(facetList);
                LinearLayout facetItemContainer = (LinearLayout) item.findViewById(R.id.facet_items_container);
                for (final String facetItem : facetList) {
                    CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.item_facet_item, null);
                    // The label drops the field name, colons, backslashes and doubled spaces. For
                    // example, "brand:Shell" under field "brand" is shown as "Shell".
                    checkBox.setText(facetItem.replace(facetTitle, "").replace(":", "").replace("\\", "").replace("  ", " "));
                    // A box starts checked when its item appears anywhere in savedFilter as a
                    // substring.
                    if (savedFilter.contains(facetItem)) {
                        checkBox.setChecked(true);
                    }
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // Checking appends "item!", and unchecking removes that exact
                                // token, which keeps the "!"-separated format.
                                newFilter += facetItem + "!";
                            } else {
                                newFilter = newFilter.replace(facetItem + "!", "");
                            }
                        }
                    });
                    facetItemContainer.addView(checkBox);
                }
                containerLayout.addView(item);
            }
        }
    }

    /**
     * Adds one radio button per sort option and preselects the one at the stored sort index. The
     * pending choice is recorded only when the selection changes, so leaving the preselected
     * option unchanged keeps newSortIndex at -1.
     */
    private void addSortRefinements(LayoutInflater inflater, LinearLayout containerLayout) {
        //set the sort title
        View sort = inflater.inflate(R.layout.include_dialog_filter_sort, null);
        TextView sortTitle = (TextView) sort.findViewById(R.id.dialog_filter_sort_title);
        sortTitle.setText(R.string.dialog_title_sort);

        //get item checked based on saved sort item index
        final String[] solrSortTexts = getResources().getStringArray(R.array.station_sort_options);
        int sortIndex = FuelFinderPreferenceUtility.getSortIndex(context);
        RadioGroup radioGroup = (RadioGroup) sort.findViewById(R.id.dialog_filter_sort_radio_group);

        int selectedSortItem = 0;
        //set the sort item based on saved sort items
        for (int i = 0; i < solrSortTexts.length; i++) {
            String item = solrSortTexts[i];
            final RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_sort_item, null);
            radioButton.setText(item);
            radioGroup.addView(radioButton);
            // If current index and sortIndex is equal, this will be the selected button -> save it
            if (sortIndex == i) {
                selectedSortItem = radioButton.getId();
            }
        }
        radioGroup.check(selectedSortItem);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);
                newSortText = (String) checkedRadioButton.getText();
                // The index is found by looking up the button text in the options array, which is
                // what setSortIndex stores.
                newSortIndex = Arrays.asList(solrSortTexts).indexOf(newSortText);
            }
        });
        containerLayout.addView(sort);

    }

    /**
     * Get a list of prices for the passed in parameters
     */
    public void getStationPrices(String query, String resultSort, String savedFilter, String fuelType, String location, String distance, int resultStart, int resultRows) {
        showLoading();

        if (getString(R.string.spotlight_query_featured).equals(query)) {
            query = getString(R.string.spotlight_query_featured);
        } else if (getString(R.string.spotlight_query_nearby).equals(query)) {
            query = "";
            resultSort = getString(R.string.station_sort_option_closest);
        } else if (getString(R.string.spotlight_query_cheapest).equals(query)) {
            query = "";
            resultSort = getString(R.string.station_sort_option_cheapest);
        } else if (getString(R.string.spotlight_query_ulsd).equals(query)) {
            query = "";
            fuelType = getString(R.string.fuel_type_id_ulsd);
        } else if (getString(R.string.spotlight_query_updated).equals(query)) {
            query = "";
            resultSort = getString(R.string.station_sort_option_updated);
        }

        fuelFinderApi.getPrices(query, resultSort, savedFilter, fuelType, location, distance, resultStart, resultRows, getPricesCallback);
    }

    /**
     * A fresh query clears the list and may first insert a tutorial card that the user has not yet
     * completed. A lazy load appends after the existing items. Both paths clear isLazyLoading.
     */
    private void displayStations(List<StationPrice> stationPriceList) {
        if (!isLazyLoading) {
            this.stationPriceList.clear();
            // Featured lists get the favorites tutorial and every other list gets the filter
            // tutorial; each shows only until its completion flag is set.
            if (query.equals(FuelFinderConstants.SPOTLIGHT_QUERY_FEATURED_STATIONS) && !FuelFinderPreferenceUtility.hasCompletedFavoriteCard(getContext())) {
                this.stationPriceList.add(new CardItem(getString(R.string.tutorial_title_favorites), getString(R.string.tutorial_text_favorites), R.drawable.city_morning_wallpaper, "", getString(R.string.tutorial_ok_button), getString(R.string.tutorial_title_favorites)));
            } else if (!query.equals(FuelFinderConstants.SPOTLIGHT_QUERY_FEATURED_STATIONS) && !FuelFinderPreferenceUtility.hasCompletedFilterCard(getContext())) {
                this.stationPriceList.add(new CardItem(getString(R.string.tutorial_title_filter), getString(R.string.tutorial_text_filter), R.drawable.city_background, "", getString(R.string.tutorial_ok_button), getString(R.string.tutorial_title_filter)));
            }
        }

        this.stationPriceList.addAll(stationPriceList);
        stationPriceAdapter.notifyDataSetChanged();
        isLazyLoading = false;

        //if we're on the first page of results check to see if we have a user location
        //if we don't set the last location latitude/longitude on preferences for later use
        if (stationPriceList != null && stationPriceList.size() > 0 && resultStart == QUERY_DEFAULT_START && FuelFinderPreferenceUtility.getLastLocationLat(context).equals("")) {
            String geoLocationString = stationPriceList.get(0).getStationGeoLocation();
            if (geoLocationString != null && !geoLocationString.equals("")) {
                String[] geoLocationArray = geoLocationString.split(",");
                FuelFinderPreferenceUtility.setLastLocationLat(context, geoLocationArray[0]);
                FuelFinderPreferenceUtility.setLastLocationLng(context, geoLocationArray[1]);
            }
        }
    }

    /**
     * Retrofit on Android delivers these callbacks on the main thread, which lets them update
     * views directly.
     */
    Callback<PriceRecordResponse> getPricesCallback = new Callback<PriceRecordResponse>() {
        @Override
        public void success(PriceRecordResponse apiResponse, Response response) {
            hideLoading();

            // The badge is refreshed here because the dialog may have just changed the stored
            // filters.
            String filter = FuelFinderPreferenceUtility.getFilters(context);
            if (refinementCountTextView != null) {
                if (filter != null && !filter.equals("")) {
                    refinementCountTextView.setVisibility(View.VISIBLE);
                } else {
                    refinementCountTextView.setVisibility(View.GONE);
                }
            }
            // A response without data leaves the list, the paging fields and the facets as they
            // were.
            if (apiResponse.getData() != null) {
                emptyIcon.setVisibility(View.GONE);
                emptyMessage.setVisibility(View.GONE);
                Result result = apiResponse.getData();
                showStationPrices(result);
                // Facets are stored after the result is shown; this is what lets the filter dialog
                // open.
                facetList = result.getFacetList();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Failures hide the progress bar and show no error. A failed next page gives back its
            // offset, so the next scroll asks for that page again.
            hideLoading();
            if (isLazyLoading) {
                resultStart = resultStart - resultRows;
                isLazyLoading = false;
            }
        }
    };
}
