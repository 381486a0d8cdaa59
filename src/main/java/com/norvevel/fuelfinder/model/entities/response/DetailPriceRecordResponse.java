/*
 * Typed result for station detail requests; copying is left wholly to the superclass.
 */
package com.norvevel.fuelfinder.model.entities.response;

public class DetailPriceRecordResponse extends ApiResponse {

    public DetailPriceRecordResponse() {
    }

    public DetailPriceRecordResponse(PriceRecordResponse copy) {
        super(copy);
    }
}
