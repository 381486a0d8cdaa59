/*
 * Shared constants for the server base URL, map URL formats, station queries, user messages,
 * fragment argument keys, card tags, list item types and activity request codes.
 */
package com.norvevel.fuelfinder.constants;

public class FuelFinderConstants {

    /**
     * The system property fuelfinder.api.url, when set, points the app at another server.
     */
    public static final String API_BASE_URL = System.getProperty("fuelfinder.api.url", "http://web.service.example/api/");
    /**
     * Format string with two %s slots: the first fills the map centre and the second the marker
     * position, with zoom 16, scale 2 and a 600x300 image fixed in the string.
     */
    public static final String GOOGLE_STATIC_MAP_URL = "http://maps.googleapis.com/maps/api/staticmap?center=%s&zoom=16&scale=2&size=600x300&maptype=roadmap&format=png&visual_refresh=true&markers=size:mid|color:0xff0000|label:|%s";
    public static final String GOOGLE_MAPS_PACKAGE_NAME = "com.google.android.apps.maps";
    /**
     * Geo URI format with three %s slots: two comma-separated values for the query and a third
     * shown in parentheses.
     */
    public static final String GOOGLE_MAPS_INTENT_URI_FORMAT = "geo:0,0?q=%s,%s ( %s )";

    /**
     * Range query that keeps stations whose price_submitted_date falls within the last month up to
     * now.
     */
    public static final String QUERY_RECENT_STATIONS = "price_submitted_date:[NOW-1MONTHS TO NOW]";
    public static final String QUERY_ALL_STATIONS = "";

    public static String SUCCESSFUL_MESSAGE_CODE = "successful";
    public static String ERROR_MESSAGE_CODE = "failed";

    public static String MESSAGE_SUCCESSFUL_PRICE_POST = "Price submitted successfully.";
    public static String MESSAGE_ERROR_PRICE_POST = "Oops. Something went wrong, try again later.";

    /**
     * Each argument key's value equals its constant name, which keeps the keys distinct within one
     * bundle.
     */
    public static String FRAGMENT_ARG_QUERY = "FRAGMENT_ARG_QUERY";
    public static String FRAGMENT_ARG_SORT = "FRAGMENT_ARG_SORT";
    public static String FRAGMENT_ARG_FILTER = "FRAGMENT_ARG_FILTER";
    public static String FRAGMENT_ARG_IS_FAVORITE = "FRAGMENT_ARG_IS_FAVORITE";

    public static String FRAGMENT_ARG_SPOTLIGHT_RESOURCE = "FRAGMENT_ARG_SPOTLIGHT_RESOURCE";
    public static String FRAGMENT_ARG_SPOTLIGHT_TITLE = "FRAGMENT_ARG_SPOTLIGHT_TITLE";
    public static String FRAGMENT_ARG_SPOTLIGHT_QUERY = "FRAGMENT_ARG_SPOTLIGHT_QUERY";
    public static String FRAGMENT_ARG_SPOTLIGHT_RESULT_SORT = "FRAGMENT_ARG_SPOTLIGHT_RESULT_SORT";
    public static String FRAGMENT_ARG_SPOTLIGHT_FILTER = "FRAGMENT_ARG_SPOTLIGHT_FILTER";

    public static String FRAGMENT_ARG_SPOTLIGHT_FUEL_TYPE = "FRAGMENT_ARG_SPOTLIGHT_FUEL_TYPE";
    public static String FRAGMENT_ARG_SPOTLIGHT_LOCATION = "FRAGMENT_ARG_SPOTLIGHT_LOCATION";
    public static String FRAGMENT_ARG_SPOTLIGHT_DISTANCE = "FRAGMENT_ARG_SPOTLIGHT_DISTANCE";
    public static String FRAGMENT_ARG_SPOTLIGHT_RESULT_START = "FRAGMENT_ARG_SPOTLIGHT_RESULT_START";
    public static String FRAGMENT_ARG_SPOTLIGHT_RESULT_ROWS = "FRAGMENT_ARG_SPOTLIGHT_RESULT_ROWS";
    public static String FRAGMENT_ARG_SPOTLIGHT_TYPE = "FRAGMENT_ARG_SPOTLIGHT_TYPE";

    public static final int SORT_CLOSEST_INDEX = 0;
    public static final int SORT_CHEAPEST_INDEX = 1;

    /**
     * isLocalFavorite splits the stored favorites on this string, so a favorite that itself
     * contains a hyphen is split apart and never matches as a whole.
     */
    public static final String LOCAL_FAVORITES_SEPARATOR = "-";

    //Cards
    public static final String MESSAGE_CARD_TAG_WELCOME_OK = "MESSAGE_CARD_TAG_WELCOME_OK";
    public static final String MESSAGE_CARD_TAG_FUEL_TYPE_OK = "MESSAGE_CARD_TAG_FUEL_TYPE_OK";
    public static final String MESSAGE_CARD_TAG_FUEL_TYPE_SWITCH = "MESSAGE_CARD_TAG_FUEL_TYPE_SWITCH";
    public static final String MESSAGE_CARD_TAG_FILTER_OK = "MESSAGE_CARD_TAG_FILTER_OK";

    /**
     * Two distinct values that tell station items from message items; they must stay different for
     * the two kinds to be told apart.
     */
    public static final int ITEM_TYPE_STATION = 1;
    public static final int ITEM_TYPE_MESSAGE = 2;

    //Request Codes
    public static final int LOGIN_ACTIVITY_REQUEST_CODE = 100;
    public static final int MAIN_ACTIVITY_REQUEST_INVITE = 101;

    public static final String SPOTLIGHT_QUERY_FEATURED_STATIONS = "featured_stations";

    public static String SEARCH_ARG_SPOTLIGHT_QUERY = "SEARCH_ARG_SPOTLIGHT_QUERY";

}
