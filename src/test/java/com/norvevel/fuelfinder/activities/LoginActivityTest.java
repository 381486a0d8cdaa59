/*
 * Runs the Google sign-in flow end to end under Robolectric and checks what it leaves behind. Each
 * test clears the device accounts and adds one, opens the sign-in screen, taps the Google button
 * and hands the account chooser's result code back to the sign-in activity. It then checks the
 * user stored through FuelFinderPreferenceUtility, the toast shown and the activity started next.
 * The two signIn helpers carry that shared flow, and the no-argument one first lets MainActivity
 * launch sign-in with its own intent. Tests also stop and restart the test API server through
 * FuelFinderTestRunner to force a failed save, and read back server data with apiPost and apiGet.
 */
package com.norvevel.fuelfinder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvevel.fuelfinder.AppTestCase;
import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.testing.FuelFinderTestRunner;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.google.android.gms.common.AccountChooserActivity;
import com.google.android.gms.plus.DeviceAccounts;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * J12 signing in with Google and J13 the profile and signing out.
 */
public class LoginActivityTest extends AppTestCase {

    @Test
    public void signingInSavesTheUserWelcomesAndGoesHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DeviceAccounts.clear();
        DeviceAccounts.add("118", "Maria", "Lopez", "Maria Lopez", null, "maria@example.com");
        // Granting GET_ACCOUNTS before sign-in is what lets isGetAccountPermissionGranted be
        // asserted true further down.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        LoginActivity login = signIn().get();

        // Saving the user finishes after signIn returns, so the stored state is polled instead of
        // being read at once.
        waitFor("the signed-in user", () -> FuelFinderPreferenceUtility.isAuthenticated(app));
        // The stored id is the device account id given above, "118", with the "plus_account_"
        // prefix.
        assertEquals("plus_account_118", FuelFinderPreferenceUtility.getUserId(app));
        assertEquals("Maria Lopez", FuelFinderPreferenceUtility.getUserName(app));
        assertEquals("Google+", FuelFinderPreferenceUtility.getAccountType(app));
        assertTrue(FuelFinderPreferenceUtility.isGetAccountPermissionGranted(app));
        // A successful sign-in finishes the login screen and starts MainActivity, so the user
        // lands on Home.
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The welcome toast may appear after the activity switch, so it is polled before its
        // custom title and subtitle views are read.
        waitFor("the welcome toast", () -> ShadowToast.getLatestToast() != null);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Welcome", ((TextView) toast.findViewById(R.id.tv_welcome_toast_title)).getText().toString());
        assertEquals("Maria Lopez", ((TextView) toast.findViewById(R.id.tv_welcome_toast_subtitle)).getText().toString());

