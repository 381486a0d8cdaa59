package com.norvevel.fuelfinder.model.entities.request;

import java.util.Map;

/**
 * Prices a user submits for one station, keyed by fuel type id.
 */
public class PriceUpdateRequest {

    private String stationId;
    private String userId;
    /**
     * Fuel type id to price. Gson writes these field names as the JSON keys, so renaming one
     * changes what the server receives.
     */
    private Map<String, Float> fuelPrices;

    public PriceUpdateRequest(String stationId, String userId, Map<String, Float> fuelPrices) {
        this.stationId = stationId;
        this.userId = userId;
        this.fuelPrices = fuelPrices;
    }
}
