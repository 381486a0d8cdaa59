/*
 * Requests fuel types from the REST data source and relays the answer from the REST bus to the UI
 * bus. The constructor registers on the REST bus, so a FuelTypeResponse posted there calls
 * onFuelTypesReceived. That method stores the response and posts it unchanged to the UI bus. This
 * class never unregisters itself, so it keeps receiving any later fuel type responses.
 */
package com.norvevel.fuelfinder.domain;

import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.model.DataSource;
import com.norvevel.fuelfinder.model.entities.response.FuelTypeResponse;
import com.norvevel.fuelfinder.model.rest.RestDataSource;
import com.squareup.otto.Subscribe;

public class GetFuelTypesUsecaseController implements GetFuelTypesUsecase {

    private FuelTypeResponse response;

    private final DataSource dataSource;

    public GetFuelTypesUsecaseController() {
        this.dataSource = RestDataSource.getInstance();
        BusProvider.getRestBusInstance().register(this);
    }

    @Override
    public void getFuelTypes() {
        dataSource.getFuelTypes();
    }

    @Subscribe
    @Override
    public void onFuelTypesReceived(FuelTypeResponse response) {
        this.response = response;
        sendToPresenter();
    }

    @Override
    public void sendToPresenter() {
        BusProvider.getUIBusInstance().post(response);
    }

    @Override
    public void execute() {
        getFuelTypes();
    }
}
