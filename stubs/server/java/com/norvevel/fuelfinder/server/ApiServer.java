/*
 * Stand-in for the FuelFinder app's web API (see the app's FuelFinderApi), written from the app's
 * callers, for tests and local runs. A plain JDK HTTP server on 127.0.0.1; its data comes from one
 * JSON file (fuelfinder-api-data.json) and everything posted is kept in memory until reset().
 */
package com.norvevel.fuelfinder.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP front of the replacement API: routes requests under /api to {@link ApiData} and writes
 * JSON answers. Start it with {@link #start(int)}; it serves until {@link #stop()}.
 */
public class ApiServer {

    private static final Pattern STATION_PRICES = Pattern.compile("^/api/stations/([^/]+)/prices$");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private ApiData data;

    private ApiServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Binds 127.0.0.1:port (0 = any free port), loads the data file and starts serving. */
    public static ApiServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "fuelfinder-api");
                t.setDaemon(true);
                return t;
            });
            ApiServer api = new ApiServer(http, pool);
            api.data = ApiData.load();
            http.createContext("/", api::handle);
            http.setExecutor(pool);
            http.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot start the API replacement on port " + port, e);
        }
    }

    /** The port actually bound. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The Retrofit base URL, e.g. "http://127.0.0.1:8080/api/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    /** Stops serving at once. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Reloads the data file (fresh relative dates), forgets posts and clears request counts. */
    public synchronized void reset() {
        data = ApiData.load();
        requestCounts.clear();
    }

    /** Requests served for a method and path (no query string) since start or reset. */
    public synchronized int requestCount(String method, String path) {
        Integer n = requestCounts.get(method.toUpperCase() + " " + path);
        return n == null ? 0 : n;
    }

    /** Runs the server on args[0] (default 8080) until the process is killed. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        ApiServer api = start(port);
        System.out.println("API replacement listening on " + api.getBaseUrl());
    }

    /** One answer: HTTP status and the object written as JSON. */
    private record Reply(int code, Object body) {
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath();
            Reply reply;
            try {
                String body = "POST".equals(method) ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : "";
                Map<String, String> params = parseQuery(ex.getRequestURI().getRawQuery());
                synchronized (this) {
                    Integer n = requestCounts.get(method + " " + path);
                    requestCounts.put(method + " " + path, n == null ? 1 : n + 1);
                    reply = route(method, path, params, body);
                }
            } catch (JsonParseException e) {
                reply = new Reply(400, ApiData.envelope(ApiData.ERROR, "Malformed JSON body: " + e.getMessage(), null));
            } catch (IllegalArgumentException e) {
                reply = new Reply(400, ApiData.envelope(ApiData.ERROR, "Bad request: " + e.getMessage(), null));
            } catch (RuntimeException e) {
                reply = new Reply(500, ApiData.envelope(ApiData.ERROR, "Server error: " + e, null));
            }
            byte[] out = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(reply.code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    /** Dispatches one request; called with the lock held. */
    private Reply route(String method, String path, Map<String, String> params, String body) {
        String p = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        boolean get = "GET".equals(method);
        boolean post = "POST".equals(method);
        if (get && p.equals("/api/prices")) {
            return new Reply(200, data.searchPrices(params));
        }
        if (post && p.equals("/api/prices")) {
            return new Reply(200, data.postPrices(parseJson(body)));
        }
        Matcher m = STATION_PRICES.matcher(p);
        if (get && m.matches()) {
            return new Reply(200, data.stationPrices(m.group(1)));
        }
        if (get && p.equals("/api/fuel-types")) {
            return new Reply(200, data.fuelTypes());
        }
        if (get && p.equals("/api/suggestions")) {
            return new Reply(200, data.suggestions(params));
        }
        if (post && p.equals("/api/users")) {
            return new Reply(200, data.saveUser(parseJson(body)));
        }
        return new Reply(404, ApiData.envelope(ApiData.ERROR, "No such endpoint: " + method + " " + path, null));
    }

    private static JsonElement parseJson(String body) {
        return body.trim().isEmpty() ? null : new JsonParser().parse(body);
    }

    /** Decodes a raw query string ('+' = space); the first value of a repeated name wins. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(name, value);
        }
        return params;
    }
}
