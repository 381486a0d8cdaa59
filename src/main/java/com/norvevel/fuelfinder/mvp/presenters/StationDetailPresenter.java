/*
 * Station detail presenter contract: start and stop lifecycle hooks, plus a callback receiving the
 * detail price response.
 */
package com.norvevel.fuelfinder.mvp.presenters;

import com.norvevel.fuelfinder.model.entities.response.DetailPriceRecordResponse;

public interface StationDetailPresenter {

    void onStart();

    void onStop();

    void onStationDetailReceived(final DetailPriceRecordResponse stationPriceResponse);
}
