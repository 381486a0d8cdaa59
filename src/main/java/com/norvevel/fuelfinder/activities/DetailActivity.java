package com.norvevel.fuelfinder.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.constants.FuelFinderConstants;
import com.norvevel.fuelfinder.models.StationPrice;
import com.norvevel.fuelfinder.mvp.presenters.StationDetailPresenter;
import com.norvevel.fuelfinder.mvp.presenters.StationDetailPresenterImpl;
import com.norvevel.fuelfinder.mvp.views.StationDetailView;
import com.norvevel.fuelfinder.utilities.AnswersUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderUtility;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

/**
 * A station's detail: what the tapped card knows at once, then every fuel price from the server.
 */
public class DetailActivity extends AppCompatActivity implements StationDetailView {

    private StationPrice stationPrice;
    private StationDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        stationPrice = getIntent().getParcelableExtra("stationPrice");
        setName(stationPrice.getStationName());
        setImage(stationPrice.getStationTypeImage());
        setStationFeatures(stationPrice.getStationFeatures());
        setAddress(FuelFinderUtility.buildCardAddress(stationPrice));
        setGeoLocation(stationPrice.getStationGeoLocation());
        setDefaultPrice(FuelFinderPreferenceUtility.getFuelTypeName(this), stationPrice.getPriceValue());
        setLastModified(stationPrice.getPriceSubmittedDate(), stationPrice.getUserDisplayName());

        presenter = new StationDetailPresenterImpl(this, stationPrice.getStationId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void setName(String stationName) {
        setTitle(stationName);
        ((TextView) findViewById(R.id.detail_name)).setText(stationName);
    }

    @Override
    public void setImage(String stationImageUrl) {
        ImageView image = (ImageView) findViewById(R.id.detail_image);
        if (TextUtils.isEmpty(stationImageUrl)) {
            image.setImageResource(R.drawable.fuel_finder_placeholder);
        } else {
            Picasso.with(this).load(stationImageUrl).placeholder(R.drawable.fuel_finder_placeholder).into(image);
        }
    }

    @Override
    public void setStationFeatures(List<String> stationFeatures) {
        ((TextView) findViewById(R.id.detail_features)).setText(stationFeatures == null ? "" : TextUtils.join(", ", stationFeatures));
    }

    @Override
    public void setAddress(String stationAddress) {
        ((TextView) findViewById(R.id.detail_address)).setText(stationAddress);
    }

    /**
     * Shows the location on a static map and lets the user navigate there with Google Maps.
     */
    @Override
    public void setGeoLocation(final String stationGeoLocation) {
        Picasso.with(this)
                .load(String.format(FuelFinderConstants.GOOGLE_STATIC_MAP_URL, stationGeoLocation, stationGeoLocation))
                .placeholder(R.drawable.fuel_finder_placeholder)
                .error(R.drawable.fuel_finder_placeholder)
                .into((ImageView) findViewById(R.id.detail_map));
        findViewById(R.id.detail_navigate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] latLng = stationGeoLocation.split(",");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(FuelFinderConstants.GOOGLE_MAPS_INTENT_URI_FORMAT,
                        latLng[0], latLng[1], stationPrice.getStationName())));
                intent.setPackage(FuelFinderConstants.GOOGLE_MAPS_PACKAGE_NAME);
                AnswersUtility.logCustomLaunchGoogleMap();
                startActivity(intent);
            }
        });
    }

    @Override
    public void setDefaultPrice(String defaultFuelType, float price) {
        ((TextView) findViewById(R.id.detail_default_price)).setText(getString(R.string.detail_price_row, defaultFuelType, price));
    }

    /**
     * One row per fuel type: its full name and price.
     */
    @Override
    public void setPrices(List<StationPrice> prices) {
        LinearLayout container = (LinearLayout) findViewById(R.id.detail_prices);
        container.removeAllViews();
        for (StationPrice price : prices) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_detail_price, container, false);
            row.setText(getString(R.string.detail_price_row, price.getFuelTypeFullName(), price.getPriceValue()));
            container.addView(row);
        }
    }

    @Override
    public void setLastModified(Date lastModifiedDate, String lastModifiedSource) {
        ((TextView) findViewById(R.id.detail_last_modified)).setText(getString(R.string.detail_last_modified,
                FuelFinderUtility.convertDateToStringDetails(lastModifiedDate), lastModifiedSource));
    }
}
