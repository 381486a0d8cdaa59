/*
 * Typed result of price listing requests; copying is delegated wholly to the superclass.
 */
package com.norvevel.fuelfinder.model.entities.response;

public class PriceRecordResponse extends ApiResponse {

    public PriceRecordResponse() {
    }

    public PriceRecordResponse(PriceRecordResponse copy) {
        super(copy);
    }
}
