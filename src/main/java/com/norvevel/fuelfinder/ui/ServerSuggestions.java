/*
 * Connects a SearchView to the suggestion use case in two halves: attach sends every text change
 * to the use case, and show, called with the reply that later arrives, fills the view's suggestion
 * list. attach must run first, since show reads the adapter it installs.
 */
package com.norvevel.fuelfinder.ui;

import android.app.SearchManager;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.SearchView;

import com.norvevel.fuelfinder.domain.GetSuggestionsUsecaseController;
import com.norvevel.fuelfinder.model.entities.response.SuggestionsResponse;

/**
 * The server's suggestions in a search view: what is typed asks for them, their reply fills the
 * suggestion list, and picking one searches for it.
 */
public class ServerSuggestions {

    public static void attach(SearchView searchView, final GetSuggestionsUsecaseController suggestionsUsecase) {
        // The adapter starts with no cursor and maps the suggestion text column to the single text
        // line of each list row.
        searchView.setSuggestionsAdapter(new SimpleCursorAdapter(searchView.getContext(), android.R.layout.simple_list_item_1, null,
                new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1}, new int[]{android.R.id.text1}, 0));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's own handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change, including clearing the field, starts a new request; replies reach
                // the view only through show.
                suggestionsUsecase.setQuery(newText);
                suggestionsUsecase.execute();
                return true;
            }
        });
    }

    public static void show(SearchView searchView, SuggestionsResponse response) {
        // CursorAdapter needs the _ID column; the query column holds the same text so a picked
        // suggestion searches for what it shows.
        MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_QUERY});
        if (response.getData() != null) {
            for (int i = 0; i < response.getData().size(); i++) {
                // The row id is the list position: ["Shell", "Riverton"] gives rows (0, Shell,
                // Shell) and (1, Riverton, Riverton).
                cursor.addRow(new Object[]{i, response.getData().get(i), response.getData().get(i)});
            }
        }
        // A reply with null data still swaps in an empty cursor, which clears the list;
        // changeCursor closes the previous cursor.
        searchView.getSuggestionsAdapter().changeCursor(cursor);
    }
}
