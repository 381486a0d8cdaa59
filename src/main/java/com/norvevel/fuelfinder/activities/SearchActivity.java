package com.norvevel.fuelfinder.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.norvevel.fuelfinder.R;
import com.norvevel.fuelfinder.constants.FuelFinderConstants;
import com.norvevel.fuelfinder.fragments.ListStationFragment;
import com.norvevel.fuelfinder.providers.RecentSuggestionsProvider;
import com.norvevel.fuelfinder.utilities.FuelFinderPreferenceUtility;
import com.norvevel.fuelfinder.utilities.FuelFinderUtility;

/**
 * Search results: the stations for a typed query (kept as a recent query) or for a spotlight's
 * query, with the stored sort and filter.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showResults(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showResults(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void showResults(Intent intent) {
        String query;
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
            new SearchRecentSuggestions(this, RecentSuggestionsProvider.AUTHORITY, RecentSuggestionsProvider.MODE)
                    .saveRecentQuery(query, null);
        } else {
            query = intent.getStringExtra(FuelFinderConstants.SEARCH_ARG_SPOTLIGHT_QUERY);
        }
        setTitle(FuelFinderUtility.buildSearchResultsTitleFromQuery(query, this));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ListStationFragment.newInstance(query,
                        FuelFinderPreferenceUtility.getSort(this), FuelFinderPreferenceUtility.getFilters(this)))
                .commit();
    }
}
