/*
 * Station detail use case contract: request the details, receive the price record response, then
 * forward it onward.
 */
package com.norvevel.fuelfinder.domain;

import com.norvevel.fuelfinder.model.entities.response.DetailPriceRecordResponse;

public interface GetStationDetailUsecase extends Usecase {

    void getStationDetail();

    void onDetailStationPricesReceived(DetailPriceRecordResponse response);

    void sendToPresenter();
}
