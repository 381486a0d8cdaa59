// Stand-in for Answers' CustomEvent (Answers is not available here): an event named by the app with its custom attributes.
package com.crashlytics.android.answers;

/** A custom event; its name is the one given to the constructor. */
public class CustomEvent extends AnswersEvent<CustomEvent> {
    public CustomEvent(String eventName) {
        super(eventName);
    }

    /** For example {@code Custom "App Invites" {Successful=true, Ids=[a, b]}}. */
    @Override
    public String toString() {
        return "Custom \"" + getEventName() + "\" " + getAttributes();
    }
}
