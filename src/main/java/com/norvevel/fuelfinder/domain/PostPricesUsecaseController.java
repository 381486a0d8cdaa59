/*
 * Submits one station's fuel prices for a user and relays the QuickPriceUpdateResponse from the
 * REST bus to the UI bus. The constructor builds the request once and registers on the REST bus at
 * once. sendToPresenter unregisters the instance after the first response, so each instance
 * handles one submission.
 */
package com.norvevel.fuelfinder.domain;

import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.model.DataSource;
import com.norvevel.fuelfinder.model.entities.request.PriceUpdateRequest;
import com.norvevel.fuelfinder.model.entities.response.QuickPriceUpdateResponse;
import com.norvevel.fuelfinder.model.rest.RestDataSource;
import com.squareup.otto.Subscribe;

import java.util.Map;

public class PostPricesUsecaseController implements PostPricesUsecase {

    /**
     * Set once at construction, so every call to postPrices sends this same request.
     */
    private PriceUpdateRequest priceUpdateRequest;
    private QuickPriceUpdateResponse response;

    private final DataSource dataSource;

    public PostPricesUsecaseController(String stationId, String userId, Map<String, Float> fuelPrices) {
        this.dataSource = RestDataSource.getInstance();
        this.priceUpdateRequest = new PriceUpdateRequest(stationId, userId, fuelPrices);
        BusProvider.getRestBusInstance().register(this);
    }

    @Override
    public void postPrices() {
        dataSource.savePrices(priceUpdateRequest);
    }

    @Override
    @Subscribe
    public void onResultsReceived(QuickPriceUpdateResponse response) {
        // The response is kept in a field so that sendToPresenter, which takes no argument, can
        // post it.
        this.response = response;
        sendToPresenter();
    }

    @Override
    public void sendToPresenter() {
        BusProvider.getUIBusInstance().post(response);
        // Unregistering after the post stops later price update responses from reaching this instance.
        BusProvider.getRestBusInstance().unregister(this);
    }

    @Override
    public void execute() {
        this.postPrices();
    }
}
