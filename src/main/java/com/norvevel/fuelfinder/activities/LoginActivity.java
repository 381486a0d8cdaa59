package com.norvevel.fuelfinder.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.norvevel.fuelfinder.fragments.LoginFragment;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;

/**
 * Hosts the sign-in screen and asks for the accounts permission it reads the email with.
 */
public class LoginActivity extends AppCompatActivity {

    private static final int GET_ACCOUNTS_PERMISSION_REQUEST_CODE = 103;
    private static final int RC_SIGN_IN = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, LoginFragment.newInstance(), LoginFragment.TAG)
                    .commit();
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            FuelFinderPreferenceUtility.markGetAccountPermissionGranted(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, GET_ACCOUNTS_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_ACCOUNTS_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            FuelFinderPreferenceUtility.markGetAccountPermissionGranted(this);
        }
    }

    /**
     * The sign-in resolution is started through this activity, so its result is passed on to the
     * sign-in fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG).onActivityResult(requestCode, resultCode, data);
        }
    }
}
