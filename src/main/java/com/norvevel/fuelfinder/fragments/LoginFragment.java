/*
 * Signs a user in with a Google Plus account and saves the resulting user before moving on to the
 * main screen. The Google client connects silently in onStart, and any resolvable failure is
 * stored. A tap on the button then starts that failure's resolution activity, whose result
 * reconnects the client. Once connected after a tap, the Plus profile is turned into a User and
 * posted, and onResultsReceived, reached through the UI bus, stores the user in preferences and
 * opens the main activity. The flags signInClicked and intentInProgress, the stored
 * connectionResult and the signedIn user are shared across these callbacks.
 */
package com.norvevel.fuelfinder.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.activities.MainActivity;
import com.norvevel.fuelfinder.common.constants.ResponseContants;
import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.domain.PostUserUsecaseController;
import com.norvevel.fuelfinder.model.entities.User;
import com.norvevel.fuelfinder.model.entities.response.UserResponse;
import com.norvevel.fuelfinder.utilities.AnswersUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderUtility;
import com.norvevel.fuelfinder.utilities.LogUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.squareup.otto.Subscribe;

public class LoginFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    public static final String TAG = LoginFragment.class.getSimpleName();

    /**
     * Built in onCreateView, connected in onStart and disconnected in onStop, so the view must be
     * created before the fragment starts.
     */
    private GoogleApiClient googleApiClient;

    /**
     * True while a resolution activity is running. This keeps onConnectionFailed from replacing
     * the stored result or launching a second resolution. It is cleared in onActivityResult or
     * when sending the resolution fails.
     */
    private boolean intentInProgress;

    /**
     * Set only by a button tap. onConnected builds a user only while it is true, so the silent
     * connect from onStart never signs anyone in.
     */
    private boolean signInClicked;

    /**
     * Last failure that can be resolved. It stays null until the first such failure arrives.
     */
    private ConnectionResult connectionResult;

    /**
     * Request code passed to startResolutionForResult and matched again in onActivityResult.
     */
    private static final int RC_SIGN_IN = 0;

    /**
     * Filled in onConnected and read by onResultsReceived and launchMainActivity. It stays null
     * when a tap goes straight to launchMainActivity because the user is already authenticated.
     */
    private User signedIn;

    /**
     * The hosting activity, captured here for the preference and toast calls.
     */
    private Context context;

    @InjectView(R.id.btn_login_google)
    protected Button googlePlusButton;

    @InjectView(R.id.fragment_login_progress)
    protected ProgressBar progressBar;

    public static LoginFragment newInstance(){
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        View rootView = inflater.inflate(R.layout.fragment_login,
                container, false);

        // Must run before the listener is set, since googlePlusButton is null until injected.
        ButterKnife.inject(this,rootView);

        googlePlusButton.setOnClickListener(this);

        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API)
                .addScope(new Scope("https://www.googleapis.com/auth/plus.login"))
                .addScope(new Scope("profile"))
                .addScope(new Scope("email")).build();
        context = getActivity();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Leads to either onConnected or onConnectionFailed. Registering on the UI bus means
        // onResultsReceived receives UserResponse events only between onStart and onStop.
        googleApiClient.connect();
        BusProvider.getUIBusInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects only a client that actually connected.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        BusProvider.getUIBusInstance().unregister(this);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
		/* We've resolved any connection errors.  */
        if(signInClicked){
            // If no profile is available, the failure is logged and nothing is posted. Either way
            // the flag is cleared and the progress bar hidden below.
            if(Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) {
                AnswersUtility.logCustomGoogleSignInSuccess(true);

                Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
                signedIn = new User();
                // Prefixes the Plus id, so a person id of 42 becomes "plus_account_42".
                signedIn.setId("plus_account_" + currentPerson.getId());
                signedIn.setFirstName(currentPerson.getName().getGivenName());
                signedIn.setLastName(currentPerson.getName().getFamilyName());
                signedIn.setDisplayName(currentPerson.getDisplayName());

                // The email is read only when the stored preference reports the accounts
                // permission as granted.
                if (FuelFinderPreferenceUtility.isGetAccountPermissionGranted(getActivity())) {
                    String email = Plus.AccountApi.getAccountName(googleApiClient);
                    signedIn.setEmailAddress(email);
                }

                if (currentPerson.getImage() != null) {
                    signedIn.setProfileImage(currentPerson.getImage().getUrl());
                }

                if (currentPerson.getCover() != null) {
                    if (currentPerson.getCover().getCoverPhoto() != null) {
                        signedIn.setProfileCoverImage(currentPerson.getCover().getCoverPhoto().getUrl());
                    }
                }

                signedIn.setAccountType("plus_account");

                signedIn.setDefaultFuelType(FuelFinderPreferenceUtility.getFuelTypeId(context));

                signedIn.setStatus("active");

                // Posts the built user. onResultsReceived is the handler here for the UserResponse
                // event that reports the outcome.
                PostUserUsecaseController postUser = new PostUserUsecaseController(signedIn);
                postUser.execute();
            }else{
                AnswersUtility.logCustomGoogleSignInSuccess(false);
            }
             /* Reset the boolean flag back to false for next time. */
            signInClicked = false;
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects after a suspension, which again ends in onConnected or onConnectionFailed.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // An unresolvable failure shows the Play services error dialog and hides the progress bar.
        // No result is stored, so a later tap has nothing to resolve.
        if (!result.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
                    this.getActivity(), 0).show();
            progressBar.setVisibility(View.GONE);
            return;
        }

        // While a resolution is running, further failures are ignored.
        if (!intentInProgress) {
			/* Store the ConnectionResult for later usage */
            connectionResult = result;

            if (signInClicked) {
			/* The user has already clicked 'sign-in' so we attempt to
			 resolve all errors until the user is signed in or the cancel. */
                resolveSignInError();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int responseCode,
                                 Intent intent) {
        switch (requestCode) {
            case RC_SIGN_IN:
                // A cancelled resolution drops the pending sign-in. In every case the client
                // reconnects unless it is already connecting, so a successful resolution reaches
                // onConnected with signInClicked still true.
                if (responseCode != Activity.RESULT_OK) {
                /* If the error resolution was not successful we should not
                 resolve further errors. */
                    signInClicked = false;
                    progressBar.setVisibility(View.GONE);
                }
                intentInProgress = false;
                if (!googleApiClient.isConnecting()) {
                    googleApiClient.connect();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_google:
                AnswersUtility.logCustomGoogleSignInClicked();

                // A user already marked authenticated skips Google entirely.
                if(FuelFinderPreferenceUtility.isAuthenticated(context)){
                    launchMainActivity();
                }else {
                    signInWithGplus();
                }
                break;
        }
    }


    private void signInWithGplus() {
        // Taps while a connection is in progress are ignored. If no failure has been stored yet,
        // the resolve call does nothing, and the flag lets the next failure start the resolution.
        // A client that already connected silently goes on with the sign-in at once.
        if (!googleApiClient.isConnecting()) {
            resolveSignInError();
            signInClicked = true;
            // Hidden again by onConnected, by a cancelled resolution or by an unresolvable
            // failure.
            progressBar.setVisibility(View.VISIBLE);
            if (googleApiClient.isConnected()) {
                onConnected(null);
            }
        }
    }

    /**
     * Acts only on a stored, resolvable result. intentInProgress is set before launching, so a
     * failure callback arriving meanwhile cannot start a second resolution.
     */
    private void resolveSignInError() {
        if (connectionResult != null && connectionResult.hasResolution()) {
            try {
                intentInProgress = true;
                connectionResult.startResolutionForResult(getActivity(), RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
				/* The intent was canceled before it was sent.
				 Return to the default state and attempt to connect to get an result. */
                intentInProgress = false;
                // Reconnecting produces a fresh callback and, on failure, a fresh result to store.
                googleApiClient.connect();
            }
        }
    }

    @Subscribe
    public void onResultsReceived(UserResponse response){
        // The status is compared with the success code ignoring case. On failure a toast is shown,
        // but the main activity is still launched below.
        if(response.getStatus().equalsIgnoreCase(ResponseContants.SUCCESSFUL_MESSAGE_CODE)){
            LogUtils.LOGD(TAG, "User saved to database successfully");
            FuelFinderPreferenceUtility.markUserAuthenticated(context);

            FuelFinderPreferenceUtility.setAccountType(context,"Google+");

            String userNameToDisplay;

            // Falls back to the first and last name joined by a space when the display name is
            // null or empty. For example, given name A and family name B give "A B".
            if(signedIn.getDisplayName() != null && !signedIn.getDisplayName().equals(""))
                userNameToDisplay = signedIn.getDisplayName();
            else
                userNameToDisplay = signedIn.getFirstName() + " " + signedIn.getLastName();

            FuelFinderPreferenceUtility.setUserId(context, signedIn.getId());
            FuelFinderPreferenceUtility.setUserName(context, userNameToDisplay);
            // The picture flag and URL are saved only when the image URL is non-empty.
            if(signedIn.getProfileImage() != null && !signedIn.getProfileImage().equals("")) {
                FuelFinderPreferenceUtility.markHasProfilePicture(context);
                FuelFinderPreferenceUtility.setUserProgileImageUrl(context, signedIn.getProfileImage());
            }
        }else{
            LogUtils.LOGD(TAG,"An error occurred while saving user data to database");
            Toast.makeText(context, "Oops, something wnt wrong why signing in. Try again later.",
                    Toast.LENGTH_LONG).show();
        }

        launchMainActivity();
    }

    private void launchMainActivity(){
        // MainActivity is started only when isFirstLoad returns true, and the flag is marked
        // before starting it.
        if(FuelFinderPreferenceUtility.isFirstLoad(context)){
            FuelFinderPreferenceUtility.markFirstLoad(context);
            Intent mainActivityIntent = new Intent(getActivity(), MainActivity.class);
            startActivity(mainActivityIntent);
        }

        FuelFinderUtility.showWelcomeToast(context, signedIn, true);

        // The host activity is finished whether or not MainActivity was started.
        getActivity().finish();
    }
}
