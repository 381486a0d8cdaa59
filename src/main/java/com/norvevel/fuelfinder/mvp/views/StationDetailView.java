/*
 * View contract for one station's detail screen, filled field by field by a caller; the interface
 * holds no state, setDefaultPrice pairs a fuel type with its float price and setLastModified pairs
 * a date with its source.
 */
package com.norvevel.fuelfinder.mvp.views;

import com.norvevel.fuelfinder.models.StationPrice;

import java.util.Date;
import java.util.List;

public interface StationDetailView {
    void setName(String stationName);

    void setImage(String stationImageUrl);

    void setStationFeatures(List<String> stationFeatures);

    void setAddress(String stationAddress);

    void setGeoLocation(String stationGeoLocation);

    void setDefaultPrice(String defaultFuelType, float price);

    void setPrices(List<StationPrice> prices);

    void setLastModified(Date lastModifiedDate, String lastModifiedSource);
}
