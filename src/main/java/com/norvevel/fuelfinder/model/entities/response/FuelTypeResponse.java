/*
 * Holds a reply's status and its fuel type list; only the status has a setter, which the REST data
 * source uses to build its error reply.
 */
package com.norvevel.fuelfinder.model.entities.response;

import com.norvevel.fuelfinder.model.entities.FuelType;

import java.util.List;

/**
 * The server's list of fuel types.
 */
public class FuelTypeResponse {

    private String status;
    private List<FuelType> data;

    public List<FuelType> getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
