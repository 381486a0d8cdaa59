// Part of the stand-in for the app's web API (see ApiServer): the stations, prices, fuel types and users it
// serves, and the searching, filtering, sorting, paging, facets and posts computed over them.
package com.norvevel.fuelfinder.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement API's data, loaded from fuelfinder-api-data.json, plus what was posted, and the
 * answers computed from them. Not thread safe: {@link ApiServer} calls it under its lock.
 */
final class ApiData {

    /**
     * One of the two values of the "status" key in every answer that envelope or status builds.
     */
    static final String SUCCESS = "successful";
    static final String ERROR = "error";
    /** The only facet fields the app understands (its R.array.facet_field_ids). */
    static final List<String> FACET_FIELDS = Arrays.asList("station_type_name", "station_features", "station_town");
    /** Station fields accepted in q field queries and fq terms. */
    static final List<String> STATION_FIELDS = Arrays.asList("station_id", "station_name", "station_town",
            "station_city", "station_type_name", "station_features");

    /**
     * The leading slash makes getResourceAsStream look the name up from the classpath root, not
     * from ApiServer's package.
     */
    private static final String DATA_RESOURCE = "/fuelfinder-api-data.json";
    /**
     * 24 × 60 × 60 × 1000 milliseconds, used to turn the data file's fractional daysAgo into an
     * absolute date.
     */
    private static final long DAY_MS = 86_400_000L;
    /**
     * The field name must be lower-case letters and underscores, and the value may span lines
     * (DOTALL). For example, "station_town:Oak\ Hill" gives group 1 "station_town" and group 2
     * "Oak\ Hill". Upper-case field names do not match and are searched as free text.
     */
    private static final Pattern FIELD_QUERY = Pattern.compile("^([a-z_]+):(.*)$", Pattern.DOTALL);
    /**
     * A Solr range "[from TO to]" with non-blank bounds; "to" also matches in lower case. For
     * example, "[NOW-7DAYS TO *]" gives "NOW-7DAYS" and "*".
     */
    private static final Pattern RANGE = Pattern.compile("^\\[\\s*(\\S+)\\s+TO\\s+(\\S+)\\s*\\]$", Pattern.CASE_INSENSITIVE);
    /**
     * For example, "NOW-7DAYS" gives sign "-", count "7" and unit "DAY"; the trailing S is
     * optional, and "now-7days" matches too because of CASE_INSENSITIVE.
     */
    private static final Pattern DATE_MATH = Pattern.compile("^NOW(?:([+-])(\\d+)(YEAR|MONTH|DAY|HOUR|MINUTE)S?)?$", Pattern.CASE_INSENSITIVE);

    // ---- shapes of the data file (filled by Gson) ----

    static final class FuelType { String id, shortName, fullName; }

    static final class StationType { String id, name, status; }

    static final class UserRow { String id, firstName, lastName, displayName; boolean trusted; }

    /**
     * typeId keys into stationTypes; features may be absent in the file, and every reader treats
     * null as no features.
     */
    static final class Station {
        String id, name, address1, address2, town, city, state, country, typeId;
        double lat, lng;
        List<String> features;
        boolean featured;
    }

    /**
     * Gson skips the transient date field, so it is set only by load (from daysAgo) or by
     * postPrices (now).
     */
    static final class Price {
        String id, stationId, fuelTypeId, userId;
        double price, daysAgo;
        transient long date;
    }

    /**
     * The file's top-level object; load calls forEach on each list without a null check, so all
     * five lists must be present.
     */
    static final class FileData {
        List<FuelType> fuelTypes;
        List<StationType> stationTypes;
        List<UserRow> users;
        List<Station> stations;
        List<Price> prices;
    }

    /** A record as the app's PriceRecord reads it: field names are the JSON keys. */
    static final class PriceRecord {
        /**
         * Gson writes these fields under their own names, so renaming one changes the JSON the app
         * receives.
         */
        String id, stationId, stationName, stationAddress1, stationAddress2, stationTown, stationCity,
                stationState, stationCountry, stationGeoLocation;
        List<String> stationFeatures;
        String fuelTypeId, fuelTypeShortName, fuelTypeFullName, priceId;
        double priceValue;
        long priceSubmittedDate;
        String stationTypeId, stationTypeName, stationTypeImage, stationTypeStatus,
                userId, userFirstName, userLastName, userDisplayName;
        Boolean isTrustedUser;
        String userPhotoImage;
    }

