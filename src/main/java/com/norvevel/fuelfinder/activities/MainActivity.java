package com.norvevel.fuelfinder.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.fragments.HomeContainerFragment;
import com.norvevel.fuelfinder.fragments.NavigationDrawerFragment;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;

/**
 * The launcher: on the first load it sends the user to sign in; afterwards it shows Home in the
 * content frame with the navigation drawer at the start edge.
 */
public class MainActivity extends AppCompatActivity {

    private static final int LOCATION_PERMISSION_REQUEST_CODE = 102;

    private NavigationDrawerFragment navigationDrawerFragment;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FuelFinderPreferenceUtility.isFirstLoad(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            storeLastLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, HomeContainerFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Back from sign-in or the profile screen: the drawer header shows the current user.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        navigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigationDrawerFragment.openFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            storeLastLocation();
        }
    }

    /**
     * Records the granted location permission and keeps the last known location for the nearby
     * spotlight, the cards' distances and the map.
     */
    private void storeLastLocation() {
        FuelFinderPreferenceUtility.markLocationPermissionGranted(this);
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            FuelFinderPreferenceUtility.setLastLocationLat(this, String.valueOf(location.getLatitude()));
            FuelFinderPreferenceUtility.setLastLocationLng(this, String.valueOf(location.getLongitude()));
        }
    }
}
