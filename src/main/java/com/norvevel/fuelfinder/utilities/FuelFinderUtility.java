/*
 * Static helpers for the app's screens: they format station addresses, share messages, dates,
 * search titles and facet labels, turn PriceRecord lists into StationPrice lists, and look up
 * drawables and string arrays through the context from FuelFinderApp.getAppContext(). The class
 * keeps no state of its own. For favorites, the current status is read through
 * FuelFinderApp.isLocalFavorite, while changes go through FuelFinderPreferenceUtility, and the
 * ImageButton icon is updated at the same time as the stored favorite.
 */
package com.norvevel.fuelfinder.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.app.FuelFinderApp;
import com.norvevel.fuelfinder.model.entities.PriceRecord;
import com.norvevel.fuelfinder.model.entities.User;
import com.norvevel.fuelfinder.models.StationPrice;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.ocpsoft.pretty.time.PrettyTime;

/**
 * Utility functions
 */
public class FuelFinderUtility {

    /**
     * Wraps the record in a StationPrice so that both overloads share one formatter.
     */
    public static String buildCardAddress(PriceRecord priceRecord) {
        return buildCardAddress(new StationPrice(priceRecord));
    }

    /**
     * Joins the non-null, non-empty parts in the order address1, address2, town, state, city; only
     * city has no trailing ", ", so when city is missing the result ends with ", ", and if every
     * part is empty it returns "".
     */
    public static String buildCardAddress(StationPrice priceRecord) {
        StringBuilder sb = new StringBuilder();

        if (priceRecord.getStationAddress1() != null && !priceRecord.getStationAddress1().equals("")) {
            sb.append(priceRecord.getStationAddress1()).append(", ");
        }

        if (priceRecord.getStationAddress2() != null && !priceRecord.getStationAddress2().equals("")) {
            sb.append(priceRecord.getStationAddress2()).append(", ");
        }

        if (priceRecord.getStationTown() != null && !priceRecord.getStationTown().equals("")) {
            sb.append(priceRecord.getStationTown()).append(", ");
        }

        if (priceRecord.getStationState() != null && !priceRecord.getStationState().equals("")) {
            sb.append(priceRecord.getStationState()).append(", ");
        }

        if (priceRecord.getStationCity() != null && !priceRecord.getStationCity().equals("")) {
            sb.append(priceRecord.getStationCity());
        }

        return sb.toString();
    }

    /**
     * Returns the resource id of the station image based on the station id
     *
     * @return int representing the resource id
     */
    public static int getStationImageDrawableResById(String stationId) {
        Context context = FuelFinderApp.getAppContext();
        String package_name = context.getPackageName();
        // getIdentifier returns 0 when no drawable has that name; for example, id "42" looks up
        // station_image_42.
        int resId = context.getResources().getIdentifier("station_image_" + stationId, "drawable", package_name);

        // Stations without their own image fall back to the placeholder drawable.
        if (resId == 0) {
            resId = R.drawable.fuel_finder_placeholder;
        }
        return resId;
    }

    /**
     * Returns the index of the resource array which corresponds to the current
     * sort option
     *
     * @return int representing the index
     */
    public static int getSortOptionIndexByValue() {
        Context context = FuelFinderApp.getAppContext();
        List<String> stationSorts = Arrays.asList(context.getResources().getStringArray(R.array.station_sort_options));
        String sort = FuelFinderPreferenceUtility.getSort(context);
        // Matching uses exact string equality, and the result is -1 when the stored sort is not
        // one of the options.
        return stationSorts.indexOf(sort);
    }

    /**
     * @return List of sort options
     */
    public static List<String> getSortArray() {
        Context context = FuelFinderApp.getAppContext();
        return Arrays.asList(context.getResources().getStringArray(R.array.station_sort_options));
    }

    /**
     * @return List of spinner title options
     */
    public static List<String> getStationSpinnerTitleOptions() {
        Context context = FuelFinderApp.getAppContext();
        return Arrays.asList(context.getResources().getStringArray(R.array.station_spinner_title_options));
    }

    /**
     * Converts a list of PriceRecords to listOfStationPrice
     *
     * @return List of StationPrice
     */
    public static List<StationPrice> convertPriceRecordsToStationPrice(List<PriceRecord> priceRecords) {
        // Each record gets a new StationPrice; a null list throws NullPointerException here,
        // whereas convertPriceRecordListToStationPriceList returns null for a null list.
        List<StationPrice> listOfStationPrice = new ArrayList<>();
        for (PriceRecord priceRecord : priceRecords) {
            listOfStationPrice.add(new StationPrice(priceRecord));
        }
        return listOfStationPrice;
    }

