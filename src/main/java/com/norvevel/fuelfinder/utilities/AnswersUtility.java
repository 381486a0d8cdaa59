/*
 * Wraps Crashlytics Answers analytics calls in stateless static helpers. Each helper builds one
 * event (share, content view, login or a named custom event) from fixed literals plus the caller's
 * values and sends it through Answers.getInstance(). Event names and attribute keys are plain
 * string literals, and the reports group events by these exact strings, so editing one starts a
 * separate series.
 */
package com.norvevel.fuelfinder.utilities;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.ShareEvent;

import java.util.Arrays;

public class AnswersUtility {
    /**
     * Logs a share event whose method, name and type are all fixed literals describing the
     * application itself.
     */
    public static void logShareApplication() {
        Answers.getInstance().logShare(new ShareEvent()
                .putMethod("Android Share")
                .putContentName("Fuel Finder Application")
                .putContentType("Application"));
    }

    /**
     * The logShare overloads build the same ShareEvent, and each larger overload adds one field:
     * first the content id, then a custom Location attribute.
     */
    public static void logShare(String shareMethode, String shareContentName, String shareContentType) {
        Answers.getInstance().logShare(new ShareEvent()
                .putMethod(shareMethode)
                .putContentName(shareContentName)
                .putContentType(shareContentType));
    }

    public static void logShare(String shareMethode, String shareContentName, String shareContentType, String shareContentId) {
        Answers.getInstance().logShare(new ShareEvent()
                .putMethod(shareMethode)
                .putContentName(shareContentName)
                .putContentType(shareContentType)
                .putContentId(shareContentId));
    }

    /**
     * Location is sent as a custom attribute under the same Location key that the sign-in, price
     * and favorites events use.
     */
    public static void logShare(String shareMethode, String shareContentName, String shareContentType, String shareContentId, String shareLocation) {
        Answers.getInstance().logShare(new ShareEvent()
                .putMethod(shareMethode)
                .putContentName(shareContentName)
                .putContentType(shareContentType)
                .putContentId(shareContentId)
                .putCustomAttribute("Location", shareLocation));
    }

    public static void logContentView(String contentName, String contentType) {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(contentName)
                .putContentType(contentType));
    }

    /**
     * The content id is the only addition over the two-argument overload.
     */
    public static void logContentView(String contentName, String contentType, String contentId) {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(contentName)
                .putContentType(contentType)
                .putContentId(contentId));
    }

    /**
     * Every activity view is logged under the fixed content type "Activity Views", with the
     * activity name as the content name.
     */
    public static void logContentViewActivity(String activityName) {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(activityName)
                .putContentType("Activity Views"));
    }

    /**
     * Type is always "Station"; name, id and launch source come from the caller unchanged.
     */
    public static void logCustomDetailsViewed(String stationName, String stationId, String launchSource) {
        Answers.getInstance().logCustom(new CustomEvent("Details View")
                .putCustomAttribute("Type", "Station")
                .putCustomAttribute("Station Name", stationName)
                .putCustomAttribute("Id", stationId)
                .putCustomAttribute("Source", launchSource));
    }

    public static void logCustomWelcomeComplete(String welcomeMethod) {
        Answers.getInstance().logCustom(new CustomEvent("Welcome Complete")
                .putCustomAttribute("Method", welcomeMethod));
    }

    /**
     * Shares the "Sign In Clicked" event name with logCustomDialogSignInClicked; the two are told
     * apart only by their attribute, Type here and Location there.
     */
    public static void logCustomGoogleSignInClicked() {
        Answers.getInstance().logCustom(new CustomEvent("Sign In Clicked")
                .putCustomAttribute("Type", "Google+"));
    }

    public static void logCustomDialogSignInClicked(String source) {
        Answers.getInstance().logCustom(new CustomEvent("Sign In Clicked")
                .putCustomAttribute("Location", source));
    }

    public static void logCustomDialogSignInCancelled(String source) {
        Answers.getInstance().logCustom(new CustomEvent("Sign In Cancelled")
                .putCustomAttribute("Location", source));
    }

    /**
     * Uses the built-in LoginEvent instead of a custom event, with the method fixed to "Google+"
     * and the outcome supplied by the caller.
     */
    public static void logCustomGoogleSignInSuccess(boolean success) {
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("Google+")
                .putSuccess(success));
    }

    /**
     * The source goes under the Type key here, while the price-submitted and favorites events put
     * their source under Location.
     */
    public static void logCustomUpdatePriceClicked(String source) {
        Answers.getInstance().logCustom(new CustomEvent("Update Price Clicks")
                .putCustomAttribute("Type", source));
    }

    public static void logCustomPriceSubmitted(String source) {
        Answers.getInstance().logCustom(new CustomEvent("Price Submitted")
                .putCustomAttribute("Location", source));
    }

    public static void logCustomAddToFavorites(String source) {
        Answers.getInstance().logCustom(new CustomEvent("Add To Favorites")
                .putCustomAttribute("Location", source));
    }

    public static void logCustomLaunchGoogleMap() {
        // Sends the bare event name with no attributes.
        Answers.getInstance().logCustom(new CustomEvent("Launch Google Maps"));
    }

    /**
     * String.valueOf turns the flag into "true" or "false", and Arrays.toString renders the ids as
     * "[a, b]", or as "null" when the array is null.
     */
    public static void logCustomAppInvite(boolean successful, String[] invitationIds) {
        Answers.getInstance().logCustom(new CustomEvent("App Invites")
                .putCustomAttribute("Successful", String.valueOf(successful))
                .putCustomAttribute("Ids", Arrays.toString(invitationIds)));
    }

    /**
     * Logs the same App Invites event without the Ids attribute.
     */
    public static void logCustomAppInvite(boolean successful) {
        Answers.getInstance().logCustom(new CustomEvent("App Invites")
                .putCustomAttribute("Successful", String.valueOf(successful)));
    }
}
