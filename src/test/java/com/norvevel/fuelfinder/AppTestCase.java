package com.norvevel.fuelfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvevel.fuelfinder.activities.MainActivity;
import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.server.ApiServer;
import com.norvevel.fuelfinder.testing.FuelFinderTestRunner;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the job tests: the app runs under Robolectric against the API replacement; replies
 * arrive on the main looper, so the tests wait by running it.
 */
@RunWith(FuelFinderTestRunner.class)
public abstract class AppTestCase {

    protected static ApiServer api() {
        return FuelFinderTestRunner.api();
    }

    /**
     * Runs the main looper until the condition holds, or fails after ten seconds.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            // Each round advances the looper by 50 ms, so posted and delayed messages run. The
            // sleep gives the server's threads real time to reply.
            idle();
            Thread.sleep(10);
        }
        // One more idle after the condition holds lets work queued by that same reply run.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Waits until a shown TextView under root has exactly this text, and returns it.
     */
    protected static TextView waitForText(final View root, final String text) throws Exception {
        waitFor("\"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(root, text) != null;
            }
        });
        return findText(root, text);
    }

    /**
     * Taps the shown text, or the first clickable view holding it.
     */
    protected static void clickText(View root, String text) throws Exception {
        View view = waitForText(root, text);
        // Climbs to the first clickable ancestor, such as the card or row holding the label. If
        // none is clickable, the topmost view is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /**
     * Waits for the app start to store the fuel types and choose the default one.
     */
    protected static void waitForFuelTypes() throws Exception {
        // An empty id means the fuel types are not stored yet.
        waitFor("fuel types", () -> !FuelFinderPreferenceUtility.getFuelTypeId(RuntimeEnvironment.getApplication()).isEmpty());
    }

    /**
     * Asks the API replacement directly, as a check of what it holds.
     */
    protected static JsonObject apiGet(String pathAndQuery) throws Exception {
        // The path is appended to the base URL as given, for example "stations/1/prices".
        InputStream in = new URL(api().getBaseUrl() + pathAndQuery).openStream();
        try {
            return new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    /**
     * Posts JSON to the API replacement directly, as another user of the service would.
     */
    protected static void apiPost(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(api().getBaseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(json.getBytes("UTF-8"));
        // Any status other than 200 fails the test. Closing the input stream ends the exchange.
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    /**
     * Taps an item of the shown dialog's list, then one of its buttons.
     */
    protected static void chooseInDialog(int item, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // performItemClick needs a row view, so the adapter builds one for that position. The
        // position also serves as the id.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        // The button is a DialogInterface.BUTTON_* constant.
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Starts the launcher as after the first load, when it shows Home with the drawer.
     */
    protected static MainActivity startMain() {
        FuelFinderPreferenceUtility.markFirstLoad(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Opens the drawer with the toolbar's menu button; the drawer slides while the window draws.
     */
    protected static void openDrawer(MainActivity main) {
        // android.R.id.home is the toolbar's navigation button.
        shadowOf(main).clickMenuItem(android.R.id.home);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        View screen = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Up to 60 frames of 16 ms, about one second of animation. Drawing each frame is what
        // moves the drawer along.
        for (int i = 0; i < 60 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    protected static TextView findText(View root, String text) {
        for (TextView view : textViews(root)) {
            // isShown needs the view and every ancestor to be visible. contentEquals compares only
            // the characters, not styling.
            if (text.contentEquals(view.getText()) && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    protected static List<TextView> textViews(View root) {
        List<TextView> found = new ArrayList<>();
        // Depth first in child order, so findText returns the first match in that order.
        // Subclasses such as Button are included.
        if (root instanceof TextView) {
            found.add((TextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(textViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * AppCompat's TintResources load framework drawables through the JVM's class loader, which
     * fails for the default ProgressBar drawable under Robolectric; inflating one first through
     * the application's resources caches the drawable's constructor for the rest of the run.
     */
    @Before
    public void cacheProgressDrawable() {
        new ProgressBar(RuntimeEnvironment.getApplication());
    }

    /**
     * The buses are app-wide singletons and Robolectric keeps classes between tests, so each test
     * ends by dropping them, and the server forgets what the test posted.
     */
    @After
    public void resetBusesAndServer() throws Exception {
        // These names must match BusProvider's private static fields, or getDeclaredField throws
        // NoSuchFieldException.
        for (String name : new String[]{"restBus", "uiBus"}) {
            Field field = BusProvider.class.getDeclaredField(name);
            field.setAccessible(true);
            // The receiver is null because the fields are static.
            field.set(null, null);
        }
        api().reset();
    }
}
