package com.norvevel.fuelfinder;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.server.ApiServer;
import com.norvevel.fuelfinder.testing.FuelFinderTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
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
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            idle();
            Thread.sleep(10);
        }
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

    protected static TextView findText(View root, String text) {
        for (TextView view : textViews(root)) {
            if (text.contentEquals(view.getText()) && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    protected static List<TextView> textViews(View root) {
        List<TextView> found = new ArrayList<>();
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
        for (String name : new String[]{"restBus", "uiBus"}) {
            Field field = BusProvider.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        api().reset();
    }
}
