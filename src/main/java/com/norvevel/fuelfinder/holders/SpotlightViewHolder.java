/*
 * Binds one StationPrice to a RecyclerView card. The constructor looks up the card's views and
 * builds a reference location from the last latitude and longitude stored in preferences.
 * setPriceRecord then fills in the station image, name, price and address, plus a line joining the
 * pretty-printed submission time with the distance to the station. Clicks on the whole card go to
 * the RecycleViewClickListener along with this holder's position. The reference location is fixed
 * when the holder is built, so every record later bound to it is measured from that same point.
 */
package com.norvevel.fuelfinder.holders;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.listeners.RecycleViewClickListener;
import com.norvevel.fuelfinder.models.StationPrice;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderUtility;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class SpotlightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private final String TAG = getClass().getSimpleName();

    private StationPrice priceRecord;
    public Context context;
    private Map<String, EditText> fuelTypeEditTextMap;
    private Location currentLocation;
    public RecycleViewClickListener onClickListener;
    public ImageView stationImage;
    public TextView price;
    public TextView name;
    public TextView address;
    public TextView additionalInfo;
    public ImageButton editPriceIcon;
    public ImageButton shareStationIcon;
    public ImageButton favoriteIcon;

    /**
     * Both stored coordinates must be non-null and non-empty. If either is missing,
     * currentLocation stays null and setPriceRecord leaves the distance off the card.
     */
    public SpotlightViewHolder(View parentView, int holderType, RecycleViewClickListener listener) {
        super(parentView);

        parentView.setOnClickListener(this);
        context = parentView.getContext();
        onClickListener = listener;

        fuelTypeEditTextMap = new HashMap<>();
        String latString = FuelFinderPreferenceUtility.getLastLocationLat(context);
        String lngString = FuelFinderPreferenceUtility.getLastLocationLng(context);
        if (latString != null && !latString.equals("") && lngString != null && !lngString.equals("")) {
            currentLocation = new Location("center");
            currentLocation.setLatitude(Double.parseDouble(latString));
            currentLocation.setLongitude(Double.parseDouble(lngString));
        }
        stationImage = (ImageView) parentView.findViewById(R.id.station_list_iv_station);
        price = (TextView) parentView.findViewById(R.id.station_list_tv_price);
        name = (TextView) parentView.findViewById(R.id.station_list_tv_name);
        address = (TextView) parentView.findViewById(R.id.station_list_tv_address);
        additionalInfo = (TextView) parentView.findViewById(R.id.station_list_date);

    }

    @Override
    public void onClick(View view) {
        // Passes the clicked view and this holder's position, so the listener can find the
        // matching list item.
        onClickListener.onClick(view, this.getPosition());
    }

    public void setPriceRecord(StationPrice priceRecord) {
        this.priceRecord = priceRecord;
        String stationTypeImage = priceRecord.getStationTypeImage();
        // A missing or empty image URL sets the placeholder directly. A URL shows the placeholder
        // while Picasso loads the image into stationImage.
        if (stationTypeImage != null && stationTypeImage.length() > 0) {
            Picasso.with(context)
                    .load(stationTypeImage)
                    .placeholder(R.drawable.fuel_finder_placeholder)
                    .into(stationImage);
        } else {
            stationImage.setImageResource(R.drawable.fuel_finder_placeholder);
        }

        String stationGeoLocation = priceRecord.getStationGeoLocation();
        StringBuilder dateAndDistance = new StringBuilder();
        dateAndDistance.append(FuelFinderUtility.convertDateToPrettyTime(priceRecord.getPriceSubmittedDate()));
        dateAndDistance.append(" - ");
        // Distance can only be shown when a last known location has been stored.
        if (!TextUtils.isEmpty(stationGeoLocation) && currentLocation != null) {
            // The geolocation string is read as "latitude,longitude": for "-33.87,151.21", index 0
            // becomes the latitude and index 1 the longitude.
            String[] geoLocStringArray = stationGeoLocation.split(",");
            Location stationLocation = new Location("stationLocation");
            stationLocation.setLatitude(Double.parseDouble(geoLocStringArray[0]));
            stationLocation.setLongitude(Double.parseDouble(geoLocStringArray[1]));
            float meters = currentLocation.distanceTo(stationLocation);
            // distanceTo returns metres, so dividing by 1000 and formatting to two places turns
            // 2345.6 m into "2.35km". Without a location, the text ends in the bare " - "
            // separator.
            dateAndDistance.append(String.format("%.2f", meters / 1000) + "km");
        }

        name.setText(priceRecord.getStationName());
        // The stored value is shown with a dollar sign in front, so 1.459 becomes "$1.459".
        price.setText(String.format("$%s", priceRecord.getPriceValue()));
        address.setText(FuelFinderUtility.buildCardAddress(priceRecord));

        additionalInfo.setText(dateAndDistance.toString());
    }
}
