/*
 * Loads price details for one id and pushes them to a StationDetailView through the UI event bus.
 * onStart registers with the bus and then runs a GetStationDetailUsecaseController for the id. The
 * response event reaches onStationDetailReceived, which converts its result list into StationPrice
 * items for the view. onStop unregisters, so calls to onStart and onStop must be paired.
 */
package com.norvevel.fuelfinder.mvp.presenters;

import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.domain.GetStationDetailUsecaseController;
import com.norvevel.fuelfinder.model.entities.response.DetailPriceRecordResponse;
import com.norvevel.fuelfinder.mvp.views.StationDetailView;
import com.norvevel.fuelfinder.utilities.FuelFinderUtility;
import com.squareup.otto.Subscribe;

public class StationDetailPresenterImpl implements StationDetailPresenter {

    private StationDetailView detailView;
    private String id;

    private GetStationDetailUsecaseController stationDetailUsecase;

    public StationDetailPresenterImpl() {

    }

    public StationDetailPresenterImpl(final StationDetailView detailView, final String id) {
        this.detailView = detailView;
        this.id = id;
    }

    @Override
    public void onStart() {
        // Registration happens before the use case runs, so a response posted even during execute
        // still finds this subscriber.
        BusProvider.getUIBusInstance().register(this);

        stationDetailUsecase = new GetStationDetailUsecaseController(id);
        stationDetailUsecase.execute();
    }

    @Override
    public void onStop() {
        // Unregister from the bus
        BusProvider.getUIBusInstance().unregister(this);
    }

    @Override
    @Subscribe
    public void onStationDetailReceived(final DetailPriceRecordResponse stationPriceResponse) {

        // A null response, or one without data, is ignored and leaves the view unchanged.
        if (stationPriceResponse != null && stationPriceResponse.getData() != null) {
            detailView.setPrices(FuelFinderUtility.convertPriceRecordsToStationPrice(stationPriceResponse.getData().getResultList()));
        }
    }
}
