/*
 * Android search suggestion provider that records recent query strings under an authority equal to
 * its fully qualified class name.
 */
package com.norvevel.fuelfinder.providers;

import android.content.SearchRecentSuggestionsProvider;

public class RecentSuggestionsProvider extends SearchRecentSuggestionsProvider {
    /**
     * Moving or renaming the class changes this string, and the manifest entry and any
     * SearchRecentSuggestions built with it must use the same value.
     */
    public static final String AUTHORITY = RecentSuggestionsProvider.class.getName();
    /**
     * Queries-only mode stores each suggestion as a single line, with no second descriptive line.
     */
    public static final int MODE = DATABASE_MODE_QUERIES;

    public RecentSuggestionsProvider() {
        // setupSuggestions runs in the constructor so that authority and mode are set before the
        // provider is queried.
        setupSuggestions(AUTHORITY, MODE);
    }
}
