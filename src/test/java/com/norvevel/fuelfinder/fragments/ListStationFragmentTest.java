/*
 * Robolectric tests for the station list, run against the local API server that
 * FuelFinderTestRunner starts and shares across the JVM. Helpers from BrowseStationFragmentTest
 * open the list and read its StationPrice entries, and the waitFor calls hold each test until the
 * asynchronous loads have landed. Filters and sort are written to FuelFinderPreferenceUtility
 * before the list opens, because the first request uses what is stored. Later steps in a test
 * build on the screen state left by earlier steps.
 */
package com.norvevel.fuelfinder.fragments;

import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.openAllStations;
import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.openStations;
import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.stations;
import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;

import com.norvevel.fuelfinder.AppTestCase;
import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.activities.DetailActivity;
import com.norvevel.fuelfinder.activities.MainActivity;
import com.norvevel.fuelfinder.activities.SearchActivity;
import com.norvevel.fuelfinder.models.StationPrice;
import com.norvevel.fuelfinder.testing.FuelFinderTestRunner;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * J6 the station list: paging, tutorial card, filter and sort, detail.
 */
public class ListStationFragmentTest extends AppTestCase {

    @Test
    public void listPagesToTheEndAndACardOpensItsDetail() throws Exception {
        // The stored filter keeps two towns. Each facet is name:value and ends with "!", and the
        // space in Oak Hill is escaped with a backslash.
        FuelFinderPreferenceUtility.setFilters(RuntimeEnvironment.getApplication(), "station_town:Riverton!station_town:Oak\\ Hill!");
        waitForFuelTypes();
        final ListStationFragment all = openAllStations();
        // The first page holds 10 stations. With the tutorial card in front, the adapter has 11
        // items.
        assertEquals(10, stations(all).size());

        // A next page that fails is asked for again by the next scroll.
        FuelFinderTestRunner.stopApi();
        // The finally block restarts the server even if the wait fails, since every later test in
        // the JVM uses the same instance.
        try {
            // Scrolling to the last adapter item is what requests the next page.
            all.recyclerView.scrollToPosition(all.stationPriceAdapter.getItemCount() - 1);
            // Both conditions are needed: the logged error alone does not show that the list has
            // finished handling the failed request.
            waitFor("the failed page", () -> ShadowLog.getLogsForTag("Retrofit").toString().contains("---- END ERROR")
                    && all.progressBar.getVisibility() == View.GONE);
        } finally {
            // restartApi reuses the old port, so the URL already set in fuelfinder.api.url stays
            // valid.
            FuelFinderTestRunner.restartApi();
        }
        // Scrolling back to the top first makes the next scroll to the end a fresh one that asks
        // for the page again.
        all.recyclerView.scrollToPosition(0);
        idle();

        // 11 stations in these towns sell the default fuel: scrolling to the end loads the second
        // and last page, though the tutorial card makes the first page 11 cards long.
        all.recyclerView.scrollToPosition(all.stationPriceAdapter.getItemCount() - 1);
        // 10 stations from page one plus 1 from page two gives 11.
        waitFor("second page", () -> stations(all).size() == 11);
        // A further scroll to the end must add nothing, which shows that the second page was the
        // last.
        all.recyclerView.scrollToPosition(all.stationPriceAdapter.getItemCount() - 1);
        idle();
        assertEquals(11, stations(all).size());

        // Position 0 holds the tutorial card, so adapter position 1 is stations(all).get(0).
        all.recyclerView.scrollToPosition(1);
        idle();
        View card = all.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        card.performClick();
        Intent detail = shadowOf(all.getActivity()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent must carry the same station, compared by id.
        assertEquals(stations(all).get(0).getStationId(), ((StationPrice) detail.getParcelableExtra("stationPrice")).getStationId());
    }

    @Test
    public void filterTutorialCardGoesAwayForGood() throws Exception {
        waitForFuelTypes();
        MainActivity main = openStations();
        // Page 0 of the ViewPager is the list this test checks.
        ListStationFragment recent = waitForPage((BrowseStationFragment) main.getSupportFragmentManager().findFragmentById(R.id.container), 0);
        // With fresh preferences, the first entry is the filter tutorial card and not a station.
        assertEquals("Filter results", recent.stationPriceList.get(0).getTitle());
        // Tapping OK removes the card and records that it was completed.
        clickText(recent.recyclerView, "OK");
        assertTrue(recent.stationPriceList.get(0) instanceof StationPrice);
        assertTrue(FuelFinderPreferenceUtility.hasCompletedFilterCard(main));

        // A new MainActivity reads the stored flag, so the card must not come back.
        main = openStations();
        recent = waitForPage((BrowseStationFragment) main.getSupportFragmentManager().findFragmentById(R.id.container), 0);
        assertTrue(recent.stationPriceList.get(0) instanceof StationPrice);
    }

    @Test
    public void filterDialogNarrowsByFacetResetsAndSorts() throws Exception {
        waitForFuelTypes();
        final ListStationFragment all = openAllStations();
        View filterAction = ((Toolbar) all.getActivity().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_filter).getActionView();
        // The badge stays hidden while no filter is stored.
        View badge = filterAction.findViewById(R.id.refinement_count);
        assertEquals(View.GONE, badge.getVisibility());

        // Only Shell stations, from the first page on.
        filterAction.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Each label is waited for in turn, so that facet values such as the town names are shown
        // before anything is clicked.
        for (String text : new String[]{"Sort by", "distance", "price", "date", "Brand", "Features", "Town", "Oak Hill"}) {
            waitForText(dialog, text);
        }
        // Price is the stored sort on a fresh install.
        assertTrue("the stored sort is marked", ((CompoundButton) findText(dialog, "price")).isChecked());
        clickText(dialog, "Shell");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("Shell stations", () -> onlyBrand(stations(all), "Shell"));
        // Five stations on the first page are Shell.
        assertEquals(5, stations(all).size());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // No Shell station in Riverton has an ATM: the list empties and says so.
        filterAction.performClick();
        // Riverton and ATM are added on top of the Shell choice that is still selected.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Riverton");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ATM");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list becomes fully empty, with no tutorial card either, and the empty message is
        // shown.
        waitFor("an empty list", () -> all.stationPriceList.isEmpty());
        assertEquals(View.VISIBLE, all.emptyMessage.getVisibility());

        // Reset clears the filter.
        filterAction.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button resets the filter: the full first page of 10 stations returns, with
        // brands other than Shell.
        waitFor("all stations again", () -> stations(all).size() == 10 && !onlyBrand(stations(all), "Shell"));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("", FuelFinderPreferenceUtility.getFilters(all.getActivity()));

        // A new sort reorders: the most recently updated first.
        filterAction.performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "date");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("newest first", () -> newestFirst(stations(all)));
        assertEquals("date", FuelFinderPreferenceUtility.getSort(all.getActivity()));
        // The index follows the option order waited for above: distance 0, price 1, date 2.
        assertEquals(2, FuelFinderPreferenceUtility.getSortIndex(all.getActivity()));
        // Changing the sort does not bring back the filter that was cleared.
        assertFalse(onlyBrand(stations(all), "Shell"));
    }

