/*
 * Application subclass that starts crash reporting and analytics, sets up shared static state, and
 * makes sure the local database holds fuel types. onCreate stores the application context that the
 * static helpers read, so getFuelTypes, getFuelTypeArray and isLocalFavorite need onCreate to have
 * run first. When the database has no fuel types, the app registers itself on the REST bus and
 * requests them. onFuelTypesReceived then saves the list, writes a default fuel type to
 * preferences and unregisters from the bus.
 */
package com.norvevel.fuelfinder.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.constants.FuelFinderConstants;
import com.norvevel.fuelfinder.database.SQLiteController;
import com.norvevel.fuelfinder.model.DataSource;
import com.norvevel.fuelfinder.model.entities.FuelType;
import com.norvevel.fuelfinder.model.entities.response.FuelTypeResponse;
import com.norvevel.fuelfinder.model.rest.RestDataSource;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FuelFinderApp extends Application {

    private static Gson GSON = new Gson();
    /**
     * Created lazily by getDefaultTracker and shared through this static field.
     */
    public static Tracker tracker;
    /**
     * Null until onCreate runs; every static helper here reads it.
     */
    private static Context appContext;
    /**
     * Created in onCreate with initial capacity 1, so it is null before then.
     */
    public static SparseArray<Bitmap> photoCache;

    private final String TAG = getClass().getSimpleName();

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and each build a
     * tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The crash reporting kits start first, so failures in the rest of onCreate can be
        // reported.
        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers());
        // Must be set before getFuelTypes below, which opens the database through getAppContext.
        appContext = getApplicationContext();

        photoCache = new SparseArray<Bitmap>(1);

        // Preferences are initialised before the fuel type request, whose response handler writes
        // to them.
        FuelFinderPreferenceUtility.initialize(getApplicationContext());

        //Load fuel types if empty
        List<FuelType> fuelTypes = getFuelTypes();
        // A null list and an empty list both trigger a fetch; when types already exist the app
        // never registers, so onFuelTypesReceived is not called.
        if (fuelTypes == null || fuelTypes.size() == 0) {
            // Registering before sending the request means a response posted on the bus cannot
            // arrive while nobody is listening.
            BusProvider.getRestBusInstance().register(this);
            Log.i(TAG, "Loading Fuel Types...");
            DataSource dataSource = RestDataSource.getInstance();
            dataSource.getFuelTypes();
        }
    }

    public static List<FuelType> getFuelTypes() {
        // A new controller on each call, so every call reads the database again and nothing is
        // cached.
        SQLiteController controller = new SQLiteController(getAppContext());
        return controller.getFuelTypes();
    }

    /**
     * Returns full names in the order getFuelTypes gives them, or null (not an empty array) when
     * there are none; two stored types give an array of length 2.
     */
    public static String[] getFuelTypeArray() {
        String[] array;
        List<FuelType> fuels = getFuelTypes();
        if (fuels != null && fuels.size() > 0) {
                array = new String[fuels.size()];
            for (int x = 0; x < fuels.size(); x++) {
                array[x] = fuels.get(x).getFullName();
            }
        } else {
            array = null;
        }

        return array;
    }

    /**
     * A missing or empty store gives false; otherwise the value must equal a whole entry, so the
     * store "12-40" matches "40" but not "4".
     */
    public static boolean isLocalFavorite(String favorite) {
        String favoriteStore = FuelFinderPreferenceUtility.getLocalFavorites(appContext);
        if (favoriteStore != null && !favoriteStore.equals("")) {
            String[] favorites = favoriteStore.split(FuelFinderConstants.LOCAL_FAVORITES_SEPARATOR);
            List<String> list = Arrays.asList(favorites);
            return list.contains(favorite);
        } else {
            return false;
        }
    }

    /**
     * Delivered by the Otto bus only while this object is registered, which onCreate does just
     * when the database was empty.
     */
    @Subscribe
    public void onFuelTypesReceived(FuelTypeResponse response) {
        Log.i(TAG, "Fuel Type response received.");
        // Nothing is saved unless the list is non-empty and its first element is non-null.
        if (response.getData() != null && !response.getData().isEmpty() && response.getData().get(0) != null) {
            //Save Fuel Types
            List<FuelType> fuels = response.getData();
            // Reverses the response's own list in place, so the server's last entry becomes the
            // first stored and the default; [A, B, C] is saved as [C, B, A] with C as default.
            Collections.reverse(fuels);
            SQLiteController controller = new SQLiteController(this);
            controller.addFuelTypes(fuels);

            //Set Default Fuel Type
            FuelType type = fuels.get(0);
            Log.i(TAG, "Setting default fuel type to " + type.getFullName());
            FuelFinderPreferenceUtility.setFuelTypeId(getAppContext(), type.getId());
            // Index 0 is the position of the default within the reversed list that was just saved.
            FuelFinderPreferenceUtility.setFuelTypeIndex(this, 0);
            FuelFinderPreferenceUtility.setFuelTypeName(this, type.getFullName());
        }
        // Runs on every response, whether or not it was saved, so a later response is ignored
        // unless something registers again.
        BusProvider.getRestBusInstance().unregister(this);
    }
}
