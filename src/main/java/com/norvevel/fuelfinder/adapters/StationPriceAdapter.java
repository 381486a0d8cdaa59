package com.norvevel.fuelfinder.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.constants.FuelFinderConstants;
import com.norvevel.fuelfinder.holders.StationPriceViewHolder;
import com.norvevel.fuelfinder.listeners.RecycleViewClickListener;
import com.norvevel.fuelfinder.models.CardItem;
import com.norvevel.fuelfinder.models.StationPrice;

import java.util.List;

/**
 * Shows a list of cards: station cards for station prices, message cards for any other item.
 */
public class StationPriceAdapter extends RecyclerView.Adapter<StationPriceViewHolder> {

    private final List<CardItem> items;
    private RecycleViewClickListener listener;

    public StationPriceAdapter(List<CardItem> items) {
        this.items = items;
    }

    public void setRecycleViewClickListener(RecycleViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof StationPrice ? FuelFinderConstants.ITEM_TYPE_STATION : FuelFinderConstants.ITEM_TYPE_MESSAGE;
    }

    @Override
    public StationPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == FuelFinderConstants.ITEM_TYPE_STATION ? R.layout.item_station : R.layout.item_message_card;
        return new StationPriceViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false), viewType, listener);
    }

    @Override
    public void onBindViewHolder(StationPriceViewHolder holder, int position) {
        if (getItemViewType(position) == FuelFinderConstants.ITEM_TYPE_STATION) {
            holder.setPriceRecord(items.get(position));
        } else {
            holder.setMessage(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
