/*
 * Stores app settings and user state as key/value pairs in the default SharedPreferences: fuel
 * type choice, last location, sort and filter settings, search radius, sign-in details, local
 * favorites, display style, permission flags and which intro cards are done. Each static accessor
 * fetches the preferences from the passed Context itself; getters return a fixed default when a
 * key is unset, and setters write at once with commit. A singleton created by initialize and
 * returned by getInstance keeps its own SharedPreferences reference, but the static accessors do
 * not go through it. All keys come from PreferenceConstants.
 */
package com.norvevel.fuelfinder.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norvevel.fuelfinder.constants.FuelFinderConstants;
import com.norvevel.fuelfinder.constants.PreferenceConstants;

public class FuelFinderPreferenceUtility {
    /**
     * Stays null until initialize runs; both initialize and getInstance are synchronized on the
     * class, so they read and write this field under one lock.
     */
    private static FuelFinderPreferenceUtility instance = null;
    /**
     * The default preferences, captured once from the Context passed to the first initialize call.
     */
    private final SharedPreferences sPrefs;

    /**
     * Only the first call creates the instance; later calls, even with a different Context, keep
     * the first instance.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new FuelFinderPreferenceUtility(context);
        }
    }

    /**
     * Private, so instances can only come from initialize.
     */
    private FuelFinderPreferenceUtility(Context context) {
        this.sPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Has no Context to build an instance from, so it throws IllegalStateException until
     * initialize has run.
     */
    public static synchronized FuelFinderPreferenceUtility getInstance() {
        if (instance == null) {
            throw new IllegalStateException(FuelFinderPreferenceUtility.class.getSimpleName() +
                    " is not initialized, call initialize(...) method first.");
        }

        return instance;
    }

    /**
     * Defaults to true, so an install where markFirstLoad never ran counts as a first load.
     */
    public static boolean isFirstLoad(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(PreferenceConstants.PREF_FIRST_LOAD, true);
    }

    /**
     * Stores false under the first-load key, and nothing here sets it back to true.
     */
    public static void markFirstLoad(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes to storage synchronously on the calling thread, and its boolean result is
        // ignored; every setter below follows the same pattern.
        sp.edit().putBoolean(PreferenceConstants.PREF_FIRST_LOAD, false).commit();
    }

    /**
     * Returns an empty string when no fuel type id has been stored.
     */
    public static String getFuelTypeId(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PreferenceConstants.PREF_FUEL_TYPE_ID, "");
    }

