/*
 * Asks the REST data source for search suggestions that match a query and relays each
 * SuggestionsResponse from the REST bus to the UI bus. Both constructors register on the REST bus
 * at once. The class never unregisters itself, so it stays subscribed until its owner unregisters
 * it.
 */
package com.norvevel.fuelfinder.domain;

import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.model.DataSource;
import com.norvevel.fuelfinder.model.entities.response.SuggestionsResponse;
import com.norvevel.fuelfinder.model.rest.RestDataSource;
import com.squareup.otto.Subscribe;

public class GetSuggestionsUsecaseController implements GetSuggestionsUsecase {

    /**
     * Every request asks for the first page: start offset 0 and ten rows.
     */
    public static final int DEFAULT_START = 0;
    public static final int DEFAULT_ROWS = 10;

    private String query;

    private SuggestionsResponse response;

    private final DataSource dataSource;

    /**
     * This constructor leaves query null until setQuery is called.
     */
    public GetSuggestionsUsecaseController() {
        this.dataSource = RestDataSource.getInstance();
        BusProvider.getRestBusInstance().register(this);
    }

    public GetSuggestionsUsecaseController(String query) {
        this.dataSource = RestDataSource.getInstance();
        BusProvider.getRestBusInstance().register(this);
        this.query = query;
    }

    public void getSuggestions() {
        // Passes whatever query holds at the moment of the call, so a setQuery made just before
        // takes effect.
        dataSource.suggestions(query, DEFAULT_START, DEFAULT_ROWS);
    }

    @Override
    @Subscribe
    public void onSuggestionsReceived(SuggestionsResponse response) {
        this.response = response;
        sendToPresenter();
    }

    @Override
    public void sendToPresenter() {
        BusProvider.getUIBusInstance().post(response);
    }

    @Override
    public void execute() {
        getSuggestions();
    }

    public String getQuery() {
        return query;
    }

    /**
     * Changing the query between calls lets one registered instance serve one search after
     * another.
     */
    public void setQuery(String query) {
        this.query = query;
    }
}