    /** One matched station with its chosen price and its distance (NaN without a point). */
    private record Hit(Station station, Price price, double km) {
    }

    /**
     * Insertion order is kept, so fuelTypes() lists the fuel types in data-file order.
     */
    private final Map<String, FuelType> fuelTypes = new LinkedHashMap<>();
    private final Map<String, StationType> stationTypes = new HashMap<>();
    private final Map<String, UserRow> users = new HashMap<>();
    /**
     * Users posted through saveUser, keyed by id. For names, record prefers them over the file's
     * users.
     */
    private final Map<String, Map<String, String>> savedUsers = new HashMap<>();
    /**
     * File order is the order searchPrices and suggestions visit stations; searchPrices later
     * sorts with an id tie-break anyway.
     */
    private final Map<String, Station> stations = new LinkedHashMap<>();
    /**
     * Only ever appended to; latest scans the whole list on each call.
     */
    private final List<Price> prices = new ArrayList<>();
    /**
     * One above the largest loaded id, so posted ids never repeat a file id; every file price id
     * must parse as a long, or load throws.
     */
    private long nextPriceId = 1;

    /** Reads the data file; relative "daysAgo" dates become absolute from now. */
    static ApiData load() {
        InputStream in = ApiServer.class.getResourceAsStream(DATA_RESOURCE);
        // getResourceAsStream answers null rather than throwing when the resource is absent.
        if (in == null) {
            throw new IllegalStateException(DATA_RESOURCE + " is not on the classpath");
        }
        FileData file;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            file = new Gson().fromJson(reader, FileData.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ApiData d = new ApiData();
        // Taken once, so all relative dates share one reference instant.
        long now = System.currentTimeMillis();
        file.fuelTypes.forEach(f -> d.fuelTypes.put(f.id, f));
        file.stationTypes.forEach(t -> d.stationTypes.put(t.id, t));
        file.users.forEach(u -> d.users.put(u.id, u));
        file.stations.forEach(s -> d.stations.put(s.id, s));
        for (Price p : file.prices) {
            // For example, daysAgo 1.5 gives 1.5 × 86,400,000 = 129,600,000 ms before now.
            p.date = now - Math.round(p.daysAgo * DAY_MS);
            d.prices.add(p);
            // For example, ids "7" and "3" leave nextPriceId at 8.
            d.nextPriceId = Math.max(d.nextPriceId, Long.parseLong(p.id) + 1);
        }
        return d;
    }

    /**
     * The LinkedHashMap keeps the keys in the order status, message, data when serialized.
     */
    static Map<String, Object> envelope(String status, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    // ---- GET /prices ----

    /** Searches one record per station (its latest price of the fuel type), sorted, paged, faceted. */
    Map<String, Object> searchPrices(Map<String, String> params) {
        // A blank or missing fuelType becomes null, so latest then takes the newest price of any
        // fuel type.
        String fuelType = blankToNull(params.get("fuelType"));
        Predicate<Hit> query = parseQ(params.get("q"));
        Predicate<Station> filter = parseFilter(params.get("fq"));
        double[] point = parsePoint(params.get("pt"));
        // NaN means no radius limit; a radius is only read when pt parsed to a valid point.
        double radius = point == null ? Double.NaN : parseRadius(params.get("d"));
        // A negative start is clamped to 0, and an unparsable one defaults to 0.
        int start = Math.max(0, intParam(params, "start", 0));
        int rows = intParam(params, "rows", 10);
        // A negative rows becomes 10; rows 0 is kept and gives an empty page while numFound and
        // facets are still computed.
        rows = rows < 0 ? 10 : rows;

        List<Hit> hits = new ArrayList<>();
        for (Station s : stations.values()) {
            // A station without a price of the requested fuel type is left out entirely and is not
            // counted in numFound.
            Price p = latest(s.id, fuelType);
            if (p == null || !filter.test(s)) {
                continue;
            }
            double km = point == null ? Double.NaN : haversineKm(point[0], point[1], s.lat, s.lng);
            Hit hit = new Hit(s, p, km);
            // !(km > radius) passes when either side is NaN, so a missing point or radius filters
            // nothing. With radius 5, a station 4.2 km away passes and one 6.0 km away does not.
            if (query.test(hit) && !(km > radius)) {
                hits.add(hit);
            }
        }
        // Sorting happens after all filtering, so paging below works on the final order.
        hits.sort(comparator(params.get("sort"), point != null));

        // Facets are built from every hit, not just the returned page. TreeSet dedups and sorts
        // the terms, and spaces are escaped so a term such as "station_town:Oak\ Hill" can be sent
        // back unchanged in fq.
        Map<String, List<String>> facets = new LinkedHashMap<>();
        for (String field : FACET_FIELDS) {
            Set<String> terms = new TreeSet<>();
            for (Hit h : hits) {
                for (String v : stationValues(h.station, field)) {
                    terms.add(field + ":" + v.replace(" ", "\\ "));
                }
            }
            facets.put(field, new ArrayList<>(terms));
        }
        List<PriceRecord> page = new ArrayList<>();
        // A long index keeps start + rows from overflowing int, for example when start is 5 and
        // rows is Integer.MAX_VALUE.
        for (long i = start; i < hits.size() && i < (long) start + rows; i++) {
            Hit h = hits.get((int) i);
            page.add(record(h.station, h.price));
        }
        // numFound is the total hit count; page holds at most rows of them, starting at start.
        return envelope(SUCCESS, hits.size() + " station(s) found.", result(hits.size(), start, rows, page, facets));
    }

    private static Map<String, Object> result(long numFound, int start, int rows, List<PriceRecord> list,
                                              Map<String, List<String>> facets) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("numFound", numFound);
        r.put("start", start);
        r.put("rows", rows);
        r.put("resultList", list);
        r.put("facetList", facets);
        return r;
    }

    /** The q parameter: all, featured_stations, field:value, field:(a OR b), a date range or free text. */
    private Predicate<Hit> parseQ(String raw) {
        String q = raw == null ? "" : raw.trim();
        // The empty query and both Solr match-all forms match every hit.
        if (q.isEmpty() || q.equals("*") || q.equals("*:*")) {
            return h -> true;
        }
        if (q.equalsIgnoreCase("featured_stations")) {
            return h -> h.station.featured;
        }
        Matcher m = FIELD_QUERY.matcher(q);
        // price_submitted_date is not in STATION_FIELDS, so it has to be tested before the
        // station-field case.
        if (m.matches() && m.group(1).equals("price_submitted_date")) {
            Matcher r = RANGE.matcher(m.group(2).trim());
            // A "*" bound becomes open: Long.MIN_VALUE as the start, Long.MAX_VALUE as the end.
            Long from = r.matches() ? dateMath(r.group(1), Long.MIN_VALUE) : null;
            Long to = r.matches() ? dateMath(r.group(2), Long.MAX_VALUE) : null;
            // A malformed range or unknown date math matches no hits, rather than all of them.
            if (from == null || to == null) {
                return h -> false;
            }
            return h -> h.price.date >= from && h.price.date <= to;
        }
        // A field name that is neither the date field nor a station field falls through to
        // free-text search, colon included.
        if (m.matches() && STATION_FIELDS.contains(m.group(1))) {
            String field = m.group(1);
            String rest = m.group(2).trim();
            // A parenthesised value is an OR list. For example, "station_town:(Oak\ Hill OR
            // Lakeside)" gives ["Oak Hill", "Lakeside"]; anything else is a single unescaped
            // value.
            List<String> values = rest.startsWith("(") && rest.endsWith(")")
                    ? orValues(rest.substring(1, rest.length() - 1)) : Collections.singletonList(unescape(rest));
            return h -> anyEqual(stationValues(h.station, field), values);
        }
        // Free text: each whitespace-separated word must occur in the joined fields, so words are
        // AND-ed. The newline separator keeps a match inside one field, because a word never
        // contains whitespace.
        String[] words = q.toLowerCase(Locale.ROOT).split("\\s+");
        return h -> {
            Station s = h.station;
            String hay = (s.name + "\n" + s.address1 + "\n" + s.town + "\n" + s.city).toLowerCase(Locale.ROOT);
            for (String w : words) {
                if (!hay.contains(w)) {
                    return false;
                }
            }
            return true;
        };
    }

    /** Solr date math: "*", NOW, NOW-nUNIT(S), NOW+nUNIT(S); null when not understood. */
    private static Long dateMath(String s, long star) {
        // "*" gives the caller's open bound for that side of the range.
        if (s.equals("*")) {
            return star;
        }
        Matcher m = DATE_MATH.matcher(s);
        if (!m.matches()) {
            return null;
        }
        // Uses the system default zone, so adding MONTH or YEAR follows the calendar; for example,
        // NOW-1MONTH on 31 March gives the last day of February.
        ZonedDateTime t = ZonedDateTime.now();
        if (m.group(1) != null) {
            long n = Long.parseLong(m.group(2)) * (m.group(1).equals("-") ? -1 : 1);
            switch (m.group(3).toUpperCase(Locale.ROOT)) {
                case "YEAR": t = t.plusYears(n); break;
                case "MONTH": t = t.plusMonths(n); break;
                case "DAY": t = t.plusDays(n); break;
                case "HOUR": t = t.plusHours(n); break;
                // MINUTE is the only unit left that the pattern allows.
                default: t = t.plusMinutes(n); break;
            }
        }
        return t.toInstant().toEpochMilli();
    }

    /** Splits "3 OR 12" / "Car\ Wash OR Air" / "\"Oak Hill\" OR Lakeside" into unescaped values. */
    private static List<String> orValues(String s) {
        List<String> values = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false, literal = false;
        // The loop runs one past the end with a synthetic space, so the last token is flushed like
        // the others.
        for (int i = 0; i <= s.length(); i++) {
            char c = i < s.length() ? s.charAt(i) : ' ';
            // A backslash takes the next character literally and marks the token as literal, so an
            // escaped "\OR" stays a value. A trailing lone backslash is kept as an ordinary
            // character.
            if (c == '\\' && i + 1 < s.length()) {
                cur.append(s.charAt(++i));
                literal = true;
            } else if (c == '"') {
                quoted = !quoted;
                literal = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                String v = cur.toString();
                // A bare OR or || is a separator and is dropped unless it was escaped or quoted.
                // For example, "\"Oak Hill\" OR Lakeside" gives "Oak Hill" and "Lakeside".
                if (!v.isEmpty() && (literal || !(v.equalsIgnoreCase("OR") || v.equals("||")))) {
                    values.add(v);
                }
                cur.setLength(0);
                literal = false;
            } else {
                cur.append(c);
            }
        }
        return values;
    }

    /** The app's fq: terms "field:value" each ended by '!'; same field OR-ed, fields AND-ed. */
    private Predicate<Station> parseFilter(String fq) {
        Map<String, List<String>> groups = new LinkedHashMap<>();
        if (fq != null) {
            // For example, "station_town:Oak\ Hill!station_town:Lakeside!station_type_name:Truck!"
            // gives town [Oak Hill, Lakeside] and type [Truck]. A station passes when its town
            // matches either value and its type matches Truck.
            for (String term : fq.split("!")) {
                term = term.trim();
                int colon = term.indexOf(':');
                // Skips the empty piece that a trailing '!' leaves after split.
                if (term.isEmpty()) {
                    continue;
                }
                // A term without a colon goes under field "" with the whole term as its value,
                // because substring(colon + 1) with colon -1 starts at 0.
                String field = colon < 0 ? "" : term.substring(0, colon).trim();
                groups.computeIfAbsent(field, k -> new ArrayList<>()).add(unescape(term.substring(colon + 1).trim()));
            }
        }
        return s -> {
            for (Map.Entry<String, List<String>> g : groups.entrySet()) {
                // A group whose field is not a station field, including "", rejects every station,
                // so one such term empties the result.
                if (!STATION_FIELDS.contains(g.getKey()) || !anyEqual(stationValues(s, g.getKey()), g.getValue())) {
                    return false;
                }
            }
            return true;
        };
    }

    private Comparator<Hit> comparator(String sort, boolean havePoint) {
        // Keywords are matched by substring, so "distance asc" and "geodist()" both select
        // distance. The asc/desc direction is not read.
        String s = sort == null ? "" : sort.toLowerCase(Locale.ROOT);
        Comparator<Hit> byId = (a, b) -> compareIds(a.station.id, b.station.id);
        Comparator<Hit> byPrice = Comparator.comparingDouble((Hit h) -> h.price.price);
        if (s.contains("distance") || s.contains("closest") || s.contains("nearest") || s.contains("geodist")) {
            // Without a search point, every km is NaN, so a distance sort falls back to cheapest
            // first.
            return (havePoint ? Comparator.comparingDouble((Hit h) -> h.km) : byPrice).thenComparing(byId);
        }
        if (s.contains("date") || s.contains("updated") || s.contains("recent") || s.contains("newest")) {
            // Negating the date puts the newest price first; ties go to the lower station id.
            return Comparator.comparingLong((Hit h) -> -h.price.date).thenComparing(byId);
        }
        // Any other or missing sort gives cheapest first, ties broken by numeric station id.
        return byPrice.thenComparing(byId);
    }

    // ---- GET /stations/{id}/prices ----

    /** The station's latest price of every fuel type it has, ordered by fuel type full name. */
    Map<String, Object> stationPrices(String stationId) {
        Station s = stations.get(stationId);
        if (s == null) {
            // The data is null here, unlike the success answer.
            return envelope(ERROR, "Unknown station: " + stationId, null);
        }
        List<FuelType> types = new ArrayList<>(fuelTypes.values());
        // Fuel types are sorted case-insensitively by full name, so the records come out in that
        // order.
        types.sort((a, b) -> a.fullName.compareToIgnoreCase(b.fullName));
        List<PriceRecord> list = new ArrayList<>();
        for (FuelType f : types) {
            Price p = latest(s.id, f.id);
            if (p != null) {
                list.add(record(s, p));
            }
        }
        // Returns everything as one page: start 0, rows equal to the count, and no facets.
        return envelope(SUCCESS, list.size() + " price(s) found.",
                result(list.size(), 0, list.size(), list, new LinkedHashMap<>()));
    }

    // ---- GET /fuel-types, GET /suggestions ----

    Map<String, Object> fuelTypes() {
        return envelope(SUCCESS, fuelTypes.size() + " fuel type(s).", new ArrayList<>(fuelTypes.values()));
    }

    /** Station names and towns starting with q, then those containing it; paged. */
    Map<String, Object> suggestions(Map<String, String> params) {
        // A missing or blank q yields no suggestions, but still a success answer.
        String q = params.get("q") == null ? "" : params.get("q").trim().toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>();
        if (!q.isEmpty()) {
            // The case-insensitive set merges names and towns and drops case-only duplicates; for
            // example, "LAKESIDE" is dropped if "Lakeside" was added first.
            Set<String> all = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            for (Station s : stations.values()) {
                all.add(s.name);
                all.add(s.town);
            }
            List<String> contains = new ArrayList<>();
            for (String t : all) {
                String l = t.toLowerCase(Locale.ROOT);
                // Prefix matches come first and other containing matches after, each group in
                // alphabetical order.
                if (l.startsWith(q)) {
                    out.add(t);
                } else if (l.contains(q)) {
                    contains.add(t);
                }
            }
            out.addAll(contains);
        }
        int start = Math.max(0, intParam(params, "start", 0));
        int rows = intParam(params, "rows", 10);
        rows = rows < 0 ? 10 : rows;
        // from is clamped to the list size, so subList never throws for a start past the end.
        int from = Math.min(start, out.size());
        int to = (int) Math.min(out.size(), (long) from + rows);
        // Copied, because subList is only a view of out.
        return envelope(SUCCESS, out.size() + " suggestion(s).", new ArrayList<>(out.subList(from, to)));
    }

    // ---- POST /prices, POST /users ----

    /** Stores {stationId, userId, fuelPrices:{fuelTypeId: price}} as new records dated now. */
    Map<String, Object> postPrices(JsonElement body) {
        // Anything other than a JSON object, including a null body, is rejected.
        JsonObject o = body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
        if (o == null) {
            return status(ERROR, "A JSON object {stationId, userId, fuelPrices} is expected.");
        }
        String stationId = str(o, "stationId");
        if (stationId == null || !stations.containsKey(stationId)) {
            return status(ERROR, "Unknown station: " + stationId);
        }
        JsonElement fp = o.get("fuelPrices");
        // An empty fuelPrices object counts as no prices.
        if (fp == null || !fp.isJsonObject() || fp.getAsJsonObject().entrySet().isEmpty()) {
            return status(ERROR, "No fuel prices given.");
        }
        Map<String, Double> values = new LinkedHashMap<>();
        // Every entry is checked before any price is stored, so one bad fuel type or price rejects
        // the whole post.
        for (Map.Entry<String, JsonElement> e : fp.getAsJsonObject().entrySet()) {
            if (!fuelTypes.containsKey(e.getKey())) {
                return status(ERROR, "Unknown fuel type: " + e.getKey());
            }
            double v = number(e.getValue());
            // !(v > 0) rejects zero, negatives and NaN (such as a non-numeric string); infinities
            // are rejected separately.
            if (!(v > 0) || Double.isInfinite(v)) {
                return status(ERROR, "Invalid price for fuel type " + e.getKey() + ": " + e.getValue());
            }
            values.put(e.getKey(), v);
        }
        // userId is optional; when absent, the stored prices carry "".
        String userId = str(o, "userId");
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Double> e : values.entrySet()) {
            Price p = new Price();
            p.id = String.valueOf(nextPriceId++);
            p.stationId = stationId;
            p.fuelTypeId = e.getKey();
            p.userId = userId == null ? "" : userId;
            p.price = e.getValue();
            // All prices of one post share this instant; latest breaks equal dates by list
            // position.
            p.date = now;
            prices.add(p);
        }
        return status(SUCCESS, "Price submitted successfully.");
    }

