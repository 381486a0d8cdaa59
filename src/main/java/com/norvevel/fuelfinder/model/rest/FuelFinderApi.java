/*
 * Declares the REST endpoints for Retrofit, which builds an implementation that sends each request
 * in the background and hands the parsed body to the given Callback. Each path is relative to the
 * endpoint the adapter is built with.
 */
package com.norvevel.fuelfinder.model.rest;

import com.norvevel.fuelfinder.model.entities.User;
import com.norvevel.fuelfinder.model.entities.request.PriceUpdateRequest;
import com.norvevel.fuelfinder.model.entities.response.DetailPriceRecordResponse;
import com.norvevel.fuelfinder.model.entities.response.FuelTypeResponse;
import com.norvevel.fuelfinder.model.entities.response.PriceRecordResponse;
import com.norvevel.fuelfinder.model.entities.response.QuickPriceUpdateResponse;
import com.norvevel.fuelfinder.model.entities.response.SuggestionsResponse;
import com.norvevel.fuelfinder.model.entities.response.UserResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface FuelFinderApi {

    /**
     * Fetches a page of price records: start is the offset of the first row and rows the page
     * size, both always sent since they are primitives, while null string filters are left out of
     * the URL.
     */
    @GET("/prices")
    void getPrices(@Query("q") String query,
                   @Query("sort") String sortCriteria,
                   @Query("fq") String filterCriteria,
                   @Query("fuelType") String fuelType,
                   @Query("pt") String location,
                   @Query("d") String distance,
                   @Query("start") int offset,
                   @Query("rows") int limit,
                   Callback<PriceRecordResponse> callback);

    /**
     * Sends the request object as the body, serialized by the adapter's converter; the reply is
     * parsed as a quick price update response.
     */
    @POST("/prices")
    void postPrices(@Body PriceUpdateRequest requestEntity,
                    Callback<QuickPriceUpdateResponse> callback);

    /**
     * Substitutes the station id into the path, so an id of 42 requests /stations/42/prices.
     */
    @GET("/stations/{id}/prices")
    void getStationDetail(@Path("id") String stationId,
                          Callback<DetailPriceRecordResponse> callback);

    @GET("/fuel-types")
    void getFuelTypes(Callback<FuelTypeResponse> callback);

    /**
     * Pages suggestions for a term with the same start and rows scheme as the price listing.
     */
    @GET("/suggestions")
    void getSuggestions(@Query("q") String term,
                        @Query("start") int offset,
                        @Query("rows") int limit,
                        Callback<SuggestionsResponse> callback);

    @POST("/users")
    void saveUser(@Body User user,
                  Callback<UserResponse> callback);
}
