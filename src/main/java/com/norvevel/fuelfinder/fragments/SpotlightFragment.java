package com.norvevel.fuelfinder.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.activities.DetailActivity;
import com.norvevel.fuelfinder.activities.SearchActivity;
import com.norvevel.fuelfinder.constants.FuelFinderConstants;
import com.norvevel.fuelfinder.holders.SpotlightViewHolder;
import com.norvevel.fuelfinder.listeners.RecycleViewClickListener;
import com.norvevel.fuelfinder.model.entities.response.PriceRecordResponse;
import com.norvevel.fuelfinder.model.rest.RestDataSource;
import com.norvevel.fuelfinder.models.StationPrice;
import com.norvevel.fuelfinder.utilities.AnswersUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderUtility;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One spotlight on Home: a title and a horizontal list of one page of price records asked for
 * with its own parameters; its reply comes to its own callback, so spotlights never show each
 * other's results. The "see all" button opens the spotlight's full list in the search results.
 */
public class SpotlightFragment extends Fragment implements RecycleViewClickListener {

    private final List<StationPrice> stationPrices = new ArrayList<>();
    private RecyclerView.Adapter<SpotlightViewHolder> adapter;

    public static SpotlightFragment newInstance(String title, int layoutId, String query, String filter, String sort,
                                                String fuelTypeId, String geoLocation, String radius,
                                                int displayPosition, int pageSize, String type) {
        SpotlightFragment fragment = new SpotlightFragment();
        Bundle args = new Bundle();
        args.putString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_TITLE, title);
        args.putInt(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_RESOURCE, layoutId);
        args.putString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_QUERY, query);
        args.putString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_FILTER, filter);
        args.putString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_RESULT_SORT, sort);
        args.putString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_FUEL_TYPE, fuelTypeId);
        args.putString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_LOCATION, geoLocation);
        args.putString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_DISTANCE, radius);
        args.putInt(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_RESULT_START, displayPosition);
        args.putInt(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_RESULT_ROWS, pageSize);
        args.putString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View rootView = inflater.inflate(args.getInt(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_RESOURCE), container, false);
        ((TextView) rootView.findViewById(R.id.spotlight_title)).setText(args.getString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_TITLE));
        rootView.findViewById(R.id.spotlight_see_all).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.spotlight_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new RecyclerView.Adapter<SpotlightViewHolder>() {
            @Override
            public SpotlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spotlight, parent, false);
                return new SpotlightViewHolder(card, viewType, SpotlightFragment.this);
            }

            @Override
            public void onBindViewHolder(SpotlightViewHolder holder, int position) {
                holder.setPriceRecord(stationPrices.get(position));
            }

            @Override
            public int getItemCount() {
                return stationPrices.size();
            }
        };
        recyclerView.setAdapter(adapter);

        RestDataSource.getInstance().getApi().getPrices(
                args.getString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_QUERY),
                args.getString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_RESULT_SORT),
                args.getString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_FILTER),
                args.getString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_FUEL_TYPE),
                args.getString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_LOCATION),
                args.getString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_DISTANCE),
                args.getInt(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_RESULT_START),
                args.getInt(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_RESULT_ROWS),
                new Callback<PriceRecordResponse>() {
                    @Override
                    public void success(PriceRecordResponse priceRecordResponse, Response response) {
                        if (isAdded() && priceRecordResponse.getData() != null) {
                            stationPrices.clear();
                            stationPrices.addAll(FuelFinderUtility.convertPriceRecordsToStationPrice(priceRecordResponse.getData().getResultList()));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
        return rootView;
    }

    /**
     * A tapped card opens the station's detail screen.
     */
    @Override
    public void onClick(View view, int position) {
        StationPrice stationPrice = stationPrices.get(position);
        AnswersUtility.logCustomDetailsViewed(stationPrice.getStationName(), stationPrice.getStationId(),
                getArguments().getString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_TITLE) + " (Spotlight)");
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("stationPrice", stationPrice);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * "See all" opens the spotlight's full list.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra(FuelFinderConstants.SEARCH_ARG_SPOTLIGHT_QUERY, getArguments().getString(FuelFinderConstants.FRAGMENT_ARG_SPOTLIGHT_TYPE));
        startActivity(intent);
    }
}
