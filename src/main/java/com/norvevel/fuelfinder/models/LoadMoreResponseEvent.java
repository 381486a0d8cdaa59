/*
 * Event object carrying a list of StationPrice records, handing back the batch of price records
 * produced in answer to a request for more.
 */
package com.norvevel.fuelfinder.models;

import java.util.List;

public class LoadMoreResponseEvent {

    private List<StationPrice> priceRecords;

    public List<StationPrice> getPriceRecords() {
        return priceRecords;
    }

    public void setPriceRecords(List<StationPrice> priceRecords) {
        this.priceRecords = priceRecords;
    }

    public LoadMoreResponseEvent() {
    }

    public LoadMoreResponseEvent(List<StationPrice> priceRecords) {
        this.priceRecords = priceRecords;
    }
}
