/*
 * Declares the data operations the app can ask for: searching and paging price records, term
 * suggestions, saving prices and users, fuel types and station detail. Every method returns void,
 * so no result comes back through the call itself.
 */
package com.norvevel.fuelfinder.model;

import com.norvevel.fuelfinder.model.entities.User;
import com.norvevel.fuelfinder.model.entities.request.PriceUpdateRequest;

public interface DataSource {

    void search(String query, String sort, String filters, String fuelType, String pt, String d);
    void browse(String query, String sort, String filters, String fuelType, String pt, String d, int start, int rows);
    void suggestions(String term, int start, int rows);
    void savePrices(PriceUpdateRequest requestEntity);
    void getFuelTypes();
    void getStationDetail(String stationId);
    void saveUser(User user);
}
