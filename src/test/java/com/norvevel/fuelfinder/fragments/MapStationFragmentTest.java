/*
 * Robolectric tests for the station map tab: its price markers, the info window that leads to
 * detail, redo search and the filter. openMap stores the map display style, a last location and an
 * optional sort, opens the stations screen and switches to page 1. It then waits until 19 marker
 * views and 19 stations are present. Markers are found as child views of the SupportMapFragment's
 * view that are tagged with a Marker. names() clicks each marker in turn and reads the station
 * name from the single info-window view, so it leaves the last info window open.
 */
package com.norvevel.fuelfinder.fragments;

import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.openStations;
import static com.norvevel.fuelfinder.fragments.BrowseStationFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvevel.fuelfinder.AppTestCase;
import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.activities.DetailActivity;
import com.norvevel.fuelfinder.activities.MainActivity;
import com.norvevel.fuelfinder.models.StationPrice;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * J7 the station map: price markers, info window to detail, redo search, filter.
 */
public class MapStationFragmentTest extends AppTestCase {

    @Test
    public void markersOpenTheirStationAndRedoSearchLooksAroundTheNewCentre() throws Exception {
        final MapStationFragment map = openMap();
        ViewGroup mapView = mapView(map);

        // Tapping a marker shows its station's info window; tapping that opens the detail screen.
        View marker = markers(mapView).get(3);
        marker.performClick();
        // The name is read before the info window is tapped, so it can be matched against the
        // detail intent.
        String name = ((TextView) mapView.findViewById(R.id.map_info_station_name)).getText().toString();
        ((View) mapView.findViewById(R.id.map_info_station_name).getParent().getParent()).performClick();
        Intent detail = shadowOf(map.getActivity()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(name, ((StationPrice) detail.getParcelableExtra("stationPrice")).getStationName());

        // The user moves to the two Millbrook stations that stand 700 m apart.
        assertEquals(View.GONE, map.redoSearchButton.getVisibility());
        mapFragment(map).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.8815, -82.9925), 15));
        idle();
        assertEquals(View.VISIBLE, map.redoSearchButton.getVisibility());
        map.redoSearchButton.performClick();
        // Either marker order is accepted, since the test does not fix the order of the map's
        // child views.
        waitFor("Millbrook stations", () -> names(map).equals(java.util.Arrays.asList("Marathon Millbrook", "Speedway Millbrook Center"))
                || names(map).equals(java.util.Arrays.asList("Speedway Millbrook Center", "Marathon Millbrook")));
        // The button hides again once the new search has run.
        assertEquals(View.GONE, map.redoSearchButton.getVisibility());

        // Where there is no station, the markers go.
        mapFragment(map).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.5, -83.5), 15));
        idle();
        map.redoSearchButton.performClick();
        // mapView is looked up again because the map's children have changed.
        waitFor("no markers", () -> markers(mapView(map)).isEmpty());
    }

    @Test
    public void filterNarrowsTheMarkers() throws Exception {
        final MapStationFragment map = openMap();
        View filterAction = ((Toolbar) map.getActivity().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_filter).getActionView();
        filterAction.performClick();
        // BP is the only brand chosen, so a single nearby station should remain.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "BP");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the BP station next door", () -> names(map).equals(java.util.Collections.singletonList("BP Riverton Station")));
        // A stored filter shows the badge on the filter action.
        assertEquals(View.VISIBLE, filterAction.findViewById(R.id.refinement_count).getVisibility());
    }

    @Test
    public void theStoredSortOrdersTheStationsAndNoStoredLocationStillSearches() throws Exception {
        // Sorted by price, as on a fresh install.
        MapStationFragment map = openMap(null);
        // Prices must never decrease along the list; equal neighbours are allowed.
        for (int i = 1; i < map.stationPriceList.size(); i++) {
            assertTrue(map.stationPriceList.get(i - 1).getPriceValue() <= map.stationPriceList.get(i).getPriceValue());
        }

        // Before any location is known, the first search looks where the map looks.
        Context app = RuntimeEnvironment.getApplication();
        FuelFinderPreferenceUtility.setLastLocationLat(app, "");
        FuelFinderPreferenceUtility.setLastLocationLng(app, "");
        // The display style stored by openMap is still the map, so page 0 of the new screen is a
        // MapStationFragment.
        final BrowseStationFragment browse = (BrowseStationFragment) openStations().getSupportFragmentManager().findFragmentById(R.id.container);
        // A hidden progress bar on that page shows that the first search finished without a stored
        // location.
        waitFor("the map's search", () -> page(browse, 0) instanceof MapStationFragment
                && ((MapStationFragment) page(browse, 0)).progressBar.getVisibility() == View.GONE);
    }

    /**
     * Opens the map of all stations from the Shell depot, which has a BP station 200 m away,
     * sorted by distance.
     */
    private static MapStationFragment openMap() throws Exception {
        MapStationFragment map = openMap("distance");
        // The camera settles on the closest station before the user touches the map.
        assertEquals("Shell Riverton Depot", map.stationPriceList.get(0).getStationName());
        return map;
    }

    /**
     * Opens the map of all stations from the Shell depot with this stored sort, or the default.
     */
    private static MapStationFragment openMap(String sort) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This display style makes the ViewPager pages maps.
        FuelFinderPreferenceUtility.setDisplayStyle(app, "PREF_DISPLAY_FORMAT_MAP");
        // This location, the Shell depot, is what the search is made around.
        FuelFinderPreferenceUtility.setLastLocationLat(app, "40.029");
        FuelFinderPreferenceUtility.setLastLocationLng(app, "-83.006");
        if (sort != null) {
            // With null, whatever sort is already stored is left in place.
            FuelFinderPreferenceUtility.setSort(app, sort);
        }
        waitForFuelTypes();
        MainActivity main = openStations();
        final BrowseStationFragment browse = (BrowseStationFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Page 1 is the map of all stations.
        browse.viewPager.setCurrentItem(1);
        // The wait also requires the child map fragment's view, which can be missing while the
        // page already exists.
        waitFor("map", () -> page(browse, 1) instanceof MapStationFragment && mapView((MapStationFragment) page(browse, 1)) != null);
        final MapStationFragment map = (MapStationFragment) page(browse, 1);
        // The counts of markers and stations are waited for together, so both views of the data
        // agree.
        waitFor("a marker per station", () -> markers(mapView(map)).size() == 19 && map.stationPriceList.size() == 19);
        // Runs main-looper work due in the next second, letting the camera settle before callers
        // read state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return map;
    }

    private static SupportMapFragment mapFragment(MapStationFragment map) {
        return (SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map);
    }

    private static ViewGroup mapView(MapStationFragment map) {
        // Returns null until the child map fragment exists, which lets waitFor conditions keep
        // polling.
        return mapFragment(map) == null ? null : (ViewGroup) mapFragment(map).getView();
    }

    private static List<View> markers(ViewGroup mapView) {
        List<View> markers = new ArrayList<>();
        // The null check in the loop condition makes a missing view yield an empty list.
        for (int i = 0; mapView != null && i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i).getTag() instanceof Marker) {
                markers.add(mapView.getChildAt(i));
            }
        }
        return markers;
    }

    /**
     * The station names of the markers, read from their info windows.
     */
    private static List<String> names(MapStationFragment map) {
        List<String> names = new ArrayList<>();
        for (View marker : markers(mapView(map))) {
            // Each click replaces the text of the one info-window name view, so the name is read
            // straight after its click.
            marker.performClick();
            names.add(((TextView) mapView(map).findViewById(R.id.map_info_station_name)).getText().toString());
        }
        return names;
    }
}