    /** Stores or replaces a user by id; answers with the stored user. */
    Map<String, Object> saveUser(JsonElement body) {
        JsonObject o = body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
        // str gives non-string values as their JSON text, so a numeric id is accepted.
        String id = o == null ? null : str(o, "id");
        if (id == null || id.trim().isEmpty()) {
            return envelope(ERROR, "The user has no id.", null);
        }
        Map<String, String> user = new LinkedHashMap<>();
        // Only these keys are kept, and absent ones are stored as null.
        for (String key : Arrays.asList("id", "firstName", "lastName", "displayName", "emailAddress", "profileImage",
                "profileCoverImage", "accountType", "defaultFuelType", "status")) {
            user.put(key, str(o, key));
        }
        // Replaces any earlier entry for this id entirely.
        savedUsers.put(id, user);
        return envelope(SUCCESS, "User saved.", user);
    }

    // ---- helpers ----

    /** The station's latest price of the fuel type (any type when null); later posts win ties. */
    private Price latest(String stationId, String fuelTypeId) {
        Price best = null;
        for (Price p : prices) {
            // Because of >=, a later entry in the list wins equal dates, and posts are appended.
            // With a null fuelTypeId this returns the station's single newest price of any type.
            if (p.stationId.equals(stationId) && (fuelTypeId == null || p.fuelTypeId.equals(fuelTypeId))
                    && (best == null || p.date >= best.date)) {
                best = p;
            }
        }
        return best;
    }

