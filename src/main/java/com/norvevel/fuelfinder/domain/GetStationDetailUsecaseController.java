/*
 * Fetches price details for one station id and relays the DetailPriceRecordResponse from the REST
 * bus to the UI bus.
 */
package com.norvevel.fuelfinder.domain;

import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.model.DataSource;
import com.norvevel.fuelfinder.model.entities.response.DetailPriceRecordResponse;
import com.norvevel.fuelfinder.model.rest.RestDataSource;
import com.squareup.otto.Subscribe;

public class GetStationDetailUsecaseController implements GetStationDetailUsecase {

    private final String id;
    private DetailPriceRecordResponse response;

    private final DataSource dataSource;

    public GetStationDetailUsecaseController(String id) {
        this.id = id;
        this.dataSource = RestDataSource.getInstance();
    }

    public void getStationDetail() {
        // Registering here, just before the request, instead of in the constructor, means the
        // instance listens only while a request is pending.
        BusProvider.getRestBusInstance().register(this);
        dataSource.getStationDetail(id);
    }

    @Subscribe
    @Override
    public void onDetailStationPricesReceived(DetailPriceRecordResponse response) {
        // The response is kept in a field so that sendToPresenter, which takes no argument, can
        // post it.
        this.response = response;
        sendToPresenter();
    }

    @Override
    public void sendToPresenter() {
        BusProvider.getUIBusInstance().post(response);
        // Once unregistered, this instance gets no later detail responses until getStationDetail
        // registers it again.
        BusProvider.getRestBusInstance().unregister(this);
    }

    @Override
    public void execute() {
        getStationDetail();
    }
}
