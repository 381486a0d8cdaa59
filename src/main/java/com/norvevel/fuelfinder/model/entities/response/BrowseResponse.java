/*
 * Adds no state; its copy constructor passes a price record response to the superclass.
 */
package com.norvevel.fuelfinder.model.entities.response;

public class BrowseResponse extends ApiResponse {

    public BrowseResponse() {
    }

    public BrowseResponse(PriceRecordResponse copy) {
        super(copy);
    }
}