    /**
     * Returns true if there is a connection or connection is forming.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which is why the
        // null check comes first.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Expects "lat,lon"; for example, "40.7,-74.0" gives LatLng(40.7, -74.0). A null input, or one
     * that does not split into exactly two parts, returns null. A part that is not a number throws
     * NumberFormatException, although spaces around a part are trimmed by parseDouble.
     */
    public static LatLng convertGeoStringToLatLng(String geo) {
        LatLng latLng = null;
        String[] stringArray;
        if (geo != null) {
            stringArray = geo.split(",");
            if (stringArray.length == 2) {
                Double lat = Double.parseDouble(stringArray[0]);
                Double lon = Double.parseDouble(stringArray[1]);
                latLng = new LatLng(lat, lon);
            }
        }
        return latLng;
    }

    public static void showWelcomeToast(final Context context, User user, boolean isNewUser) {

        // A null user means nothing is inflated or shown.
        if (user != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            final RelativeLayout layout = (RelativeLayout)
                    inflater.inflate(R.layout.toast_welcome_gplus,
                            null);
            ImageView iv = (ImageView) layout.findViewById(R.id.welcome_profile_image);
            TextView title = (TextView) layout.findViewById(R.id.tv_welcome_toast_title);
            TextView subtitle = (TextView) layout.findViewById(R.id.tv_welcome_toast_subtitle);

            String profileImageUrl = user.getProfileImage();
            // The profile image loads asynchronously at 50x50, center-cropped, and only when the
            // URL is non-empty; otherwise the layout's own image stays.
            if (profileImageUrl != null && !profileImageUrl.equals("")) {
                Picasso.with(context).load(profileImageUrl).resize(50, 50).centerCrop().into(iv);
            }
            String welcomeText = isNewUser ? "Welcome" : "Welcome Back";
            title.setText(welcomeText);

            // Falls back to the first name when the display name is null or empty; the first name
            // itself is not checked.
            if (user.getDisplayName() != null && !user.getDisplayName().equals("")) {
                subtitle.setText(user.getDisplayName());
            } else {
                subtitle.setText(user.getFirstName());
            }

            // new Handler() binds to the calling thread's Looper, so this method must be called on
            // a thread that has one, such as the main thread; the toast appears 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UIUtils.showToast(context, layout);
                }
            }, 500); // Wait a half second before toast appears.
        }
    }

    public static String createPriceShareMessage(String stationName, String priceTypeFull, String priceTypeShort, float price) {
        // Setup the pretty string
        String prefix = "I just discovered %s (%s) for $%s at %s.";
        String postFix = "Discover Today via Fuel Finder, www.pumpwatch.example";
        return String.format(prefix + " " + postFix, priceTypeFull, priceTypeShort, price, stationName);
    }

    public static void setFavoriteIcon(Context context, ImageButton favoriteIcon, String stationId) {
        // Sets the icon from the current stored status without changing it.
        if (FuelFinderApp.isLocalFavorite(stationId)) {
            favoriteIcon.setImageResource(R.drawable.ic_favorite_grey600_24dp);
        } else {
            favoriteIcon.setImageResource(R.drawable.ic_heart_outline_grey600_24dp);
        }
    }

    /**
     * Reads the status once and then does the opposite; only the add path logs the analytics event
     * and shows a toast.
     */
    public static void toggleFavorite(Context context, ImageButton favoriteIcon, String stationId) {
        if (FuelFinderApp.isLocalFavorite(stationId)) {
            FuelFinderUtility.removeFavorite(context, favoriteIcon, stationId);
        } else {
            AnswersUtility.logCustomAddToFavorites("Quick Links");
            Toast.makeText(context, "Added to favorites", Toast.LENGTH_SHORT).show();
            FuelFinderUtility.markFavorite(context, favoriteIcon, stationId);
        }
    }

    /**
     * Updates the icon and the stored favorite together, so the two stay in step.
     */
    public static void markFavorite(Context context, ImageButton favoriteIcon, String stationId) {
        favoriteIcon.setImageResource(R.drawable.ic_favorite_grey600_24dp);
        FuelFinderPreferenceUtility.addLocalFavorite(context, stationId);
    }

    public static void removeFavorite(Context context, ImageButton favoriteIcon, String stationId) {
        favoriteIcon.setImageResource(R.drawable.ic_heart_outline_grey600_24dp);
        FuelFinderPreferenceUtility.removeLocalFavorite(context, stationId);
    }

    /**
     * Unlike convertPriceRecordsToStationPrice, a null input returns null rather than throwing,
     * and the result is an ArrayList.
     */
    public static ArrayList<StationPrice> convertPriceRecordListToStationPriceList(List<PriceRecord> priceRecords) {
        ArrayList<StationPrice> stationPrices = null;
        if (priceRecords != null) {
            stationPrices = new ArrayList<StationPrice>();
            for (PriceRecord priceRecord : priceRecords) {
                stationPrices.add(new StationPrice(priceRecord));
            }
        }
        return stationPrices;
    }

    public static String convertDateToPrettyTime(Date date) {
        // Gives a phrase relative to the current time, such as a time "ago".
        return new PrettyTime().format(date);
    }

    public static String convertDateToStringDetails(Date date) {
        // A new SimpleDateFormat per call means no formatter instance is shared, since the class
        // is not thread-safe; month abbreviations follow the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        return sdf.format(date);
    }

    /**
     * Creates a solr query usable in filter queries where the data source is an array of values
     */
    public static String createSolrOrFilterQuery(String queryField, String[] values) {

        // The result stays null when values is null or empty.
        String query = null;

        if (values != null && values.length > 0) {
            int length = values.length;
            StringBuilder sb = new StringBuilder();
            sb.append(queryField + ":(");
            boolean first = true;
            for (int i = 0; i < length; i++) {
                // Empty values are skipped, and first places " OR " only between kept values. For
                // example, field "brand" with {"A","","B"} gives "brand:(A OR B)", and all-empty
                // values give "brand:()". A null element throws NullPointerException, and values
                // are inserted without escaping.
                if (!values[i].equals("")) {
                    if (!first) {
                        sb.append(" OR ");
                    }
                    sb.append(values[i]);
                    first = false;
                }
            }
            sb.append(")");
            query = sb.toString();
        }
        return query;
    }

    public static String buildSearchResultsTitleFromQuery(String query, Context context) {
        String searchResultString;
        // Each known spotlight query maps to its own title; any other query is formatted into the
        // generic search result text.
        if (context.getString(R.string.spotlight_query_featured).equals(query)) {
            searchResultString = context.getString(R.string.spotlight_title_featured);
        } else if (context.getString(R.string.spotlight_query_nearby).equals(query)) {
            searchResultString = context.getString(R.string.spotlight_title_nearby);
        } else if (context.getString(R.string.spotlight_query_cheapest).equals(query)) {
            searchResultString = context.getString(R.string.spotlight_title_cheapest);
        } else if (context.getString(R.string.spotlight_query_ulsd).equals(query)) {
            searchResultString = context.getString(R.string.spotlight_title_ulsd);
        } else if (context.getString(R.string.spotlight_query_updated).equals(query)) {
            searchResultString = context.getString(R.string.spotlight_title_new_updated);
        } else {
            searchResultString = String.format(context.getString(R.string.station_search_result_text), query);
        }
        return searchResultString;
    }

    public static String formatFacetItemValue(String rawValue) {
        // Order matters: ":" and "_" are expanded first, and only then are double spaces
        // collapsed, in a single pass. For example, "fuel_type:ulsd!diesel" becomes "fuel type:
        // ulsd, diesel" and then "Fuel Type: Ulsd, Diesel". A null rawValue throws
        // NullPointerException.
        return toTitleCase(rawValue
                .replace(":", ": ")
                .replace("_", " ")
                .replace("\\", "")
                .replace("  ", " ")
                .replace("!", ", "));
    }

    public static String toTitleCase(String givenString) {
        StringBuilder sb = new StringBuilder();

        boolean nextTitleCase = true;

        // Title-cases the first character and each character that follows a space character,
        // leaving all others unchanged, so "ULSD fuel" becomes "ULSD Fuel". isSpaceChar counts
        // Unicode space, line and paragraph separators, but not tabs or newlines.
        for (char c : givenString.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }

            sb.append(c);
        }

        return sb.toString();
    }
}
