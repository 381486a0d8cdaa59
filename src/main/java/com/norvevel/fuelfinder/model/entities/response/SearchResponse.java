/*
 * Unlike its siblings, copies status, message and data one by one through setters instead of a
 * superclass copy constructor.
 */
package com.norvevel.fuelfinder.model.entities.response;

public class SearchResponse extends ApiResponse {

    public SearchResponse() {
    }

    public SearchResponse(PriceRecordResponse copy) {
        super();
        setStatus(copy.getStatus());
        setMessage(copy.getMessage());
        setData(copy.getData());
    }
}
