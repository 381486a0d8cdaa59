// Stand-in for the Answers kit (Answers is not available here): keeps each logged event and writes it to Log (tag "Answers"); nothing is sent anywhere.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Event logging kit. */
public class Answers extends Kit {
    public static final String TAG = "Answers";

    private final List<AnswersEvent<?>> events = new ArrayList<AnswersEvent<?>>();

    /** The Answers kit registered with Fabric.with, or null if none was. */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logShare(ShareEvent event) {
        log(event);
    }

    public void logContentView(ContentViewEvent event) {
        log(event);
    }

    public void logCustom(CustomEvent event) {
        log(event);
    }

    public void logLogin(LoginEvent event) {
        log(event);
    }

    /** The events logged so far, oldest first. */
    public synchronized List<AnswersEvent<?>> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<AnswersEvent<?>>(events));
    }

    /**
     * Here events are only kept and logged; the Answers kit sends them to its service.
     */
    private synchronized void log(AnswersEvent<?> event) {
        events.add(event);
        Log.i(TAG, event.toString());
    }
}
