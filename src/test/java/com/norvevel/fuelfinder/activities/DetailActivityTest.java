/*
 * Checks the detail screen end to end: a price posted straight to the API replacement must show on
 * the card, then the detail activity opened from that card shows the station, loads every price
 * record from the server and starts a map intent for the station.
 */
package com.norvevel.fuelfinder.activities;

import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.card;
import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.openAllStations;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevel.fuelfinder.AppTestCase;
import com.norvevel.fuelfinder.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J11 station detail.
 */
public class DetailActivityTest extends AppTestCase {

    @Test
    public void detailShowsTheCardThenEveryPriceTheServerHoldsAndNavigates() throws Exception {
        // Another user's price for fuel id 1 on station 1, posted before the app loads, so both
        // the list card and the detail show 3.049.
        apiPost("prices", "{\"stationId\": \"1\", \"userId\": \"101\", \"fuelPrices\": {\"1\": 3.049}}");
        // The default fuel type must be stored before the list is opened, as the card's price
        // depends on it.
        waitForFuelTypes();
        card(openAllStations(), "1").performClick();
        // The card starts the detail through the application, so the intent is read back from the
        // application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        View screen = detail.getWindow().getDecorView();
        // These are checked right after setup with no waiting, so they come from the intent the
        // card sent, not from a server reply.
        assertEquals("Shell Riverton North", text(detail, R.id.detail_name));
        assertEquals("1200 Harbor Rd, Riverton, OH, Fairport", text(detail, R.id.detail_address));
        assertEquals("Car Wash, Air, Shop", text(detail, R.id.detail_features));
        assertEquals("Regular: $3.049", text(detail, R.id.detail_default_price));

        // The expected text is built from the fourth record the server itself returns, so the test
        // does not hard-code that price; waiting for it means the reply has been rendered.
        waitForText(screen, "Ultra Low Sulfur Diesel: $" + apiGet("stations/1/prices").getAsJsonObject("data")
                .getAsJsonArray("resultList").get(3).getAsJsonObject().get("priceValue").getAsString());
        LinearLayout rows = (LinearLayout) detail.findViewById(R.id.detail_prices);
        // One row per price record; row 0 is Mid-Grade and row 2 carries the posted Regular price.
        assertEquals(4, rows.getChildCount());
        assertEquals("Mid-Grade", ((TextView) rows.getChildAt(0)).getText().toString().split(":")[0]);
        assertEquals("Regular: $3.049", ((TextView) rows.getChildAt(2)).getText().toString());

        detail.findViewById(R.id.detail_navigate).performClick();
        Intent maps = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        // The station's coordinates are the query, followed by its name in parentheses with a
        // space on each side.
        assertEquals("geo:0,0?q=40.042,-83.006 ( Shell Riverton North )", maps.getDataString());
    }

    private static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
