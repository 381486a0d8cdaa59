/*
 * Turns each DataSource call into an asynchronous Retrofit request and posts the outcome on the
 * REST bus, so callers never get a return value and must subscribe for the reply type. One Gson
 * instance, with epoch-millisecond dates, and one API client are built once in the private
 * constructor and shared by every call through the lazily created singleton. Search and browse
 * wrap the shared price reply in their own event types, while the remaining calls post the parsed
 * reply itself through relay. On failure each call posts an instance of the success type carrying
 * ResponseContants.ERROR_MESSAGE_CODE, so a subscriber handles both outcomes in one method.
 */
package com.norvevel.fuelfinder.model.rest;

import android.util.Log;

import com.norvevel.fuelfinder.common.constants.ResponseContants;
import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.constants.FuelFinderConstants;
import com.norvevel.fuelfinder.model.DataSource;
import com.norvevel.fuelfinder.model.entities.User;
import com.norvevel.fuelfinder.model.entities.request.PriceUpdateRequest;
import com.norvevel.fuelfinder.model.entities.response.BrowseResponse;
import com.norvevel.fuelfinder.model.entities.response.DetailPriceRecordResponse;
import com.norvevel.fuelfinder.model.entities.response.FuelTypeResponse;
import com.norvevel.fuelfinder.model.entities.response.PriceRecordResponse;
import com.norvevel.fuelfinder.model.entities.response.QuickPriceUpdateResponse;
import com.norvevel.fuelfinder.model.entities.response.SearchResponse;
import com.norvevel.fuelfinder.model.entities.response.SuggestionsResponse;
import com.norvevel.fuelfinder.model.entities.response.UserResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * Data source backed by the web API. Every reply is posted on the REST bus as the type its
 * subscribers take; a failed request posts the same type with the error status.
 */
public class RestDataSource implements DataSource {

    private static final String TAG = RestDataSource.class.getSimpleName();

    private static RestDataSource instance;

    private final FuelFinderApi api;

    /**
     * Synchronized so two threads calling first at the same time cannot build two clients; later
     * calls return the same instance.
     */
    public static synchronized RestDataSource getInstance() {
        if (instance == null) {
            instance = new RestDataSource();
        }
        return instance;
    }

    private RestDataSource() {
        // Dates arrive as epoch milliseconds, as the station fragments read them.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        // A number such as 1000 becomes a Date one second after the epoch; a value
                        // that is not a JSON primitive makes Gson's getAsJsonPrimitive throw
                        // instead.
                        return new Date(json.getAsJsonPrimitive().getAsLong());
                    }
                })
                .create();
        // Built once here; on Android, Retrofit 1 runs these callbacks on the main thread, which
        // is why the tests wait by running the main looper.
        api = new RestAdapter.Builder()
                .setEndpoint(FuelFinderConstants.API_BASE_URL)
                .setConverter(new GsonConverter(gson))
                .build()
                .create(FuelFinderApi.class);
    }

    /**
     * The API client, for screens that need a reply of their own rather than a bus event.
     */
    public FuelFinderApi getApi() {
        return api;
    }

    @Override
    public void search(String query, String sort, String filters, String fuelType, String pt, String d) {
        // Search always asks for the first page of ten records, start 0 and rows 10; browse is the
        // variant that takes paging from the caller.
        api.getPrices(query, sort, filters, fuelType, pt, d, 0, 10, new Callback<PriceRecordResponse>() {
            @Override
            public void success(PriceRecordResponse priceRecordResponse, Response response) {
                post(new SearchResponse(priceRecordResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                // The failed reply is empty apart from the error status and Retrofit's message, so
                // subscribers must check the status before reading data.
                SearchResponse failed = new SearchResponse();
                failed.setStatus(ResponseContants.ERROR_MESSAGE_CODE);
                failed.setMessage(error.getMessage());
                post(failed);
            }
        });
    }

    @Override
    public void browse(String query, String sort, String filters, String fuelType, String pt, String d, int start, int rows) {
        // Same request as search, but with the caller's start and rows, and posted as a
        // BrowseResponse so browse screens do not receive search results.
        api.getPrices(query, sort, filters, fuelType, pt, d, start, rows, new Callback<PriceRecordResponse>() {
            @Override
            public void success(PriceRecordResponse priceRecordResponse, Response response) {
                post(new BrowseResponse(priceRecordResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                BrowseResponse failed = new BrowseResponse();
                failed.setStatus(ResponseContants.ERROR_MESSAGE_CODE);
                failed.setMessage(error.getMessage());
                post(failed);
            }
        });
    }

    @Override
    public void suggestions(String term, int start, int rows) {
        // The error reply is built before the request is sent and posted unchanged if it fails;
        // its data list stays null.
        SuggestionsResponse failed = new SuggestionsResponse();
        failed.setStatus(ResponseContants.ERROR_MESSAGE_CODE);
        api.getSuggestions(term, start, rows, relay(failed));
    }

    @Override
    public void savePrices(PriceUpdateRequest requestEntity) {
        // Same pattern as suggestions: a status-only QuickPriceUpdateResponse is posted when the
        // submission fails.
        QuickPriceUpdateResponse failed = new QuickPriceUpdateResponse();
        failed.setStatus(ResponseContants.ERROR_MESSAGE_CODE);
        api.postPrices(requestEntity, relay(failed));
    }

    @Override
    public void getFuelTypes() {
        FuelTypeResponse failed = new FuelTypeResponse();
        failed.setStatus(ResponseContants.ERROR_MESSAGE_CODE);
        api.getFuelTypes(relay(failed));
    }

    @Override
    public void getStationDetail(String stationId) {
        DetailPriceRecordResponse failed = new DetailPriceRecordResponse();
        failed.setStatus(ResponseContants.ERROR_MESSAGE_CODE);
        api.getStationDetail(stationId, relay(failed));
    }

    @Override
    public void saveUser(User user) {
        UserResponse failed = new UserResponse();
        failed.setStatus(ResponseContants.ERROR_MESSAGE_CODE);
        api.saveUser(user, relay(failed));
    }

    /**
     * Posts the reply as it came, or the given error reply when the request failed.
     */
    private <T> Callback<T> relay(final T failed) {
        // Each call gets its own callback and error object, so concurrent requests of the same
        // type do not share state; success posts the parsed reply as it is.
        return new Callback<T>() {
            @Override
            public void success(T reply, Response response) {
                post(reply);
            }

            @Override
            public void failure(RetrofitError error) {
                // Only this shared path logs failures; search and browse carry the message in
                // their posted reply instead.
                Log.e(TAG, "Request failed: " + error.getMessage());
                post(failed);
            }
        };
    }

    private void post(Object event) {
        // The bus is fetched from BusProvider on every post rather than kept in a field.
        BusProvider.getRestBusInstance().post(event);
    }
}
