// Stand-in for the Crashlytics kit (Crashlytics is not available here): a kit that does nothing, so Fabric.with(context, new Crashlytics()) runs.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** Crash reporting kit; it reports nothing. */
public class Crashlytics extends Kit {
}