    private PriceRecord record(Station s, Price p) {
        // The price's fuel type must exist in fuelTypes, since its fields are read below without a
        // null check.
        FuelType f = fuelTypes.get(p.fuelTypeId);
        StationType t = stationTypes.get(s.typeId);
        // A saved user's names win over the data file's user, and missing saved names become "".
        Map<String, String> saved = savedUsers.get(p.userId);
        UserRow u = users.get(p.userId);
        PriceRecord r = new PriceRecord();
        r.id = p.id;
        r.stationId = s.id;
        r.stationName = s.name;
        r.stationAddress1 = s.address1;
        r.stationAddress2 = s.address2 == null ? "" : s.address2;
        r.stationTown = s.town;
        r.stationCity = s.city;
        r.stationState = s.state;
        r.stationCountry = s.country;
        // For example, lat 59.91 and lng 10.75 give "59.91,10.75".
        r.stationGeoLocation = s.lat + "," + s.lng;
        r.stationFeatures = s.features == null ? new ArrayList<>() : new ArrayList<>(s.features);
        r.fuelTypeId = f.id;
        r.fuelTypeShortName = f.shortName;
        r.fuelTypeFullName = f.fullName;
        r.priceId = p.id;
        r.priceValue = p.price;
        r.priceSubmittedDate = p.date;
        r.stationTypeId = s.typeId;
        r.stationTypeName = t == null ? "" : t.name;
        r.stationTypeImage = "";
        r.stationTypeStatus = t == null ? "" : t.status;
        r.userId = p.userId;
        r.userFirstName = saved != null ? nz(saved.get("firstName")) : u != null ? u.firstName : "";
        r.userLastName = saved != null ? nz(saved.get("lastName")) : u != null ? u.lastName : "";
        r.userDisplayName = saved != null ? nz(saved.get("displayName")) : u != null ? u.displayName : "";
        // Trust comes only from the data file's user row; saveUser cannot set it.
        r.isTrustedUser = u != null && u.trusted;
        r.userPhotoImage = "";
        return r;
    }

