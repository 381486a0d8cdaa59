/*
 * Same loading, error and attachment contract as the search view, except that station prices
 * arrive as one Result and quick updates as a typed QuickPriceUpdateResponse.
 */
package com.norvevel.fuelfinder.mvp.views;

import com.norvevel.fuelfinder.model.entities.Result;
import com.norvevel.fuelfinder.model.entities.response.QuickPriceUpdateResponse;

public interface StationPriceView {

    void showLoading();

    void hideLoading();

    void showError(String message);

    void hideError();

    void showStationPrices(Result result);

    void showQuickPriceUpdateResponse(QuickPriceUpdateResponse response);

    /**
     * @return whether there is a currently active view
     */
    boolean isAttached();
}
