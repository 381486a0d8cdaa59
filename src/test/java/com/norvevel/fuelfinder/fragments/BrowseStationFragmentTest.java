/*
 * Tests the Stations screen and provides static helpers that other test classes import. The screen
 * is a BrowseStationFragment in MainActivity's container whose ViewPager holds a Recent tab and an
 * All tab. page finds a tab's fragment by its pager tag, and waitForPage polls until that tab is a
 * ListStationFragment with stations. stations reduces a list's CardItem entries to StationPrice
 * ones, card scrolls a station's card into view, and icon reads a button's icon resource by
 * reflection. The tests check the split between the tabs by submission date, the switch from list
 * to map, and a fuel type change.
 */
package com.norvevel.fuelfinder.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.norvevel.fuelfinder.AppTestCase;
import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.activities.MainActivity;
import com.norvevel.fuelfinder.models.CardItem;
import com.norvevel.fuelfinder.models.StationPrice;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.github.clans.fab.FloatingActionButton;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * J5 Browse: tabs, list/map switch, fuel type switch.
 */
public class BrowseStationFragmentTest extends AppTestCase {

    @Test
    public void tabsListRecentAndAllStationsAndTheButtonSwitchesToTheMap() throws Exception {
        waitForFuelTypes();
        MainActivity main = openStations();
        BrowseStationFragment browse = (BrowseStationFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        TabLayout tabs = browse.tabLayout;
        assertEquals("Recent", tabs.getTabAt(0).getText());
        assertEquals("All", tabs.getTabAt(1).getText());

        List<StationPrice> recent = stations(waitForPage(browse, 0));
        List<StationPrice> all = stations(waitForPage(browse, 1));
        // 31 days back is the cut-off: every Recent price must be newer, and All must hold at
        // least one older price.
        long monthAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31);
        boolean allHasOlder = false;
        for (StationPrice price : recent) {
            assertTrue(price.getStationName(), price.getPriceSubmittedDate().getTime() > monthAgo);
        }
        for (StationPrice price : all) {
            // The |= keeps the flag true once any older price is found.
            allHasOlder |= price.getPriceSubmittedDate().getTime() < monthAgo;
        }
        assertTrue(allHasOlder);
        // In list format the button offers the map, so it shows the map icon.
        assertEquals(R.drawable.ic_map_white_24dp, icon(browse.floatingActionButton));

        browse.floatingActionButton.performClick();
        // Idling lets the click's work finish, after which the display style preference holds the
        // map format and the first tab becomes a MapStationFragment.
        idle();
        assertEquals("PREF_DISPLAY_FORMAT_MAP", FuelFinderPreferenceUtility.getDisplayStyle(main));
        // The browse fragment is looked up again so the checks see whatever the container holds
        // after the switch.
        BrowseStationFragment reloaded = (BrowseStationFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor("map tab", () -> page(reloaded, 0) instanceof MapStationFragment);
        FloatingActionButton button = reloaded.floatingActionButton;
        assertEquals(R.drawable.ic_format_list_bulleted_white_24dp, icon(button));
    }

    @Test
    public void fuelTypeDialogReloadsWithThatFuel() throws Exception {
        waitForFuelTypes();
        MainActivity main = openStations();
        waitForPage((BrowseStationFragment) main.getSupportFragmentManager().findFragmentById(R.id.container), 0);

        shadowOf(main).clickMenuItem(R.id.action_switch_fuel_type);
        // Picks index 2, "Premium", in the fuel type dialog. The reloaded All tab must then hold
        // only prices with fuel type id "3".
        chooseInDialog(2, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Premium", FuelFinderPreferenceUtility.getFuelTypeName(main));

        BrowseStationFragment reloaded = (BrowseStationFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (StationPrice price : stations(waitForPage(reloaded, 1))) {
            assertEquals("3", price.getFuelTypeId());
        }
    }

    /**
     * The resource of the icon the button shows.
     */
    public static int icon(FloatingActionButton button) throws Exception {
        // getDeclaredMethod plus setAccessible reaches getIconDrawable even if it is not public.
        // Robolectric's drawable shadow then reports the resource the drawable was created from.
        Method getIconDrawable = FloatingActionButton.class.getDeclaredMethod("getIconDrawable");
        getIconDrawable.setAccessible(true);
        return shadowOf((Drawable) getIconDrawable.invoke(button)).getCreatedFromResId();
    }

    public static MainActivity openStations() throws Exception {
        MainActivity main = startMain();
        openDrawer(main);
        clickText(main.getWindow().getDecorView(), "Stations");
        return main;
    }

    public static Fragment page(BrowseStationFragment browse, int position) {
        // "android:switcher:<pager view id>:<position>" is the tag a FragmentPagerAdapter gives
        // each page fragment, so position 0 is Recent and 1 is All.
        return browse.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.browse_container_viewpager + ":" + position);
    }

    public static ListStationFragment waitForPage(final BrowseStationFragment browse, final int position) throws Exception {
        // The page may be missing, of another type or still loading, so both the type and a
        // non-empty station list are checked.
        waitFor("stations of tab " + position, () -> page(browse, position) instanceof ListStationFragment
                && !stations((ListStationFragment) page(browse, position)).isEmpty());
        return (ListStationFragment) page(browse, position);
    }

    /**
     * Opens the All tab of the station list.
     */
    public static ListStationFragment openAllStations() throws Exception {
        return openAllTab(openStations());
    }

    /**
     * Turns the shown station list to its All tab.
     */
    public static ListStationFragment openAllTab(MainActivity main) throws Exception {
        BrowseStationFragment browse = (BrowseStationFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Position 1 is the All tab, and setCurrentItem moves the pager there.
        browse.viewPager.setCurrentItem(1);
        return waitForPage(browse, 1);
    }

    /**
     * The card of a station in the list, scrolled into view.
     */
    public static View card(ListStationFragment list, String stationId) {
        // The index into stationPriceList is used as the adapter position, so scrolling to i
        // brings that station's card into view.
        for (int i = 0; i < list.stationPriceList.size(); i++) {
            CardItem item = list.stationPriceList.get(i);
            if (item instanceof StationPrice && stationId.equals(((StationPrice) item).getStationId())) {
                list.recyclerView.scrollToPosition(i);
                // Idling after scrolling lets the RecyclerView lay out the card, so its view
                // holder can be found.
                idle();
                return list.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Reaching here means no StationPrice in the list has that station id.
        throw new AssertionError("no card for station " + stationId);
    }

    public static List<StationPrice> stations(ListStationFragment list) {
        List<StationPrice> stations = new java.util.ArrayList<>();
        // A list that has not loaded yet gives an empty result instead of failing, which the
        // polling helpers rely on.
        if (list.stationPriceList != null) {
            for (CardItem item : list.stationPriceList) {
                if (item instanceof StationPrice) {
                    stations.add((StationPrice) item);
                }
            }
        }
        return stations;
    }
}