    /** The station's values of a query/facet field (features give several). */
    private List<String> stationValues(Station s, String field) {
        switch (field) {
            case "station_id": return Collections.singletonList(s.id);
            case "station_name": return Collections.singletonList(s.name);
            case "station_town": return Collections.singletonList(s.town);
            case "station_city": return Collections.singletonList(s.city);
            case "station_type_name":
                StationType t = stationTypes.get(s.typeId);
                return t == null ? Collections.<String>emptyList() : Collections.singletonList(t.name);
            // Gives the station's own list, not a copy.
            case "station_features": return s.features == null ? Collections.<String>emptyList() : s.features;
            default: return Collections.emptyList();
        }
    }

    private static boolean anyEqual(List<String> have, List<String> wanted) {
        for (String h : have) {
            for (String w : wanted) {
                // The comparison ignores case, so "lakeside" matches "Lakeside"; an empty have
                // list never matches.
                if (h.equalsIgnoreCase(w)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Removes Solr backslash escapes ("Car\ Wash" -> "Car Wash") and surrounding quotes. */
    private static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
            }
            b.append(c);
        }
        String v = b.toString().trim();
        // For example, "\"Oak Hill\"" gives Oak Hill, while a lone quote character is kept as it
        // is.
        return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
    }

    private static double[] parsePoint(String pt) {
        if (pt == null) {
            return null;
        }
        // The -1 limit keeps empty parts, so "59.9," splits into two parts and then fails to
        // parse.
        String[] parts = pt.split(",", -1);
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            // Coordinates outside ±90 latitude or ±180 longitude count as no point.
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Radius in km; NaN (no radius filter) when missing, unparsable or negative. */
    private static double parseRadius(String d) {
        try {
            double km = Double.parseDouble(d.trim());
            return km >= 0 ? km : Double.NaN;
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        // Uses a 6371 km Earth radius; min(1, ...) keeps rounding from pushing asin out of its
        // domain. For example, one degree of latitude gives 6371 × π / 180 ≈ 111.19 km.
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static int compareIds(String a, String b) {
        try {
            // Numeric ids compare as numbers, so "9" comes before "10"; if either id is not a
            // number, both compare as strings.
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static int intParam(Map<String, String> params, String name, int dflt) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static double number(JsonElement e) {
        try {
            // A JSON string is parsed as a number; text that does not parse, such as "abc", gives
            // NaN, and so does an object or array.
            return e != null && e.isJsonPrimitive() ? e.getAsDouble() : Double.NaN;
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // JSON null counts as absent; objects and arrays come back as their JSON text.
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /**
     * Like envelope but without a data key; used by postPrices.
     */
    private static Map<String, Object> status(String status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        return m;
    }

    private static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
