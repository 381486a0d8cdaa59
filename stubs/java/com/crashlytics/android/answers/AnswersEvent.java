// Stand-in for the base of Answers' events (Answers is not available here): an event name plus its attributes in the order they were put.
package com.crashlytics.android.answers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** An Answers event; the chained put methods return the event's own type T. */
public abstract class AnswersEvent<T extends AnswersEvent<T>> {
    private final String eventName;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    protected AnswersEvent(String eventName) {
        this.eventName = eventName;
    }

    /** Adds an attribute chosen by the app. */
    public T putCustomAttribute(String key, String value) {
        return put(key, value);
    }

    @SuppressWarnings("unchecked")
    protected T put(String key, String value) {
        // Keys and values are not checked here, unlike Answers, which validates them.
        attributes.put(key, value);
        return (T) this;
    }

    public String getEventName() {
        return eventName;
    }

    /** The attributes in the order they were put. */
    public Map<String, String> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    /** For example {@code Share {Method=Android Share, Content Name=App}}. */
    @Override
    public String toString() {
        return eventName + " " + attributes;
    }
}
