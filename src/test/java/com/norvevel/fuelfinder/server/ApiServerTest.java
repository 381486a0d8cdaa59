package com.norvevel.fuelfinder.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The API replacement's own rules that the app's filter and price posts rest on.
 */
public class ApiServerTest {

    private static ApiServer server;

    @BeforeClass
    public static void start() {
        server = ApiServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void filterTermsOfOneFieldWidenAndOfTwoFieldsNarrow() throws Exception {
        JsonObject either = prices("station_type_name:Shell!station_type_name:BP!");
        JsonObject both = prices("station_type_name:Shell!station_features:Car\\ Wash!");
        for (JsonElement record : either.getAsJsonArray("resultList")) {
            String brand = record.getAsJsonObject().get("stationTypeName").getAsString();
            assertTrue(brand, brand.equals("Shell") || brand.equals("BP"));
        }
        for (JsonElement record : both.getAsJsonArray("resultList")) {
            assertEquals("Shell", record.getAsJsonObject().get("stationTypeName").getAsString());
            assertTrue(record.getAsJsonObject().get("stationFeatures").toString().contains("Car Wash"));
        }
        assertTrue(either.get("numFound").getAsInt() > prices("station_type_name:Shell!").get("numFound").getAsInt());
        assertTrue(both.get("numFound").getAsInt() < prices("station_type_name:Shell!").get("numFound").getAsInt());
        assertTrue(both.get("numFound").getAsInt() > 0);
    }

    @Test
    public void pricesForAnUnknownStationOrFuelAreRefusedAndNotStored() throws Exception {
        assertEquals("error", post("{\"stationId\": \"99\", \"userId\": \"101\", \"fuelPrices\": {\"1\": 2.5}}"));
        assertEquals("error", post("{\"stationId\": \"2\", \"userId\": \"101\", \"fuelPrices\": {\"1\": 2.5, \"9\": 2.6}}"));
        String regular = get("stations/2/prices").getAsJsonObject("data").toString();
        assertTrue(regular, !regular.contains("2.5"));
        assertEquals("successful", post("{\"stationId\": \"2\", \"userId\": \"101\", \"fuelPrices\": {\"1\": 2.5}}"));
        assertTrue(get("stations/2/prices").getAsJsonObject("data").toString().contains("\"priceValue\":2.5"));
        server.reset();
    }

    private static JsonObject prices(String filter) throws Exception {
        return get("prices?fuelType=1&rows=30&fq=" + URLEncoder.encode(filter, "UTF-8")).getAsJsonObject("data");
    }

    private static JsonObject get(String path) throws Exception {
        return read(new URL(server.getBaseUrl() + path).openStream());
    }

    private static String post(String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "prices").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream out = connection.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        return read(connection.getInputStream()).get("status").getAsString();
    }

    private static JsonObject read(InputStream in) throws Exception {
        try {
            return new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } finally {
            in.close();
        }
    }
}
