/*
 * Declares what a search screen must do for a presenter: toggle loading and error states, render
 * price record lists and report whether it is still attached before being updated.
 */
package com.norvevel.fuelfinder.mvp.views;

import com.norvevel.fuelfinder.model.entities.PriceRecord;

import java.util.List;

public interface SearchView{

    void showLoading();

    void hideLoading();

    void showError(String message);

    void hideError();

    void showStationPrices(List<PriceRecord> prices);

    /**
     * Takes the same list type as showStationPrices, so quick update results arrive as price
     * records rather than as a dedicated response object.
     */
    void showQuickPriceUpdateResponse(List<PriceRecord> prices);

    /**
     * @return whether there is a currently active view
     */
    boolean isAttached();
}
