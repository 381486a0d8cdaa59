/*
 * Run on its own as a single test, it drives the app under Robolectric on a fixed 360 by 640 dp
 * xhdpi screen with native graphics, so the window can be drawn into a real bitmap. It follows the
 * chain of started activities, runs the looper long enough for server replies, then dumps the
 * visible texts and a PNG.
 */
package com.norvevel.fuelfinder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvevel.fuelfinder.activities.MainActivity;
import com.norvevel.fuelfinder.testing.FuelFinderTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the API replacement, then the app the way Android does
 * (the application, then the launcher activity, then each activity the app starts next), runs the
 * main looper until the replies are in, prints the texts on screen and writes a PNG of the window
 * to target/start-screen.png. Not part of the test run.
 */
@RunWith(FuelFinderTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        System.out.println("API replacement: " + FuelFinderTestRunner.api().getBaseUrl());
        // Same step as AppTestCase's cacheProgressDrawable: inflating a ProgressBar first lets
        // later ones load their drawable.
        new ProgressBar(RuntimeEnvironment.getApplication());

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next;
        // Stops when nothing more was started, or at an intent without a component, such as an
        // implicit one that no activity of the app handles.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            System.out.println("Started " + next.getComponent().getShortClassName());
            // The started intent is passed to the new activity so its extras reach it, as they
            // would on a device.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        // Sixty rounds advance the looper by 3 s in total, while the 20 ms sleeps give at least
        // 1.2 s of real time for replies coming from other threads.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(decor);

        // The bitmap takes the decor view's laid-out size; 360 by 640 dp at xhdpi's 2x density is
        // 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The build.dir system property picks the output folder, falling back to target relative
        // to the working directory.
        File out = new File(System.getProperty("build.dir", "target"), "start-screen.png");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            // compress returns false when writing fails, which fails the run; PNG is lossless, so
            // the quality 100 has no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        } finally {
            stream.close();
        }
        System.out.println("Window written to " + out.getAbsolutePath());
    }

    private static void print(View view) {
        // A hidden view skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews print nothing, and a TextView is not a ViewGroup, so their branch ends
        // here.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                print(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }
}
