/*
 * Covers the favourite heart on station cards and the My Favorites screen. Hearts are found on
 * cards in the All tab through the card helper from BrowseStationFragmentTest. A heart's state is
 * read from the resource its drawable was created from: the filled favourite icon when on, the
 * heart outline when off. openMyFavorites opens the screen from the drawer and waits until
 * FavoritesFragment is in the container and has a list in its own child container, then returns
 * that list.
 */
package com.norvevel.fuelfinder.fragments;

import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.card;
import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.openAllStations;
import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.stations;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;

import com.norvevel.fuelfinder.AppTestCase;
import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.activities.MainActivity;

import org.junit.Test;

/**
 * J8 favorites: the heart on a card, My Favorites.
 */
public class FavoritesFragmentTest extends AppTestCase {

    @Test
    public void myFavoritesListsExactlyTheStationsLeftFavorited() throws Exception {
        waitForFuelTypes();
        ListStationFragment all = openAllStations();
        // Marks stations 4 and 14, then unmarks 4 again, so only 14 should stay favourited.
        heart(all, "4").performClick();
        heart(all, "14").performClick();
        assertEquals(R.drawable.ic_favorite_grey600_24dp, shadowOf(heart(all, "4").getDrawable()).getCreatedFromResId());
        heart(all, "4").performClick();
        assertEquals(R.drawable.ic_heart_outline_grey600_24dp, shadowOf(heart(all, "4").getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_favorite_grey600_24dp, shadowOf(heart(all, "14").getDrawable()).getCreatedFromResId());

        final ListStationFragment favorites = openMyFavorites((MainActivity) all.getActivity());
        // The favorites list loads asynchronously, so it is polled until it holds exactly one
        // station.
        waitFor("favorites", () -> stations(favorites).size() == 1);
        assertEquals("14", stations(favorites).get(0).getStationId());
    }

    @Test
    public void withoutFavoritesMyFavoritesIsEmpty() throws Exception {
        waitForFuelTypes();
        ListStationFragment favorites = openMyFavorites(startMain());
        // Idling lets the empty load finish. After that the empty message must be visible and the
        // progress bar gone.
        idle();
        assertTrue(stations(favorites).isEmpty());
        assertEquals(View.VISIBLE, favorites.emptyMessage.getVisibility());
        assertEquals(View.GONE, favorites.progressBar.getVisibility());
    }

    private static ImageButton heart(ListStationFragment list, String stationId) {
        return (ImageButton) card(list, stationId).findViewById(R.id.station_list_iv_favorite);
    }

    private static ListStationFragment openMyFavorites(final MainActivity main) throws Exception {
        openDrawer(main);
        clickText(main.getWindow().getDecorView(), "My Favorites");
        // Both conditions are needed: the container may not yet hold FavoritesFragment, and that
        // fragment may not yet have added its list.
        waitFor("favorites list", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FavoritesFragment
                && main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager()
                .findFragmentById(R.id.browse_fragment_container) != null);
        return (ListStationFragment) main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager()
                .findFragmentById(R.id.browse_fragment_container);
    }
}