        // The server keeps the user: a price the user posts is credited to that name.
        apiPost("prices", "{\"stationId\": \"3\", \"userId\": \"plus_account_118\", \"fuelPrices\": {\"1\": 3.019}}");
        // Reads the third entry of station 3's price list, which this test treats as the price it
        // just posted under fuel id "1", and checks it is credited to the saved display name.
        JsonObject regular = apiGet("stations/3/prices").getAsJsonObject("data").getAsJsonArray("resultList").get(2).getAsJsonObject();
        assertEquals("Maria Lopez", regular.get("userDisplayName").getAsString());
    }

    @Test
    public void aFailedSaveShowsTheErrorToastAndATapLaterSignsIn() throws Exception {
        DeviceAccounts.clear();
        DeviceAccounts.add("119", "Tom", "Becker", "Tom Becker", null, "tom@example.com");
        // With the API down, saving the user fails, so the exact error toast text appears and
        // nothing is marked authenticated; the finally block brings the server back for the rest
        // of this test and for later tests.
        FuelFinderTestRunner.stopApi();
        try {
            signIn();
            waitFor("the error toast", () -> "Oops, something wnt wrong why signing in. Try again later.".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(FuelFinderPreferenceUtility.isAuthenticated(RuntimeEnvironment.getApplication()));
        } finally {
            FuelFinderTestRunner.restartApi();
        }

        // The account stays chosen, so sign-in connects at once; a tap then saves the user.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling lets sign-in connect before the tap, so the tap saves the user straight away.
        idle();
        clickText(login.getWindow().getDecorView(), "Sign in with Google");
        waitFor("the signed-in user", () -> FuelFinderPreferenceUtility.isAuthenticated(RuntimeEnvironment.getApplication()));
        assertEquals("plus_account_119", FuelFinderPreferenceUtility.getUserId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void profileShowsTheUserSignsOutAndSignsInAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DeviceAccounts.clear();
        DeviceAccounts.add("120", "Maria", "Lopez", "Maria Lopez", null, "maria@example.com");
        ActivityController<LoginActivity> login = signIn();
        waitFor("the signed-in user", () -> FuelFinderPreferenceUtility.isAuthenticated(app));
        // The login activity is torn down before MainActivity is built, as it would be after
        // handing off to Home.
        login.pause().stop().destroy();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        openDrawer(main.get());
        clickText(main.get().getWindow().getDecorView(), "Maria Lopez");
        // The intent that tapping the user's name starts is reused to build ProfileActivity, so
        // the profile opens exactly as the app opens it.
        Intent open = shadowOf(main.get()).getNextStartedActivity();

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        View screen = profile.getWindow().getDecorView();
        waitForText(screen, "Maria Lopez");
        waitForText(screen, "Connected via Google+");
        clickText(screen, "Sign out");
        // Sign-out clears the authenticated flag right away and finishes the profile screen.
        assertFalse(FuelFinderPreferenceUtility.isAuthenticated(app));
        assertTrue(profile.isFinishing());

        // Back in the app, the drawer header shows nobody signed in.
        main.pause().stop().restart().start().resume();
        openDrawer(main.get());
        // Tapping "Not signed in" starts the sign-in screen, and its intent is what the next
        // signIn call opens.
        clickText(main.get().getWindow().getDecorView(), "Not signed in");

        // Signing in again asks for the account again, saves the user once and welcomes once.
        ShadowToast.reset();
        signIn(shadowOf(main.get()).getNextStartedActivity());
        waitFor("the welcome toast", () -> ShadowToast.shownToastCount() > 0);
        // Running the looper for one more second lets any second welcome toast surface, so the
        // count of exactly 1 also rules out a duplicate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(FuelFinderPreferenceUtility.isAuthenticated(app));
    }

    /**
     * Opens sign-in as the launcher does on a fresh install and taps the Google button; the
     * account chooser picks the device's account.
     */
    private static ActivityController<LoginActivity> signIn() throws Exception {
        // On a first load MainActivity finishes and starts LoginActivity, and that started intent
        // is what sign-in is opened with.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return signIn(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Opens sign-in with the given intent, taps the Google button and picks the device's account.
     */
    private static ActivityController<LoginActivity> signIn(Intent open) throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, open).setup();
        LoginActivity login = controller.get();
        // The queued main-looper work runs before the tap, so the Google button is ready.
        idle();
        clickText(login.getWindow().getDecorView(), "Sign in with Google");
        // Started-for-result intents without a component are skipped until the explicit chooser
        // intent comes up.
        ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
        while (chooser.intent.getComponent() == null) {
            chooser = shadowOf(login).getNextStartedActivityForResult();
        }
        // Creating AccountChooserActivity is enough for it to set its result code, and that code
        // is passed back to the login screen with no data intent.
        Activity picked = Robolectric.buildActivity(AccountChooserActivity.class, chooser.intent).create().get();
        shadowOf(login).receiveResult(chooser.intent, shadowOf(picked).getResultCode(), null);
        // Idling lets the login screen handle the chooser result before the controller is
        // returned.
        idle();
        return controller;
    }
}