    @Test
    public void theStoredSortAndFilterBothApplyWhenTheListOpens() throws Exception {
        FuelFinderPreferenceUtility.setSort(RuntimeEnvironment.getApplication(), "date");
        FuelFinderPreferenceUtility.setFilters(RuntimeEnvironment.getApplication(), "station_type_name:Shell!");
        waitForFuelTypes();
        ListStationFragment all = openAllStations();
        assertTrue(onlyBrand(stations(all), "Shell"));
        assertTrue(newestFirst(stations(all)));
    }

    @Test
    public void aQueryWithNoMatchShowsTheEmptyState() throws Exception {
        waitForFuelTypes();
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Nowhere");
        // The SearchActivity is built from an ACTION_SEARCH intent whose query matches no station.
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        waitForText(results.getWindow().getDecorView(), "No stations found.");
        ListStationFragment list = (ListStationFragment) results.getSupportFragmentManager().findFragmentById(R.id.container);
        // Once the request has finished, the empty icon shows and the progress bar is hidden.
        assertEquals(View.VISIBLE, list.emptyIcon.getVisibility());
        assertEquals(View.GONE, list.progressBar.getVisibility());
        assertTrue(stations(list).isEmpty());
    }

    /**
     * Returns false for an empty list, so a waitFor cannot pass before any station has loaded.
     */
    private static boolean onlyBrand(List<StationPrice> stations, String brand) {
        for (StationPrice price : stations) {
            if (!brand.equals(price.getStationTypeName())) {
                return false;
            }
        }
        return !stations.isEmpty();
    }

    /**
     * Equal dates are allowed. At least two stations are required, so an empty list or a single
     * station proves no ordering.
     */
    private static boolean newestFirst(List<StationPrice> stations) {
        for (int i = 1; i < stations.size(); i++) {
            if (stations.get(i).getPriceSubmittedDate().after(stations.get(i - 1).getPriceSubmittedDate())) {
                return false;
            }
        }
        return stations.size() > 1;
    }
}
