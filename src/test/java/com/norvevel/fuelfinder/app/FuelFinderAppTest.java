/*
 * Checks that the first app start stores the five fuel types and picks "Regular" (id "1", index 0)
 * as the default, and that running onCreate again sends no further GET to /api/fuel-types.
 */
package com.norvevel.fuelfinder.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norvevel.fuelfinder.AppTestCase;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J1 fuel types at app start.
 */
public class FuelFinderAppTest extends AppTestCase {

    @Test
    public void firstStartStoresTheFuelTypesAndChoosesTheDefaultLaterStartsDoNotAskAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        waitForFuelTypes();
        assertArrayEquals(new String[]{"Regular", "Mid-Grade", "Premium", "Diesel", "Ultra Low Sulfur Diesel"},
                FuelFinderApp.getFuelTypeArray());
        assertEquals("1", FuelFinderPreferenceUtility.getFuelTypeId(app));
        assertEquals(0, FuelFinderPreferenceUtility.getFuelTypeIndex(app));
        assertEquals("Regular", FuelFinderPreferenceUtility.getFuelTypeName(app));

        // The request count is taken before onCreate runs again, to compare against afterwards.
        int requests = api().requestCount("GET", "/api/fuel-types");
        ((FuelFinderApp) app).onCreate();
        // The sleep and idle give any background request time to reach the server before the count
        // is compared.
        Thread.sleep(200);
        idle();
        assertEquals(requests, api().requestCount("GET", "/api/fuel-types"));
    }
}
