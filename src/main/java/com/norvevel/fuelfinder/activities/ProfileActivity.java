package com.norvevel.fuelfinder.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.norvevel.fuelfinder.utilities.UIUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.squareup.picasso.Picasso;

/**
 * The signed-in user's name, connection and image, and signing out.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Connected while the screen is started, so signing out can clear the Google default account.
     */
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        googleApiClient = new GoogleApiClient.Builder(this).addApi(Plus.API).build();

        ((TextView) findViewById(R.id.profile_name)).setText(FuelFinderPreferenceUtility.getUserName(this));
        ((TextView) findViewById(R.id.profile_connection)).setText(getString(R.string.profile_connection,
                FuelFinderPreferenceUtility.getAccountType(this)));
        Picasso.with(this)
                .load(UIUtils.formatGooglePlusImageUrl(FuelFinderPreferenceUtility.getUserProgileImageUrl(this), 160))
                .placeholder(R.drawable.fuel_finder_placeholder)
                .into((ImageView) findViewById(R.id.profile_image));

        findViewById(R.id.profile_sign_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next sign-in then asks for the account again instead of connecting silently.
                if (googleApiClient.isConnected()) {
                    Plus.AccountApi.clearDefaultAccount(googleApiClient);
                    googleApiClient.disconnect();
                }
                FuelFinderPreferenceUtility.markUserUnauthenticated(ProfileActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
