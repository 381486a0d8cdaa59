/*
 * Key strings for saved preferences covering sort and filters, local favorites, first load,
 * signed-in user details, the selected fuel type, display format, last clicked item, permission
 * flags, last location and which intro cards are done. Each value equals its constant name, so
 * every key stays unique. Renaming a value would leave data saved under the old key unread.
 */
package com.norvevel.fuelfinder.constants;

public class PreferenceConstants {

    public static final String PREF_SORT = "PREF_SORT";
    public static final String PREF_SORT_INDEX = "PREF_SORT_INDEX";

    public static final String PREF_FILTER_COUNT = "PREF_FILTER_COUNT";
    public static final String PREF_FILTERS = "PREF_FILTERS";

    public static final String PREF_LOCAL_FAVORITES = "PREF_LOCAL_FAVORITES";

    public static final String PREF_FIRST_LOAD = "PREF_FIRST_LOAD";

    public static final String PREF_AUTHENTICATED = "PREF_AUTHENTICATED";
    public static final String PREF_USER_ID = "PREF_USER_ID";
    public static final String PREF_USER_NAME = "PREF_USER_NAME";
    public static final String PREF_USER_IMAGE = "PREF_USER_IMAGE";
    public static final String PREF_USER_HAS_IMAGE = "PREF_USER_HAS_IMAGE";
    public static final String PREF_USER_ACCOUNT_TYPE = "PREF_USER_ACCOUNT_TYPE";
    public static final String PREF_SEARCH_FILTERS = "PREF_SEARCH_FILTERS";

    /**
     * Name, id and list index of the selected fuel type, kept as three separate entries.
     */
    public static final String PREF_FUEL_TYPE_NAME = "PREF_FUEL_TYPE_NAME";
    public static final String PREF_FUEL_TYPE_ID = "PREF_FUEL_TYPE_ID";
    public static final String PREF_FUEL_TYPE_INDEX = "PREF_FUEL_TYPE_INDEX";

    public static final String PREF_DISPLAY_FORMAT = "PREF_DISPLAY_FORMAT";
    public static final String PREF_DISPLAY_FORMAT_LIST = "PREF_DISPLAY_FORMAT_LIST";
    public static final String PREF_DISPLAY_FORMAT_MAP = "PREF_DISPLAY_FORMAT_MAP";

    public static final String PREF_LAST_ITEM_CLICK_INDEX = "PREF_LAST_ITEM_CLICK_INDEX";
    public static final String PREF_LOCATION_PERMISSION_GRANTED = "PREF_LOCATION_PERMISSION_GRANTED";
    public static final String PREF_GET_ACCOUNTS_PERMISSION_GRANTED = "PREF_GET_ACCOUNTS_PERMISSION_GRANTED";
    /**
     * Latitude, longitude and radius of the search location, each under its own key.
     */
    public static final String PREF_LOCATION_LAT = "PREF_LOCATION_LAT";
    public static final String PREF_LOCATION_LNG = "PREF_LOCATION_LNG";
    public static final String PREF_LOCATION_RADIUS = "PREF_LOCATION_RADIUS";

    /**
     * Completion flags for the intro cards, one key per card.
     */
    public static final String PREF_HAS_COMPLETED_FUEL_TYPE_CARD = "PREF_HAS_COMPLETED_FUEL_TYPE_CARD";
    public static final String PREF_HAS_COMPLETED_WELCOME_CARD = "PREF_HAS_COMPLETED_WELCOME_CARD";
    public static final String PREF_HAS_COMPLETED_FAVORITE_CARD = "PREF_HAS_COMPLETED_FAVORITE_CARD";
    public static final String PREF_HAS_COMPLETED_FILTER_CARD = "PREF_HAS_COMPLETED_FILTER_CARD";

}
