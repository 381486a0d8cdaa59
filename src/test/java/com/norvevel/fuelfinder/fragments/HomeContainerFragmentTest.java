/*
 * Tests the Home screen, whose fragment in MainActivity's container holds one child fragment per
 * spotlight, tagged with the spotlight's title. spotlight looks up a spotlight's view by that tag,
 * waitForCards polls until its RecyclerView shows at least one card, and card reads a text view
 * from a shown card. The tests cover which spotlights appear with and without a known location,
 * their order on screen, restoring Home from saved state, and the tutorial cards whose fuel type
 * switch reloads Home.
 */
package com.norvevel.fuelfinder.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvevel.fuelfinder.AppTestCase;
import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.activities.MainActivity;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J4 Home: spotlights, tutorial cards, fuel type switch.
 */
public class HomeContainerFragmentTest extends AppTestCase {

    @Test
    public void eachSpotlightShowsItsOwnStationsAroundTheStoredLocation() throws Exception {
        // The device knows where it is: at the truck plaza, which sells diesel fuels only.
        Context app = RuntimeEnvironment.getApplication();
        // The permission and the last known GPS location are set before Home starts, so it can
        // read and store the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.865);
        here.setLongitude(-83.018);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        waitForFuelTypes();

        MainActivity main = startMain();
        // The latitude is stored as the string "39.865".
        assertEquals("39.865", FuelFinderPreferenceUtility.getLastLocationLat(app));
        for (String title : new String[]{"Featured", "New/Updated", "Nearby", "Cheapest", "ULSD"}) {
            waitForCards(main, title);
        }
        // Each spotlight's first card shows its own station: Cheapest leads with $3.239, ULSD with
        // the truck plaza, and Nearby does not lead with the plaza.
        assertEquals("$3.239", card(main, "Cheapest", 0, R.id.station_list_tv_price));
        assertEquals("Fairport Truck Plaza", card(main, "ULSD", 0, R.id.station_list_tv_name));
        assertNotEquals("Fairport Truck Plaza", card(main, "Nearby", 0, R.id.station_list_tv_name));
    }

    @Test
    public void withoutALocationThereIsNoNearbySpotlightAndTheOthersShowInTheirOrder() throws Exception {
        waitForFuelTypes();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The first load is marked, but no location permission or location is set, so Home has no
        // location and leaves out Nearby.
        FuelFinderPreferenceUtility.markFirstLoad(controller.get());
        MainActivity main = controller.setup().get();
        waitForCards(main, "ULSD");
        assertNull(spotlight(main, "Nearby"));
        String[] order = {"Featured", "New/Updated", "Cheapest", "ULSD"};
        for (int i = 0; i < order.length; i++) {
            // Each spotlight's index among its siblings must equal its place in order; for
            // example, Cheapest sits at index 2 because Nearby is absent.
            assertEquals(order[i], i, ((ViewGroup) spotlight(main, "Featured").getParent()).indexOfChild(spotlight(main, order[i])));
        }

        // Brought back from its saved state, Home shows each spotlight once.
        Bundle state = new Bundle();
        // The state is saved before the activity is destroyed and passed to setup(state) on a new
        // activity, which restores Home from it.
        controller.saveInstanceState(state).pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        waitForCards(main, "ULSD");
        // A child count of 4, one per title in order, shows the restored spotlights were not
        // joined by duplicates.
        assertEquals(order.length, ((ViewGroup) spotlight(main, "Featured").getParent()).getChildCount());
    }

    @Test
    public void welcomeCardThenFuelTypeCardWhoseSwitchReloadsHomeWithThatFuel() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        waitForFuelTypes();
        MainActivity main = startMain();
        View screen = main.getWindow().getDecorView();
        waitForText(screen, "Welcome to Fuel Finder");
        // OK dismisses the welcome card, and the next startMain shows the fuel type card instead.
        clickText(screen, "OK");
        assertNull(findText(screen, "Welcome to Fuel Finder"));

        main = startMain();
        screen = main.getWindow().getDecorView();
        waitForText(screen, "Your fuel type");
        clickText(screen, "Switch Fuel Type");
        // Index 3 in the dialog maps to fuel id "4", "Diesel".
        chooseInDialog(3, DialogInterface.BUTTON_POSITIVE);
        assertEquals("4", FuelFinderPreferenceUtility.getFuelTypeId(app));
        assertEquals(3, FuelFinderPreferenceUtility.getFuelTypeIndex(app));
        assertEquals("Diesel", FuelFinderPreferenceUtility.getFuelTypeName(app));

        // Home reloads with diesel prices: the cheapest diesel station leads the Cheapest list.
        String cheapestDiesel = apiGet("prices?fuelType=4&sort=price&rows=1").getAsJsonObject("data")
                .getAsJsonArray("resultList").get(0).getAsJsonObject().get("stationName").getAsString();
        // The expected name comes from the API's price list sorted by price with one row, so the
        // check does not depend on fixed station names.
        waitForCards(main, "Cheapest");
        assertEquals(cheapestDiesel, card(main, "Cheapest", 0, R.id.station_list_tv_name));
    }

    private static View spotlight(MainActivity main, String title) {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container);
        Fragment spotlight = home.getChildFragmentManager().findFragmentByTag(title);
        // A missing spotlight gives null instead of an exception, which lets the no-location test
        // assert that Nearby is absent.
        return spotlight == null ? null : spotlight.getView();
    }

    private static void waitForCards(final MainActivity main, final String title) throws Exception {
        waitFor(title + " cards", () -> spotlight(main, title) != null
                && ((RecyclerView) spotlight(main, title).findViewById(R.id.spotlight_recycler)).getChildCount() > 0);
    }

    private static String card(MainActivity main, String title, int index, int textId) {
        RecyclerView cards = (RecyclerView) spotlight(main, title).findViewById(R.id.spotlight_recycler);
        // getChildAt counts the cards currently laid out, not adapter positions, so index 0 is the
        // first card on screen.
        return ((TextView) cards.getChildAt(index).findViewById(textId)).getText().toString();
    }
}
