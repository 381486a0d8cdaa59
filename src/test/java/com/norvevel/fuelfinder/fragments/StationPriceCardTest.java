/*
 * Robolectric tests for the station card's actions: submitting prices while signed in, the sign-in
 * prompt while signed out, and sharing a price. Cards are found by station id through
 * BrowseStationFragmentTest.card. The submit test checks the card, the toasts and the prices the
 * local API server returns through apiGet. The signed-in state comes only from the preferences set
 * at the start of that test.
 */
package com.norvevel.fuelfinder.fragments;

import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.card;
import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.openAllStations;
import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.openAllTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvevel.fuelfinder.AppTestCase;
import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.activities.LoginActivity;
import com.norvevel.fuelfinder.activities.MainActivity;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderUtility;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J9 submitting prices (signed in, or the sign-in prompt) and J10 sharing a station's price.
 */
public class StationPriceCardTest extends AppTestCase {

    @Test
    public void aSignedInUserSubmitsPricesThatTheServerKeeps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Marking the user as signed in and setting a user id makes the edit icon open the price
        // dialog instead of the sign-in prompt.
        FuelFinderPreferenceUtility.markUserAuthenticated(app);
        FuelFinderPreferenceUtility.setUserId(app, "plus_account_77");
        waitForFuelTypes();
        ListStationFragment all = openAllStations();

        card(all, "2").findViewById(R.id.station_list_iv_edit).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The default fuel's field comes first and is labelled Regular.
        assertEquals("Regular", ((TextView) dialog.findViewById(R.id.fuel_type_default_label)).getText().toString());
        EditText regular = (EditText) dialog.findViewById(R.id.fuel_type_default_price);
        // The field accepts decimal numbers.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, regular.getInputType());
        regular.setText("3.099");
        // The other fuel types stay hidden until the checkbox is ticked.
        assertEquals(View.GONE, dialog.findViewById(R.id.fuel_prices_container).getVisibility());
        dialog.findViewById(R.id.show_all_prices_checkbox).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fuel_prices_container).getVisibility());
        // Each label's parent row also holds that fuel's price field.
        View premium = (View) waitForText(dialog, "Premium").getParent();
        ((EditText) premium.findViewById(R.id.fuel_type_price)).setText("3.899");
        // A lone "." is no price: that field is left out, the others still go.
        View midGrade = (View) waitForText(dialog, "Mid-Grade").getParent();
        ((EditText) midGrade.findViewById(R.id.fuel_type_price)).setText(".");
        // The toast count is taken before submitting, so the toasts of one submit can be measured.
        int toastsBefore = ShadowToast.shownToastCount();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the success toast", () -> "Price submitted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The card shows the new Regular price with a dollar sign.
        assertEquals("$3.099", ((TextView) card(all, "2").findViewById(R.id.station_list_tv_price)).getText().toString());
        int toastsPerSubmit = ShadowToast.shownToastCount() - toastsBefore;

        // Leaving Stations and opening it again, a second submit shows the same toasts as the first.
        MainActivity main = (MainActivity) all.getActivity();
        // Leaving through the drawer to Home and back to Stations rebuilds the screen.
        openDrawer(main);
        clickText(main.getWindow().getDecorView(), "Home");
        openDrawer(main);
        clickText(main.getWindow().getDecorView(), "Stations");
        final ListStationFragment reopened = openAllTab(main);
        card(reopened, "2").findViewById(R.id.station_list_iv_edit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.fuel_type_default_price)).setText("3.079");
        toastsBefore = ShadowToast.shownToastCount();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the new price", () -> "$3.079".equals(((TextView) card(reopened, "2").findViewById(R.id.station_list_tv_price)).getText().toString()));
        // The second submit must show exactly as many toasts as the first, no more and no fewer.
        assertEquals(toastsPerSubmit, ShadowToast.shownToastCount() - toastsBefore);
        String prices = "";
        // Each entry of data.resultList adds text such as "REG=3.079 " to the string.
        for (JsonElement price : apiGet("stations/2/prices").getAsJsonObject("data").getAsJsonArray("resultList")) {
            prices += price.getAsJsonObject().get("fuelTypeShortName").getAsString() + "=" + price.getAsJsonObject().get("priceValue").getAsString() + " ";
        }
        // REG holds the second submit's value and PREM still holds the first's. The string is the
        // failure message.
        assertTrue(prices, prices.contains("REG=3.079") && prices.contains("PREM=3.899"));
    }

    @Test
    public void signedOutTheEditIconAsksForSignIn() throws Exception {
        waitForFuelTypes();
        ListStationFragment all = openAllStations();
        // With no sign-in stored, the edit icon opens the sign-in prompt.
        card(all, "2").findViewById(R.id.station_list_iv_edit).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitForText(dialog, "Sign in required");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper run the start of the login screen.
        idle();
        ShadowActivity.IntentForResult login = shadowOf(all.getActivity()).getNextStartedActivityForResult();
        if (login.intent.getComponent() == null) {
            // the location permission request the launcher made at its start
            login = shadowOf(all.getActivity()).getNextStartedActivityForResult();
        }
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen is started for a result with request code 100.
        assertEquals(100, login.requestCode);
    }

    @Test
    public void shareSendsTheStationsPrice() throws Exception {
        waitForFuelTypes();
        ListStationFragment all = openAllStations();
        // Station 14's card is used for sharing.
        card(all, "14").findViewById(R.id.station_list_iv_share).performClick();
        Intent share = shadowOf(all.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The expected text is built with the same utility from that station's name, its fuel name
        // and short name, and its price of 3.239.
        assertEquals(FuelFinderUtility.createPriceShareMessage("Marathon Oak Hill Pike", "Regular", "REG", 3.239f),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
