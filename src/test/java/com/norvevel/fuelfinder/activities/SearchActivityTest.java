/*
 * Exercises station search through three entry points: an ACTION_SEARCH intent carrying a typed
 * query, a spotlight's See all button, and the SearchView in the Stations toolbar fed by server
 * suggestions. Results are read from the ListStationFragment in SearchActivity's container with
 * the stations helper from BrowseStationFragmentTest. waitForStations polls until that fragment
 * exists and holds at least one station. The first test also queries RecentSuggestionsProvider
 * through the content resolver to confirm the query was saved, and the last counts suggestion
 * replies with a subscriber on the UI bus.
 */
package com.norvevel.fuelfinder.activities;

import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.openStations;
import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.stations;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.norvevel.fuelfinder.AppTestCase;
import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.fragments.ListStationFragment;
import com.norvevel.fuelfinder.model.entities.response.SuggestionsResponse;
import com.norvevel.fuelfinder.models.StationPrice;
import com.norvevel.fuelfinder.providers.RecentSuggestionsProvider;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * J14 search: typed queries, recent queries, a spotlight's full list, server suggestions.
 */
public class SearchActivityTest extends AppTestCase {

    @Test
    public void aTypedTownShowsItsStationsAndBecomesARecentQuery() throws Exception {
        waitForFuelTypes();
        // The query travels as SearchManager.QUERY, and the screen title becomes "Results for"
        // followed by the query.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Lakeside");
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        assertEquals("Results for Lakeside", results.getSupportActionBar().getTitle());
        List<StationPrice> stations = waitForStations(results);
        for (StationPrice station : stations) {
            // Every station returned must be in the searched town.
            assertEquals("Lakeside", station.getStationTown());
        }

        Uri suggestions = Uri.parse("content://" + RecentSuggestionsProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        waitFor("the recent query", () -> {
            // A partial query "Lake" must return the saved "Lakeside" as the first row's text.
            Cursor cursor = results.getContentResolver().query(suggestions, null, " ?", new String[]{"Lake"}, null);
            boolean saved = cursor.moveToFirst() && "Lakeside".equals(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            // The cursor is closed on every poll because waitFor may run this check many times.
            cursor.close();
            return saved;
        });
    }

    @Test
    public void aSpotlightsSeeAllShowsItsFullList() throws Exception {
        waitForFuelTypes();
        MainActivity main = startMain();
        Fragment cheapest = main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().findFragmentByTag("Cheapest");
        waitFor("the Cheapest spotlight", () -> cheapest.getView() != null);
        cheapest.getView().findViewById(R.id.spotlight_see_all).performClick();
        // See all starts SearchActivity with an intent that is reused here to open the results.
        Intent seeAll = shadowOf(main).getNextStartedActivity();

        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, seeAll).setup().get();
        assertEquals("Cheapest", results.getSupportActionBar().getTitle());
        List<StationPrice> stations = waitForStations(results);
        // The full Cheapest list has 10 stations. Each adjacent pair, starting from positions 0
        // and 1, must be in non-decreasing price order.
        assertEquals(10, stations.size());
        for (int i = 1; i < stations.size(); i++) {
            assertTrue(stations.get(i - 1).getPriceValue() <= stations.get(i).getPriceValue());
        }
    }

    @Test
    public void typingInTheStationsSearchOffersTheServersSuggestions() throws Exception {
        waitForFuelTypes();
        MainActivity main = openStations();
        // Stations opened a second time asks for and gets each suggestion list once.
        openDrawer(main);
        clickText(main.getWindow().getDecorView(), "Home");
        openDrawer(main);
        clickText(main.getWindow().getDecorView(), "Stations");
        final List<SuggestionsResponse> replies = new ArrayList<>();
        // The anonymous subscriber records each SuggestionsResponse posted on the UI bus. It is
        // registered after Stations was reopened, so only replies to this query are counted.
        BusProvider.getUIBusInstance().register(new Object() {
            @Subscribe
            public void onSuggestionsReceived(SuggestionsResponse response) {
                replies.add(response);
            }
        });
        final SearchView searchView = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // The query is set without submitting, so only suggestions are requested and no search
        // runs.
        searchView.setQuery("Ri", false);
        waitFor("suggestions", () -> searchView.getSuggestionsAdapter().getCount() > 0);
        // Exactly one reply shows that reopening Stations did not cause a duplicate request.
        assertEquals(1, replies.size());
        Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        cursor.moveToFirst();
        // The suggestion's display text and its query column are both "Riverton", so choosing it
        // searches for that town.
        assertEquals("Riverton", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("Riverton", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
    }

    private static List<StationPrice> waitForStations(final SearchActivity results) throws Exception {
        // The container may still be empty or hold a list that has not loaded yet, so both the
        // fragment and a non-empty station list are required.
        waitFor("results", () -> results.getSupportFragmentManager().findFragmentById(R.id.container) != null
                && !stations((ListStationFragment) results.getSupportFragmentManager().findFragmentById(R.id.container)).isEmpty());
        return stations((ListStationFragment) results.getSupportFragmentManager().findFragmentById(R.id.container));
    }
}
