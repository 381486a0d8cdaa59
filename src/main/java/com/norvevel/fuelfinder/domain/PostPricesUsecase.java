/*
 * Price posting use case contract: send the prices, receive the result, then forward it onward.
 */
package com.norvevel.fuelfinder.domain;

import com.norvevel.fuelfinder.model.entities.response.QuickPriceUpdateResponse;

public interface PostPricesUsecase extends Usecase {

    void postPrices();

    void onResultsReceived(QuickPriceUpdateResponse response);

    void sendToPresenter();
}
