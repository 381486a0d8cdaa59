package com.norvevel.fuelfinder.model.entities.response;

/**
 * The server's answer to submitted prices.
 */
public class QuickPriceUpdateResponse {

    private String status;

    public String getStatus() {
        return status;
    }

    /**
     * Used by RestDataSource to build the error reply it posts when the request fails.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
