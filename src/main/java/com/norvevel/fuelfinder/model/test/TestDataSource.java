/*
 * Supplies a DataSource on which every operation does nothing, reached through a lazily created
 * shared instance.
 */
package com.norvevel.fuelfinder.model.test;

import com.norvevel.fuelfinder.model.DataSource;
import com.norvevel.fuelfinder.model.entities.User;
import com.norvevel.fuelfinder.model.entities.request.PriceUpdateRequest;

public class TestDataSource implements DataSource {

    /**
     * Public and non-final, so any code can replace or clear it; clearing it makes the next
     * getInstance call build a new one.
     */
    public static TestDataSource INSTANCE;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static TestDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TestDataSource();
        }
        return INSTANCE;
    }

    /**
     * Each override here has an empty body, so calls have no effect and deliver no results.
     */
    @Override
    public void search(String query, String sort, String filter, String fuelType, String pt, String d) {

    }

    @Override
    public void browse(String query, String sort, String filter, String fuelType, String pt, String d, int offset, int limit) {

    }

    @Override
    public void suggestions(String term, int offset, int limit) {

    }

    @Override
    public void savePrices(PriceUpdateRequest requestEntity) {

    }

    @Override
    public void getFuelTypes() {

    }

    @Override
    public void getStationDetail(String stationId) {

    }

    @Override
    public void saveUser(User user) {

    }
}