    /**
     * Id, name and index of the fuel type are written by separate calls with separate commits, so
     * a caller must set all three to keep them matching.
     */
    public static void setFuelTypeId(Context context, String id) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PreferenceConstants.PREF_FUEL_TYPE_ID, id).commit();
    }

    public static String getFuelTypeName(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PreferenceConstants.PREF_FUEL_TYPE_NAME, "");
    }

    public static void setFuelTypeName(Context context, String name) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PreferenceConstants.PREF_FUEL_TYPE_NAME, name).commit();
    }

    /**
     * Returns -1 when no index is stored, so callers must check for it before using the value as a
     * position.
     */
    public static int getFuelTypeIndex(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(PreferenceConstants.PREF_FUEL_TYPE_INDEX, -1);
    }

    public static void setFuelTypeIndex(Context context, int index) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt(PreferenceConstants.PREF_FUEL_TYPE_INDEX, index).commit();
    }

    /**
     * Uses the same -1 default as the fuel type index when nothing has been stored.
     */
    public static int getLastItemClickIndex(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(PreferenceConstants.PREF_LAST_ITEM_CLICK_INDEX, -1);
    }

    public static void setLastItemClickIndex(Context context, int index) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt(PreferenceConstants.PREF_LAST_ITEM_CLICK_INDEX, index).commit();
    }

    /**
     * Coordinates are kept as strings and are empty when no location has been saved, so callers
     * must parse the value and handle the empty case.
     */
    public static String getLastLocationLat(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PreferenceConstants.PREF_LOCATION_LAT, "");
    }

    /**
     * Latitude and longitude are committed by separate calls, so the stored pair only matches once
     * both setters have run.
     */
    public static void setLastLocationLat(Context context, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PreferenceConstants.PREF_LOCATION_LAT, value).commit();
    }

    public static String getLastLocationLng(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PreferenceConstants.PREF_LOCATION_LNG, "");
    }

    public static void setLastLocationLng(Context context, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PreferenceConstants.PREF_LOCATION_LNG, value).commit();
    }

    /**
     * Falls back to FuelFinderConstants.SORT_CHEAPEST_INDEX when no index is stored.
     */
    public static int getSortIndex(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(PreferenceConstants.PREF_SORT_INDEX, FuelFinderConstants.SORT_CHEAPEST_INDEX);
    }

    public static void setSortIndex(Context context, int index) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt(PreferenceConstants.PREF_SORT_INDEX, index).commit();
    }

    /**
     * Stored apart from the sort index, with its own default of "price"; nothing here links the
     * two, so a caller changing one must change the other.
     */
    public static String getSort(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PreferenceConstants.PREF_SORT, "price");
    }

    public static void setSort(Context context, String sort) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PreferenceConstants.PREF_SORT, sort).commit();
    }

    /**
     * Returns an empty string when no filters are stored; the format of the text is left to
     * callers.
     */
    public static String getFilters(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PreferenceConstants.PREF_FILTERS, "");
    }

    public static void setFilters(Context context, String filter) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PreferenceConstants.PREF_FILTERS, filter).commit();
    }

    /**
     * Kept apart from the filter string and defaulting to 0; it is not derived from getFilters, so
     * callers update both together.
     */
    public static int getFilterCount(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(PreferenceConstants.PREF_FILTER_COUNT, 0);
    }

    public static void setFilterCount(Context context, int count) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt(PreferenceConstants.PREF_FILTER_COUNT, count).commit();
    }

    /**
     * A separate string from getFilters, also defaulting to empty.
     */
    public static String getSearchFilters(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PreferenceConstants.PREF_SEARCH_FILTERS, "");
    }

    public static void setSearchFilters(Context context, String searchFilters) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PreferenceConstants.PREF_SEARCH_FILTERS, searchFilters).commit();
    }

    /**
     * The radius is stored as a string with default "1000", so callers parse it before doing any
     * arithmetic.
     */
    public static String getLocationRadius(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PreferenceConstants.PREF_LOCATION_RADIUS, "1000");
    }

    public static void setLocationRadius(Context context, String locationRadius) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PreferenceConstants.PREF_LOCATION_RADIUS, locationRadius).commit();
    }

    /**
     * Defaults to false; only the two mark methods below change it.
     */
    public static boolean isAuthenticated(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(PreferenceConstants.PREF_AUTHENTICATED, false);
    }

    public static void markUserAuthenticated(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(PreferenceConstants.PREF_AUTHENTICATED, true).commit();
    }

    public static void markUserUnauthenticated(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(PreferenceConstants.PREF_AUTHENTICATED, false).commit();
    }

    /**
     * Account type, user id, user name and image URL each default to an empty string when unset.
     */
    public static String getAccountType(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PreferenceConstants.PREF_USER_ACCOUNT_TYPE, "");
    }

    public static void setAccountType(Context context, String accountType) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PreferenceConstants.PREF_USER_ACCOUNT_TYPE, accountType).commit();
    }

    public static String getUserId(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PreferenceConstants.PREF_USER_ID, "");
    }

    public static void setUserId(Context context, String userId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PreferenceConstants.PREF_USER_ID, userId).commit();
    }

    public static String getUserName(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PreferenceConstants.PREF_USER_NAME, "");
    }

    public static void setUserName(Context context, String userName) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PreferenceConstants.PREF_USER_NAME, userName).commit();
    }

    /**
     * Defaults to false; markHasProfilePicture sets it to true, and no method here sets it back.
     */
    public static boolean hasProfilePicture(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(PreferenceConstants.PREF_USER_HAS_IMAGE, false);
    }

    public static void markHasProfilePicture(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(PreferenceConstants.PREF_USER_HAS_IMAGE, true).commit();
    }

    public static String getUserProgileImageUrl(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PreferenceConstants.PREF_USER_IMAGE, "");
    }

    public static void setUserProgileImageUrl(Context context, String profileImageUrl) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PreferenceConstants.PREF_USER_IMAGE, profileImageUrl).commit();
    }

    /**
     * All favorites are one string in which each entry is preceded by the separator; it is empty
     * when there are none.
     */
    public static String getLocalFavorites(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PreferenceConstants.PREF_LOCAL_FAVORITES, "");
    }

    /**
     * Appends the separator and the favorite without checking for an existing entry, so adding the
     * same favorite twice stores it twice.
     */
    public static void addLocalFavorite(Context context, String favorite) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String currentFavorites = getLocalFavorites(context);
        // Starting from an empty string, the first add yields a leading separator;
        // removeLocalFavorite relies on that to match the first entry the same way as the others.
        sp.edit().putString(PreferenceConstants.PREF_LOCAL_FAVORITES, currentFavorites + FuelFinderConstants.LOCAL_FAVORITES_SEPARATOR + favorite).commit();
    }

    public static void removeLocalFavorite(Context context, String favorite) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Removes exactly the "-" + favorite entry: "-1-12-21" without "1" gives "-12-21".
        String currentFavorites = (getLocalFavorites(context) + FuelFinderConstants.LOCAL_FAVORITES_SEPARATOR).replace(
                FuelFinderConstants.LOCAL_FAVORITES_SEPARATOR + favorite + FuelFinderConstants.LOCAL_FAVORITES_SEPARATOR, FuelFinderConstants.LOCAL_FAVORITES_SEPARATOR);
        // Drops the trailing separator appended before the replace; with no match, or with nothing
        // stored, the saved string comes back as it was.
        sp.edit().putString(PreferenceConstants.PREF_LOCAL_FAVORITES, currentFavorites.substring(0, currentFavorites.length() - 1)).commit();
    }

    /**
     * Only a stored list format switches to map; any other value, map or unrecognised, switches to
     * list.
     */
    public static void toggleDisplayStyle(Context context) {
        if (getDisplayStyle(context).equals(PreferenceConstants.PREF_DISPLAY_FORMAT_LIST)) {
            setDisplayStyle(context, PreferenceConstants.PREF_DISPLAY_FORMAT_MAP);
        } else {
            setDisplayStyle(context, PreferenceConstants.PREF_DISPLAY_FORMAT_LIST);
        }
    }

    /**
     * Defaults to the list format when no style has been saved.
     */
    public static String getDisplayStyle(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PreferenceConstants.PREF_DISPLAY_FORMAT, PreferenceConstants.PREF_DISPLAY_FORMAT_LIST);
    }

    public static void setDisplayStyle(Context context, String displayStyle) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PreferenceConstants.PREF_DISPLAY_FORMAT, displayStyle).commit();
    }

    /**
     * Permission flags default to false and are only ever set to true here; they record a past
     * grant in preferences and are not read from the system's permission state.
     */
    public static boolean isGetAccountPermissionGranted(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(PreferenceConstants.PREF_GET_ACCOUNTS_PERMISSION_GRANTED, false);
    }

    public static void markGetAccountPermissionGranted(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(PreferenceConstants.PREF_GET_ACCOUNTS_PERMISSION_GRANTED, true).commit();
    }

    public static boolean isLocationPermissionGranted(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(PreferenceConstants.PREF_LOCATION_PERMISSION_GRANTED, false);
    }

    public static void markLocationPermissionGranted(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(PreferenceConstants.PREF_LOCATION_PERMISSION_GRANTED, true).commit();
    }

    /**
     * Intro card flags work in pairs: each mark method sets its flag to true, each has-method
     * defaults to false, and none is reset here.
     */
    public static void markCompletedWelcomeCard(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(PreferenceConstants.PREF_HAS_COMPLETED_WELCOME_CARD, true).commit();
    }

    /**
     * Reads the flag set by markCompletedWelcomeCard, false until that has run.
     */
    public static boolean hasCompletedWelcomCard(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(PreferenceConstants.PREF_HAS_COMPLETED_WELCOME_CARD, false);
    }

    public static void markCompletedFuelTypeCard(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(PreferenceConstants.PREF_HAS_COMPLETED_FUEL_TYPE_CARD, true).commit();
    }

    public static boolean hasCompletedFuelTypeCard(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(PreferenceConstants.PREF_HAS_COMPLETED_FUEL_TYPE_CARD, false);
    }

    public static void markCompletedFilterCard(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(PreferenceConstants.PREF_HAS_COMPLETED_FILTER_CARD, true).commit();
    }

    public static boolean hasCompletedFilterCard(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(PreferenceConstants.PREF_HAS_COMPLETED_FILTER_CARD, false);
    }

    public static void markCompletedFavoriteCard(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(PreferenceConstants.PREF_HAS_COMPLETED_FAVORITE_CARD, true).commit();
    }

    public static boolean hasCompletedFavoriteCard(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(PreferenceConstants.PREF_HAS_COMPLETED_FAVORITE_CARD, false);
    }
}
