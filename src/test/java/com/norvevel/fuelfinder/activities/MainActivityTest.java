/*
 * Checks MainActivity's launcher routing and its navigation drawer under Robolectric. The tests
 * cover when a load goes to sign-in, which items the drawer lists, what each item shows or starts,
 * and how the drawer header reflects the user stored by FuelFinderPreferenceUtility. Most tests
 * start from startMain, walk the drawer with openDrawer and clickText, and read the intents the
 * activity started through its Robolectric shadow. Where markFirstLoad is used, it is called on an
 * activity that is built but not yet set up, so the preference is already in place when the
 * activity is created and Home loads instead of sign-in.
 */
package com.norvevel.fuelfinder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.norvevel.fuelfinder.AppTestCase;
import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * J2 the launcher and J3 the navigation drawer.
 */
public class MainActivityTest extends AppTestCase {

    @Test
    public void firstLoadGoesToSignInAndLaterLoadsShowHomeWithTheDrawer() throws Exception {
        // Without markFirstLoad, the first MainActivity finishes straight away and starts
        // LoginActivity.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = startMain();
        View screen = main.getWindow().getDecorView();
        // Home counts as loaded once the Featured spotlight's title appears.
        waitForText(screen, "Featured");
        openDrawer(main);
        for (String item : new String[]{"Home", "Stations", "My Favorites", "Race Fuel", "Promotions", "Invite Friends",
                "Rate the App", "Share the App", "Settings"}) {
            assertNotNull(item, findText(screen, item));
        }
    }

    @Test
    public void afterReopeningAndTurningTheDrawerStillReloadsHome() throws Exception {
        // Fuel types are awaited first so the fuel type dialog has choices to offer.
        waitForFuelTypes();
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class);
        FuelFinderPreferenceUtility.markFirstLoad(closed.get());
        waitForText(closed.setup().get().getWindow().getDecorView(), "Featured");
        // The first instance is fully destroyed so the next controller starts the way the app
        // would after being closed.
        closed.pause().stop().destroy();

        ActivityController<MainActivity> reopened = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() rebuilds the activity the way a configuration change such as a rotation does.
        reopened.recreate();
        MainActivity main = reopened.get();
        waitForText(main.getWindow().getDecorView(), "Featured");
        // The current Home fragment is kept so the check below can show that switching fuel type
        // replaced it with a new instance.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container);
        shadowOf(main).clickMenuItem(R.id.action_switch_fuel_type);
        // Picks index 3 in the fuel type list and confirms with the positive button.
        chooseInDialog(3, DialogInterface.BUTTON_POSITIVE);
        assertNotSame(home, main.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void drawerItemsSwapTheContent() throws Exception {
        MainActivity main = startMain();
        View screen = main.getWindow().getDecorView();

        openDrawer(main);
        clickText(screen, "Stations");
        waitForText(screen, "Recent");
        assertEquals("Stations", main.getSupportActionBar().getTitle());

        openDrawer(main);
        clickText(screen, "My Favorites");
        // The favorites screen sets its title only after it is shown, so the title is polled.
        waitFor("favorites", () -> "My Favorites".equals(main.getSupportActionBar().getTitle()));

        openDrawer(main);
        clickText(screen, "Race Fuel");
        waitForText(screen, "Coming soon");

        openDrawer(main);
        clickText(screen, "Home");
        waitForText(screen, "Featured");
    }

    @Test
    public void drawerSharesRatesAndInvites() throws Exception {
        MainActivity main = startMain();
        View screen = main.getWindow().getDecorView();

        openDrawer(main);
        clickText(screen, "Share the App");
        // Share the App starts an ACTION_SEND intent whose text extra is the app's share message
        // string.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.message_share_app), share.getStringExtra(Intent.EXTRA_TEXT));

        openDrawer(main);
        clickText(screen, "Rate the App");
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(main.getString(R.string.url_fuel_finder_download), rate.getDataString());

        openDrawer(main);
        clickText(screen, "Invite Friends");
        // Invite Friends is started for a result, and the result is fed back below with two
        // invitation ids.
        Intent invite = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", invite.getAction());
        Intent result = new Intent().putExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS", new String[]{"inv-1", "inv-2"});
        shadowOf(main).receiveResult(invite, Activity.RESULT_OK, result);
        // The last event logged through Answers is the one the invite result produced. Its "Ids"
        // attribute holds the id array's list form, "[inv-1, inv-2]".
        AnswersEvent<?> logged = Answers.getInstance().getLoggedEvents().get(Answers.getInstance().getLoggedEvents().size() - 1);
        assertEquals("App Invites", logged.getEventName());
        assertEquals("[inv-1, inv-2]", logged.getAttributes().get("Ids"));
    }

    @Test
    public void drawerHeaderFollowsTheSignedInUser() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        FuelFinderPreferenceUtility.markFirstLoad(controller.get());
        controller.setup();
        View screen = controller.get().getWindow().getDecorView();
        openDrawer(controller.get());
        // Before any user is stored, the header shows the signed-out text.
        waitForText(screen, "Not signed in");

        FuelFinderPreferenceUtility.markUserAuthenticated(controller.get());
        FuelFinderPreferenceUtility.setUserName(controller.get(), "Maria Lopez");
        FuelFinderPreferenceUtility.setAccountType(controller.get(), "Google+");
        // The preferences are written directly, and the lifecycle pass is what makes the header
        // show the stored name and account type.
        controller.pause().stop().restart().start().resume();
        openDrawer(controller.get());
        waitForText(screen, "Maria Lopez");
        waitForText(screen, "Connected via Google+");

        clickText(screen, "Maria Lopez");
        // Tapping the user's name in the header starts ProfileActivity.
        assertEquals(ProfileActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
