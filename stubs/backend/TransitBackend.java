/*
 * Stand-in for the app's backend (the "bus" API and the /auth API of the viaauth client), which can't be had here.
 * A small HTTP server on 127.0.0.1 that serves only the endpoints the app's jobs call, with the paths, methods,
 * parameters and JSON shapes of the app's Retrofit interfaces (api/*.kt, app/network/*Api.java,
 * io/belbevia/viaauth/model/network/NetworkInterface.java) and model classes. Its transit data (systems, layers,
 * stops, routes, vehicles, announcements, help center, surveys, update rules, ads, bookable trips) comes from
 * transit-data.json beside this file; users, tokens and per-user data are kept in memory.
 *
 * Wire conventions: a success body is the JSON of the interface's return type itself (no envelope); an error is an
 * HTTP 4xx with {"stat": code, "info": text, "error": {"status": code, "title": ..., "detail": text}}, which reads as
 * StatResultV2 / ErrorResponseV2 / SimpleResponseV2. Logins send "Authorization: Basic base64(account:password)";
 * every other call sends "Authorization: Bearer <token>" (a bare token is accepted too).
 *
 * Start: new TransitBackend().start(0) (0 = a free port), then baseUrl(); or run main() (optional port argument).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TransitBackend {

    private static final String DATA_RESOURCE = "/backend/transit-data.json";
    private static final String DATA_FILE = "stubs/backend/transit-data.json";

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    private long timeShiftMs;

    // Accounts and sessions.
    private final Map<String, User> usersByAccount = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    private static final long TOKEN_LIFETIME_S = 3600;
    private final Map<String, User> refreshTokens = new HashMap<>();
    /** ref_code -> pending action: "verify:<email>", "email:<new email>", "reset". */
    private final Map<String, String[]> refCodes = new HashMap<>();
    private int nextUserId = 1000;
    private int nextAlertId = 1;
    private int nextTicketId = 1;
    private int adSyncs;
    private final Map<String, Integer> seatsTaken = new HashMap<>();

    /** One registered user and everything the server keeps for them. */
    static final class User {
        int id;
        String account;
        String password;
        boolean anonymous;
        final JsonObject profile = new JsonObject();
        final Set<Integer> loggedInSystems = new HashSet<>();
        final List<int[]> hiddenNetworks = new ArrayList<>();
        final List<JsonObject> favorites = new ArrayList<>();
        final Map<Integer, JsonObject> alerts = new LinkedHashMap<>();
        final Map<Integer, JsonObject> tickets = new LinkedHashMap<>();
        /** Passenger details saved from completed bookings, each with "_sln" = "sys/lyr/net" of its route. */
        final List<JsonObject> passengers = new ArrayList<>();
        final Map<String, Integer> topicFlags = new HashMap<>();
        final Map<String, JsonObject> surveyProgress = new HashMap<>();
        final Map<String, Integer> topicVotes = new HashMap<>();
        final List<JsonObject> feedback = new ArrayList<>();
        final Map<String, Integer> adImpressions = new HashMap<>();
        /** "sys/lyr/nod" -> time (ms) of the user's last vehicle request there. */
        final Map<String, Long> vehicleRequests = new HashMap<>();
    }

    /** An HTTP error to send back. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    /** One incoming request. */
    final class Req {
        String method;
        String path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> params = new HashMap<>();
        String authorization;
        JsonElement body = JsonNull.INSTANCE;

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        int qi(String name, int dflt) {
            String v = q(name);
            try {
                return v == null ? dflt : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "bad " + name);
            }
        }

        int pi(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                throw new Fail(400, "bad " + name);
            }
        }

        String ps(String name) {
            return params.get(name);
        }

        JsonObject obj() {
            if (!body.isJsonObject()) throw new Fail(400, "a JSON object body is required");
            return body.getAsJsonObject();
        }

        User user() {
            User u = bearerUser(this);
            if (u == null) throw new Fail(401, "not logged in");
            return u;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Function<Req, Object> handler;

        Route(String method, Pattern pattern, List<String> names, Function<Req, Object> handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    public TransitBackend() {
        this(loadData());
    }

    public TransitBackend(JsonObject data) {
        this.data = data;
        registerRoutes();
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts listening on 127.0.0.1:port (0 = any free port) and returns baseUrl(). */
    public synchronized String start(int port) {
        if (server != null) return baseUrl();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "transit-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The base URL, e.g. http://127.0.0.1:43210/ (ends with a slash, as Retrofit wants). */
    public synchronized String baseUrl() {
        if (server == null) throw new IllegalStateException("not started");
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The emails the server has sent, oldest first, each as its link's pending action: "verify <account>", "reset <account>", "email:<account> <new email>". */
    public final List<String> sentMails = Collections.synchronizedList(new ArrayList<>());

    /** The requests it has been sent, oldest first, each as "METHOD path". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /**
     * Store purchase tokens the server takes as verified Play subscriptions (POST /bus/user/receipts/android); empty
     * unless a test adds one, so every receipt is refused.
     */
    public final Set<String> verifiedPurchaseTokens = Collections.synchronizedSet(new HashSet<>());

    /** Verified receipts by purchase token: product, platform, start, expiry, price; "_linked_to" the account linked. */
    private final Map<String, JsonObject> receipts = new HashMap<>();

    /** Moves the server's clock forward (vehicles, expiry, "after" queries see the later time). */
    public synchronized void advanceTime(long millis) {
        timeShiftMs += millis;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        TransitBackend backend = new TransitBackend();
        System.out.println("Transit backend stand-in listening at " + backend.start(port));
        Thread.currentThread().join();
    }

    private static JsonObject loadData() {
        String override = System.getProperty("backend.data");
        try {
            if (override != null) return parse(Files.newBufferedReader(new File(override).toPath()));
            InputStream in = TransitBackend.class.getResourceAsStream(DATA_RESOURCE);
            if (in != null) return parse(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            // stubs/ is a source root only, so the file is read from the project tree: the working directory or,
            // from target/classes, two levels up.
            File file = new File(DATA_FILE);
            if (!file.exists()) {
                File classes = new File(TransitBackend.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                file = new File(classes.getParentFile().getParentFile(), DATA_FILE);
            }
            return parse(Files.newBufferedReader(file.toPath()));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the backend data " + DATA_FILE, e);
        }
    }

    private static JsonObject parse(Reader reader) throws IOException {
        try (Reader r = reader) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void on(String method, String template, Function<Req, Object> handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(template.substring(last)));
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            req.path = ex.getRequestURI().getRawPath();
            requests.add(req.method + " " + req.path);
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                    req.query.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            req.authorization = ex.getRequestHeaders().getFirst("Authorization");
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                try {
                    req.body = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw new Fail(400, "the body is not JSON");
                }
            }
            Object result;
            synchronized (this) {
                result = dispatch(req);
            }
            out = result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result);
        } catch (Fail f) {
            code = f.code;
            out = error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            out = error(500, String.valueOf(e));
        }
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object dispatch(Req req) {
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(req.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(req.method)) continue;
            // A token that is unknown, logged out or past its hour is refused everywhere but /auth (which refreshes it);
            // a request with no token at all gets the public data.
            if (req.authorization != null && !req.path.startsWith("/auth") && bearerUser(req) == null) {
                throw new Fail(401, "invalid or expired token");
            }
            for (int i = 0; i < r.names.size(); i++) req.params.put(r.names.get(i), decode(m.group(i + 1)));
            return r.handler.apply(req);
        }
        throw new Fail(pathKnown ? 405 : 404, (pathKnown ? "method not allowed: " : "no such endpoint: ") + req.method + " " + req.path);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }

    private static JsonObject error(int code, String info) {
        JsonObject o = stat(code, info);
        JsonObject e = new JsonObject();
        e.addProperty("status", code);
        e.addProperty("title", code >= 500 ? "server error" : "request refused");
        e.addProperty("detail", info);
        o.add("error", e);
        return o;
    }

    private static JsonObject stat(int code, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("stat", code);
        o.addProperty("info", info);
        return o;
    }

    /** SimpleResponseV2: {"status": {"status", "title", "detail"}}. */
    private static JsonObject statusV2(int code, String title, String detail) {
        JsonObject s = new JsonObject();
        s.addProperty("status", code);
        s.addProperty("title", title);
        s.addProperty("detail", detail);
        JsonObject o = new JsonObject();
        o.add("status", s);
        return o;
    }

    /** StatResultV3: {"stat", "info", "detail"}. */
    private static JsonObject statV3(int code, String info, JsonElement detail) {
        JsonObject o = stat(code, info);
        o.add("detail", detail);
        return o;
    }

    // ---------------------------------------------------------------- data helpers

    /** Wall-clock time (read through Instant, so Robolectric's paused clock does not stop the vehicles). */
    private long nowMs() {
        return Instant.now().toEpochMilli() + timeShiftMs;
    }

    private String nowIso() {
        return Instant.ofEpochMilli(nowMs()).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private JsonArray list(String key) {
        JsonElement e = data.get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    private JsonObject section(String key) {
        JsonElement e = data.get(key);
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /** A copy without the server's own "_" keys. */
    private static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
        }
        return c;
    }

    private static JsonArray pubAll(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(pub(o));
        return a;
    }

    private static int num(JsonObject o, String key, int dflt) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? dflt : e.getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static boolean contains(JsonObject o, String text) {
        String needle = text.toLowerCase(Locale.ROOT);
        for (String key : new String[]{"name", "i18n_name", "info", "i18n_info"}) {
            String v = str(o, key);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(needle)) return true;
        }
        return false;
    }

    private JsonObject system(int sid) {
        for (JsonObject s : objects(list("systems"))) if (num(s, "id", -1) == sid) return s;
        throw new Fail(404, "no system " + sid);
    }

    private List<JsonObject> layers(int sid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : objects(list("layers"))) if (num(l, "_sys", -1) == sid) out.add(l);
        return out;
    }

    private JsonObject node(int sid, int nid) {
        for (JsonObject n : objects(list("nodes"))) {
            if (num(n, "sys_id", -1) == sid && num(n, "id", -1) == nid) return n;
        }
        throw new Fail(404, "no node " + sid + "/" + nid);
    }

    private List<JsonObject> nodes(int sid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : objects(list("nodes"))) if (num(n, "sys_id", -1) == sid) out.add(n);
        return out;
    }

    private JsonObject network(int sid, int lid, int netId) {
        for (JsonObject n : objects(list("networks"))) {
            if (num(n, "sys_id", -1) == sid && num(n, "layer_id", -1) == lid && num(n, "id", -1) == netId) return n;
        }
        throw new Fail(404, "no network " + sid + "/" + lid + "/" + netId);
    }

    private List<JsonObject> networks(int sid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : objects(list("networks"))) if (num(n, "sys_id", -1) == sid) out.add(n);
        return out;
    }

    private static List<Integer> stops(JsonObject network) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : network.getAsJsonArray("_stops")) out.add(e.getAsInt());
        return out;
    }

    /** [[layer, id], ...] pairs of a body key (include_networks, include_nodes, exclude_nodes). */
    private static Set<String> pairs(Req req, String key) {
        if (!req.body.isJsonObject() || !req.obj().has(key)) return null;
        Set<String> out = new HashSet<>();
        for (JsonElement e : req.obj().getAsJsonArray(key)) {
            JsonArray p = e.getAsJsonArray();
            out.add(p.get(p.size() - 2).getAsInt() + "/" + p.get(p.size() - 1).getAsInt());
        }
        return out;
    }

    /**
     * The "bound" query: four numbers, two corners, in lat,lng order (lng,lat is detected by range);
     * or three, "distance,lat,lon", a circle of distance metres around the point.
     */
    private static double[] bound(String text) {
        if (text == null) return null;
        String[] parts = text.trim().split("[^0-9.eE+-]+");
        List<Double> v = new ArrayList<>();
        for (String p : parts) if (!p.isEmpty()) v.add(Double.parseDouble(p));
        if (v.size() == 3) return new double[]{v.get(1), v.get(2), v.get(0)};
        if (v.size() < 4) throw new Fail(400, "bad bound " + text);
        boolean latFirst = Math.abs(v.get(0)) <= 90 && Math.abs(v.get(2)) <= 90;
        double la1 = latFirst ? v.get(0) : v.get(1), ln1 = latFirst ? v.get(1) : v.get(0);
        double la2 = latFirst ? v.get(2) : v.get(3), ln2 = latFirst ? v.get(3) : v.get(2);
        return new double[]{Math.min(la1, la2), Math.min(ln1, ln2), Math.max(la1, la2), Math.max(ln1, ln2)};
    }

    private static boolean inBound(double[] b, double lat, double lng) {
        if (b != null && b.length == 3) return meters(b[0], b[1], lat, lng) <= b[2];
        return b == null || (lat >= b[0] && lat <= b[2] && lng >= b[1] && lng <= b[3]);
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double y = Math.sin(Math.toRadians(lng2 - lng1)) * Math.cos(Math.toRadians(lat2));
        double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lng2 - lng1));
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    // ---------------------------------------------------------------- vehicles moving along their routes

    /** The stops a vehicle visits in one cycle: the route's stops, and back again unless it is a ring. */
    private static List<Integer> cycle(JsonObject network) {
        List<Integer> path = stops(network);
        if (!bool(network, "is_path_ring")) {
            for (int i = path.size() - 2; i > 0; i--) path.add(path.get(i));
        }
        return path;
    }

    private JsonObject vehicleNetwork(JsonObject v) {
        return network(num(v, "sys_id", -1), num(v, "layer_id", -1), num(v, "net_id", -1));
    }

    /** Seconds into the vehicle's cycle at the current time. */
    private double phase(JsonObject v, JsonObject network) {
        double segment = num(network, "_segment_s", 120);
        double total = segment * cycle(network).size();
        double t = nowMs() / 1000.0 + num(v, "_offset_s", 0);
        return ((t % total) + total) % total;
    }

    /** The vehicle as the app reads it (Vehicle), placed where it is now between two stops. */
    private JsonObject vehicleNow(JsonObject v) {
        JsonObject network = vehicleNetwork(v);
        List<Integer> path = cycle(network);
        double segment = num(network, "_segment_s", 120);
        double phase = phase(v, network);
        int seg = (int) (phase / segment);
        double frac = (phase - seg * segment) / segment;
        int sid = num(v, "sys_id", -1);
        JsonObject a = node(sid, path.get(seg)), b = node(sid, path.get((seg + 1) % path.size()));
        double alat = a.get("lat").getAsDouble(), alng = a.get("lng").getAsDouble();
        double blat = b.get("lat").getAsDouble(), blng = b.get("lng").getAsDouble();
        JsonObject out = pub(v);
        out.addProperty("lat", alat + (blat - alat) * frac);
        out.addProperty("lng", alng + (blng - alng) * frac);
        out.addProperty("azimuth", bearing(alat, alng, blat, blng));
        out.addProperty("speed", meters(alat, alng, blat, blng) / segment * 3.6);
        out.addProperty("logged_at", nowIso());
        out.addProperty("status", "online");
        out.addProperty("opacity", 1);
        out.addProperty("show_capacity", out.has("capacity_max"));
        out.addProperty("capacity_current", (int) ((phase * 7) % Math.max(1, num(v, "capacity_max", 1))));
        out.addProperty("_next_node", path.get((seg + 1) % path.size()));
        return out;
    }

    /** Seconds until the vehicle next reaches the stop, or -1 if its route does not pass it. */
    private double eta(JsonObject v, int nodeId) {
        JsonObject network = vehicleNetwork(v);
        List<Integer> path = cycle(network);
        double segment = num(network, "_segment_s", 120);
        double total = segment * path.size();
        double phase = phase(v, network);
        double best = -1;
        for (int i = 0; i < path.size(); i++) {
            if (path.get(i) != nodeId) continue;
            double wait = ((i * segment - phase) % total + total) % total;
            if (best < 0 || wait < best) best = wait;
        }
        return best;
    }

    private List<JsonObject> vehicles(int sid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : objects(list("vehicles"))) if (num(v, "sys_id", -1) == sid) out.add(v);
        return out;
    }

    private JsonObject vehicle(int opId, int vid) {
        for (JsonObject v : objects(list("vehicles"))) {
            if (num(v, "id", -1) == vid && (opId < 0 || num(v, "op_id", -1) == opId)) return v;
        }
        throw new Fail(404, "no vehicle " + vid);
    }

    // ---------------------------------------------------------------- accounts

    private User bearerUser(Req req) {
        String h = req.authorization;
        if (h == null) return null;
        String token = h.trim().substring(h.trim().lastIndexOf(' ') + 1);
        Long expiry = tokenExpiry.get(token);
        return expiry != null && expiry > nowMs() ? tokens.get(token) : null;
    }

    /** account and password from "Basic base64(account:password)" or from the body's email/password. */
    private String[] credentials(Req req) {
        String h = req.authorization;
        if (h != null && h.regionMatches(true, 0, "Basic ", 0, 6)) {
            String plain;
            try {
                plain = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new Fail(400, "bad credentials encoding");
            }
            int colon = plain.indexOf(':');
            if (colon < 0) throw new Fail(400, "bad credentials");
            return new String[]{plain.substring(0, colon), plain.substring(colon + 1)};
        }
        if (req.body.isJsonObject() && req.obj().has("email") && req.obj().has("password")) {
            return new String[]{str(req.obj(), "email"), str(req.obj(), "password")};
        }
        throw new Fail(401, "credentials required");
    }

    private User newUser(String account, String password, boolean anonymous) {
        User u = new User();
        u.id = nextUserId++;
        u.account = account.trim().toLowerCase(Locale.ROOT);
        u.password = password;
        u.anonymous = anonymous;
        JsonObject p = u.profile;
        p.addProperty("usr_id", u.id);
        p.addProperty("usr_name", anonymous ? null : u.account);
        p.addProperty("email", anonymous ? null : u.account);
        p.addProperty("is_verify", false);
        p.addProperty("is_email_verify", false);
        p.addProperty("is_set_pw", !anonymous);
        p.addProperty("can_change_email", !anonymous);
        p.addProperty("is_anon_mov", false);
        p.addProperty("has_ever_linked_fan", false);
        p.addProperty("has_pdpa_consent", false);
        p.addProperty("en_first_name", "");
        p.addProperty("en_mid_name", "");
        p.addProperty("en_last_name", "");
        p.addProperty("i18n_id", 0);
        p.add("verification_pending_email", JsonNull.INSTANCE);
        // Default settings (cfg_flag, language) of a new account come from the data file.
        for (Map.Entry<String, JsonElement> e : section("user_defaults").entrySet()) p.add(e.getKey(), e.getValue().deepCopy());
        for (JsonObject t : objects(list("announcement_topics"))) u.topicFlags.put(str(t, "topic_id"), num(t, "tpc_flag", 0));
        usersByAccount.put(u.account, u);
        return u;
    }

    private JsonObject issueToken(User u, String title) {
        String token = "t-" + UUID.randomUUID(), refresh = "r-" + UUID.randomUUID();
        tokens.put(token, u);
        tokenExpiry.put(token, nowMs() + TOKEN_LIFETIME_S * 1000);
        refreshTokens.put(refresh, u);
        long now = nowMs() / 1000;
        JsonObject auth = new JsonObject();
        auth.addProperty("title", title);
        auth.addProperty("status", 200);
        auth.addProperty("permission_level", u.anonymous ? 1 : 2);
        auth.addProperty("detail", u.anonymous ? "anonymous" : "user");
        auth.addProperty("token", token);
        auth.addProperty("refresh_token", refresh);
        auth.addProperty("dv_id", u.id);
        auth.addProperty("user", u.id);
        auth.addProperty("sw_ver_id", 1);
        auth.addProperty("os_ver_id", 2);
        auth.addProperty("issued_at", now);
        auth.addProperty("expire_at", now + TOKEN_LIFETIME_S);
        JsonObject out = new JsonObject();
        out.add("auth", auth);
        return out;
    }

    private String newRefCode(String action, String value) {
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        refCodes.put(code, new String[]{action, value});
        sentMails.add(action + " " + value);
        return code;
    }

    private JsonObject refReply(String info, String code) {
        JsonObject detail = new JsonObject();
        detail.addProperty("ref_code", code);
        return statV3(200, info, detail);
    }

    private static final String[] PROFILE_KEYS = {"en_first_name", "en_mid_name", "en_last_name", "loc_first_name", "loc_mid_name",
            "loc_last_name", "birth_date", "gender", "phone", "ietf_tag", "i18n_id", "cfg_flag", "has_pdpa_consent", "usr_pic_url"};

    private static void copyProfile(JsonObject from, JsonObject to) {
        for (String k : PROFILE_KEYS) if (from.has(k)) to.add(k, from.get(k).deepCopy());
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        authRoutes();
        userRoutes();
        systemRoutes();
        nodeRoutes();
        networkRoutes();
        alertRoutes();
        announcementRoutes();
        bookingRoutes();
        engageRoutes();
    }

    private void authRoutes() {
        on("POST", "/auth/regis", r -> {
            String[] c = credentials(r);
            if (c[0] == null || !c[0].contains("@")) throw new Fail(400, "an email is required");
            if (c[1] == null || c[1].length() < 6) throw new Fail(400, "the password is too short");
            if (usersByAccount.containsKey(c[0].trim().toLowerCase(Locale.ROOT))) throw new Fail(409, "this email is already registered");
            User u = newUser(c[0], c[1], false);
            if (r.body.isJsonObject()) copyProfile(r.obj(), u.profile);
            return refReply("registered; verify the email", newRefCode("verify", u.account));
        });
        on("POST", "/auth/regisAnon", r -> {
            String[] c = credentials(r);
            User u = usersByAccount.get(c[0].trim().toLowerCase(Locale.ROOT));
            if (u == null) u = newUser(c[0], c[1], true);
            else if (!u.password.equals(c[1])) throw new Fail(401, "wrong client secret");
            return issueToken(u, "anonymous user");
        });
        Function<Req, Object> login = r -> {
            String[] c = credentials(r);
            User u = usersByAccount.get(c[0].trim().toLowerCase(Locale.ROOT));
            if (u == null) throw new Fail(404, "no account for this email");
            if (!u.password.equals(c[1])) throw new Fail(401, "wrong password");
            return issueToken(u, "logged in");
        };
        on("POST", "/auth/login", login);
        on("POST", "/auth/login/3p", login);
        on("PUT", "/auth", r -> {
            // The client sends its last (possibly expired) access token and a refresh token derived from it; a token
            // that was issued here and not logged out identifies the user.
            String h = r.authorization == null ? "" : r.authorization.trim();
            User u = tokens.get(h.substring(h.lastIndexOf(' ') + 1));
            String refresh = r.body.isJsonObject() ? str(r.obj(), "refresh_token") : null;
            if (u == null && refresh != null) u = refreshTokens.get(refresh);
            if (u == null) throw new Fail(401, "unknown token");
            return issueToken(u, "token refreshed");
        });
        on("POST", "/auth/logout", r -> {
            User u = r.user();
            tokens.values().removeIf(x -> x == u);
            refreshTokens.values().removeIf(x -> x == u);
            JsonObject auth = new JsonObject();
            auth.addProperty("status", 200);
            auth.addProperty("title", "logged out");
            auth.addProperty("detail", "session closed");
            JsonObject out = new JsonObject();
            out.add("auth", auth);
            return out;
        });
        on("GET", "/auth/activate/resend", r -> {
            String email = r.q("email");
            if (email == null) throw new Fail(400, "email required");
            User u = usersByAccount.get(email.trim().toLowerCase(Locale.ROOT));
            if (u == null) throw new Fail(404, "no account for this email");
            if (bool(u.profile, "is_email_verify")) throw new Fail(409, "already verified");
            return refReply("verification email sent", newRefCode("verify", u.account));
        });
        on("GET", "/auth/resetpassword/request", r -> {
            String email = r.q("email");
            if (email == null) throw new Fail(400, "email required");
            User u = usersByAccount.get(email.trim().toLowerCase(Locale.ROOT));
            if (u == null) throw new Fail(404, "no account for this email");
            return refReply("reset email sent", newRefCode("reset", u.account));
        });
        on("PUT", "/auth/email", r -> {
            User u = r.user();
            String email = str(r.obj(), "email");
            if (email == null || !email.contains("@")) throw new Fail(400, "a valid email is required");
            if (usersByAccount.containsKey(email.trim().toLowerCase(Locale.ROOT))) throw new Fail(409, "this email is already registered");
            u.profile.addProperty("verification_pending_email", email.trim());
            u.profile.addProperty("is_email_verify", false); // the account's email is the pending one until confirmed
            return refReply("confirmation email sent", newRefCode("email:" + u.account, email.trim().toLowerCase(Locale.ROOT)));
        });
        // The pages the emails link to (the app opens them in its web view): verify, confirm a new email, new password.
        on("GET", "/user/verify", r -> {
            String[] action = refCodes.remove(r.q("ref_code") != null ? r.q("ref_code") : String.valueOf(r.q("code")));
            if (action == null) throw new Fail(404, "unknown or used link");
            if (action[0].equals("verify")) {
                User u = usersByAccount.get(action[1]);
                u.profile.addProperty("is_verify", true);
                u.profile.addProperty("is_email_verify", true);
            } else if (action[0].startsWith("email:")) {
                User u = usersByAccount.remove(action[0].substring(6));
                u.account = action[1];
                usersByAccount.put(u.account, u);
                u.profile.addProperty("email", u.account);
                u.profile.addProperty("usr_name", u.account);
                u.profile.add("verification_pending_email", JsonNull.INSTANCE);
                u.profile.addProperty("is_email_verify", true);
                u.profile.addProperty("is_verify", true);
            } else {
                throw new Fail(400, "this link is for a password change");
            }
            return stat(200, "verified");
        });
        Function<Req, Object> changePassword = r -> {
            String code = r.q("ref_code");
            String password = r.q("password");
            if (password == null && r.body.isJsonObject()) password = str(r.obj(), "password");
            String[] action = code == null ? null : refCodes.get(code);
            if (action == null || !action[0].equals("reset")) throw new Fail(404, "unknown or used link");
            if (password == null || password.length() < 6) throw new Fail(400, "the password is too short");
            refCodes.remove(code);
            User u = usersByAccount.get(action[1]);
            u.password = password;
            tokens.values().removeIf(x -> x == u);
            return stat(200, "password changed");
        };
        on("GET", "/user/chgpwd", changePassword);
        on("POST", "/user/chgpwd", changePassword);
    }

    private void userRoutes() {
        on("GET", "/bus/user", r -> pub(r.user().profile));
        on("PUT", "/bus/user", r -> {
            User u = r.user();
            copyProfile(r.obj(), u.profile);
            JsonObject o = new JsonObject();
            o.addProperty("status", 200);
            o.addProperty("info", "profile updated");
            return o;
        });
        on("PUT", "/bus/user/configs/setting", r -> {
            User u = r.user();
            if (!r.obj().has("cfg_flag")) throw new Fail(400, "cfg_flag required");
            u.profile.addProperty("cfg_flag", r.obj().get("cfg_flag").getAsInt());
            return stat(200, "settings saved");
        });
        on("PUT", "/bus/user/data/clear", r -> {
            User u = r.user();
            u.favorites.clear();
            u.hiddenNetworks.clear();
            u.alerts.clear();
            u.passengers.clear();
            return stat(200, "user data cleared");
        });
        on("POST", "/bus/user/reference/migrate", r -> {
            User u = r.user();
            JsonObject body = r.obj();
            // Moves what an anonymous user kept (favourites, hidden routes, alerts) to the logged-in one.
            String name = str(body, "from_anon_usr_name");
            User from = name == null ? null : usersByAccount.get(name.trim().toLowerCase(Locale.ROOT));
            if (from != null && !from.anonymous) throw new Fail(403, "only an anonymous user's data can be moved");
            if (from != null && from != u) {
                u.loggedInSystems.addAll(from.loggedInSystems);
                u.favorites.addAll(from.favorites);
                u.hiddenNetworks.addAll(from.hiddenNetworks);
                u.alerts.putAll(from.alerts);
                from.favorites.clear();
                from.hiddenNetworks.clear();
                from.alerts.clear();
            }
            // The account has taken its anonymous data (or there was none): the app asks no more.
            if (!u.anonymous) u.profile.addProperty("is_anon_mov", true);
            return statusV2(200, "OK", from == null ? "nothing to migrate" : "migrated");
        });
        on("GET", "/bus/user/data/passengers", r -> pubAll(r.user().passengers));
        on("POST", "/bus/user/data/passengers", r -> {
            // The passenger details the user gave on the route "sln" [sys, lyr, net].
            User u = r.user();
            JsonArray sln = r.obj().getAsJsonArray("sln");
            if (sln == null || sln.size() != 3) throw new Fail(400, "sln [system, layer, network] required");
            String key = sln.get(0).getAsInt() + "/" + sln.get(1).getAsInt() + "/" + sln.get(2).getAsInt();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : u.passengers) if (key.equals(str(p, "_sln"))) found.add(p);
            return pubAll(found);
        });
        on("GET", "/bus/user/fan", r -> {
            User u = r.user();
            // The fan is the latest unexpired verified receipt linked to this user, with its product and expiry.
            JsonObject latest = null;
            for (JsonObject k : receipts.values()) {
                if (!u.account.equals(str(k, "_linked_to")) || k.get("exp_ms").getAsLong() <= nowMs()) continue;
                if (latest == null || k.get("exp_ms").getAsLong() > latest.get("exp_ms").getAsLong()) latest = k;
            }
            JsonObject fan = new JsonObject();
            if (latest == null) {
                fan.add("fan", JsonNull.INSTANCE);
                return fan;
            }
            JsonObject f = new JsonObject();
            f.addProperty("prod_id", str(latest, "prod"));
            f.addProperty("exp_at", Instant.ofEpochMilli(latest.get("exp_ms").getAsLong()).truncatedTo(ChronoUnit.SECONDS).toString());
            f.addProperty("expired", false);
            f.addProperty("linked_at", str(latest, "_linked_at"));
            f.addProperty("linked_platform_name", str(latest, "platform"));
            f.addProperty("linked_dv_name", "Robolectric");
            f.addProperty("linked_ref_token", str(latest, "token"));
            f.addProperty("auto_renewing", "true");
            f.addProperty("is_in_free_trial", false);
            if (latest.has("_device")) {
                f.addProperty("activated_platform_name", str(latest, "platform"));
                f.addProperty("activated_dv_unq_code", str(latest, "_device"));
                f.addProperty("activated_dv_name", "Robolectric");
            }
            fan.add("fan", f);
            return fan;
        });
        // The fan receipt check: who a verified receipt is linked to (the app's link modes: 0 nobody, 1 this user,
        // 2 another user, whose email is the info).
        on("POST", "/bus/user/receipts/check/fan", r -> {
            User u = r.user();
            JsonObject k = verifiedReceipt(r);
            String linked = str(k, "_linked_to");
            if (linked == null) return stat(0, null);
            return linked.equals(u.account) ? stat(1, linked) : stat(2, linked);
        });
        for (String path : new String[]{"/bus/user/fan/link/android", "/bus/user/fan/link/hms"}) {
            on("POST", path, r -> {
                User u = r.user();
                JsonObject k = verifiedReceipt(r);
                if (k.get("exp_ms").getAsLong() <= nowMs()) throw new Fail(402, "this subscription has expired");
                if (str(k, "_linked_to") != null && !u.account.equals(str(k, "_linked_to"))) throw new Fail(409, "this purchase is linked to another account");
                k.addProperty("_linked_to", u.account);
                k.addProperty("_linked_at", nowIso());
                return stat(200, "fan linked");
            });
        }
        on("POST", "/bus/user/fan/device", r -> {
            User u = r.user();
            String device = str(r.obj(), "activated_dv_unq_code");
            for (JsonObject k : receipts.values()) {
                if (u.account.equals(str(k, "_linked_to")) && k.get("exp_ms").getAsLong() > nowMs()) {
                    k.addProperty("_device", device);
                    return stat(200, "fan activated");
                }
            }
            throw new Fail(402, "no valid purchase");
        });
        on("POST", "/bus/user/receipts/{xms}", r -> {
            r.user();
            JsonObject k = verifiedReceipt(r);
            // A verified subscription: Google's SubscriptionPurchase fields, priced and timed by its package.
            JsonObject sub = new JsonObject();
            sub.addProperty("startTimeMillis", k.get("start_ms").getAsLong());
            sub.addProperty("expiryTimeMillis", k.get("exp_ms").getAsLong());
            sub.addProperty("autoRenewing", true);
            sub.addProperty("priceCurrencyCode", str(k, "currency"));
            sub.addProperty("priceAmountMicros", k.get("price").getAsLong());
            sub.addProperty("acknowledgementState", 1);
            JsonObject out = new JsonObject();
            out.addProperty("status", 200);
            out.add("info", sub);
            return out;
        });
        on("GET", "/bus/app/packages/{os_name}", r -> {
            JsonElement p = section("packages").get(r.ps("os_name").toLowerCase(Locale.ROOT));
            return p == null ? new JsonArray() : pubAll(objects(p.getAsJsonArray()));
        });
        on("PUT", "/bus/user/xcm/{xcm}/token", r -> {
            User u = r.user();
            u.profile.add("_xcm_" + r.ps("xcm"), r.obj().deepCopy());
            return stat(200, "push token saved");
        });
        // LINE sign-in: a LINE access token can't be checked against LINE from here, so it is always refused, with the
        // access-denied code the app reads from "info" (ThirdPartyLoginResponseCode ACC_DND).
        for (String path : new String[]{"/3p/line/login/fromclient", "/3p/line/loginorbindnew/fromclient", "/3p/line/bindexst/fromclient"}) {
            Function<Req, Object> refuse = r -> {
                throw new Fail(403, "ACC_DND");
            };
            on("GET", path, refuse);
            on("POST", path, refuse);
        }
    }

    private JsonObject systemOut(JsonObject s, User u) {
        JsonObject o = pub(s);
        o.addProperty("is_login", u != null && u.loggedInSystems.contains(num(s, "id", -1)));
        if (u != null && !u.anonymous) o.addProperty("primary_email", u.account);
        return o;
    }

    private JsonObject privateSystemByCode(String code) {
        if (code == null) throw new Fail(400, "a code is required");
        for (JsonObject s : objects(list("systems"))) {
            if (code.equalsIgnoreCase(str(s, "_code")) || code.equals(str(s, "_qr"))) return s;
        }
        throw new Fail(404, "no system has this code");
    }

    private void systemRoutes() {
        on("GET", "/bus/infra/check/feature_update", r -> {
            int os = r.qi("os", 2);
            Integer plt = r.q("plt") == null ? null : r.qi("plt", 0);
            Integer appVer = r.q("app_ver") == null ? null : r.qi("app_ver", 0);
            Integer sdkVer = r.q("sdk_ver") == null ? null : r.qi("sdk_ver", 0);
            JsonArray out = new JsonArray();
            for (JsonObject rule : objects(list("feature_updates"))) {
                if (num(rule, "os", 2) != os) continue;
                if (plt != null && rule.has("plt") && num(rule, "plt", 0) != plt) continue;
                int minSdk = num(rule, "min_sdk_version", 0);
                Integer maxSdk = rule.has("max_sdk_version") && !rule.get("max_sdk_version").isJsonNull() ? num(rule, "max_sdk_version", 0) : null;
                boolean applies = (appVer == null || appVer < num(rule, "app_version", 0))
                        && (sdkVer == null || (sdkVer >= minSdk && (maxSdk == null || sdkVer <= maxSdk)));
                if (appVer != null && !applies) continue;
                JsonObject o = pub(rule);
                o.remove("os");
                o.remove("plt");
                o.addProperty("is_enable", applies);
                out.add(o);
            }
            return out;
        });
        on("GET", "/bus/systems", r -> {
            User u = bearerUser(r);
            // The app asks with limit -1 for every system.
            int limit = r.qi("limit", -1) < 0 ? Integer.MAX_VALUE : r.qi("limit", -1);
            JsonArray out = new JsonArray();
            for (JsonObject s : objects(list("systems"))) {
                boolean visible = bool(s, "is_public") || (u != null && u.loggedInSystems.contains(num(s, "id", -1)));
                if (visible && out.size() < limit) out.add(systemOut(s, u));
            }
            return out;
        });
        on("GET", "/bus/systems/default", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject s : objects(list("systems"))) if (bool(s, "_default")) out.add(systemOut(s, bearerUser(r)));
            return out;
        });
        on("GET", "/bus/systems/banner", r -> section("system_banner").deepCopy());
        on("GET", "/bus/systems/search/banner", r -> section("system_banner").deepCopy());
        on("GET", "/bus/systems/{sid}", r -> {
            JsonObject s = system(r.pi("sid"));
            User u = bearerUser(r);
            if (!bool(s, "is_public") && (u == null || !u.loggedInSystems.contains(r.pi("sid")))) throw new Fail(403, "private system");
            return systemOut(s, u);
        });
        on("GET", "/bus/infra/check", r -> {
            String q = r.q("q");
            JsonArray found = new JsonArray();
            for (JsonObject s : objects(list("systems"))) {
                if (bool(s, "is_public") && (q == null || contains(s, q))) found.add(systemOut(s, bearerUser(r)));
            }
            JsonObject out = new JsonObject();
            out.add("sys", found);
            return out;
        });
        Function<Req, Object> check = r -> {
            JsonObject out = new JsonObject();
            out.add("sys", systemOut(privateSystemByCode(str(r.obj(), "id")), bearerUser(r)));
            return out;
        };
        on("POST", "/bus/infra/check", check);
        on("POST", "/bus/infra/check/qr", check);
        on("GET", "/bus/infra/check/sys/{sid}", r -> {
            int sid = r.pi("sid");
            for (JsonObject g : objects(list("system_groups"))) {
                for (JsonElement id : g.getAsJsonArray("_systems")) {
                    if (id.getAsInt() != sid) continue;
                    JsonObject out = pub(g);
                    JsonArray syss = new JsonArray();
                    for (JsonElement member : g.getAsJsonArray("_systems")) {
                        JsonObject s = system(member.getAsInt());
                        if (bool(s, "is_public") || member.getAsInt() == sid) syss.add(systemOut(s, bearerUser(r)));
                    }
                    out.add("syss", syss);
                    return out;
                }
            }
            throw new Fail(404, "system " + sid + " is in no group");
        });
        on("POST", "/bus/infra/login", r -> {
            User u = r.user();
            JsonObject s = privateSystemByCode(str(r.obj(), "id"));
            u.loggedInSystems.add(num(s, "id", -1));
            return sysAuth(200, "joined " + str(s, "name"), String.valueOf(num(s, "id", -1)));
        });
        on("POST", "/bus/systems/{sys}/login", r -> {
            User u = r.user();
            JsonObject s = system(r.pi("sys"));
            if (!bool(s, "is_public") && !u.loggedInSystems.contains(r.pi("sys"))) throw new Fail(403, "this private system needs its code");
            u.loggedInSystems.add(r.pi("sys"));
            return sysAuth(200, "joined " + str(s, "name"), String.valueOf(r.pi("sys")));
        });
        on("POST", "/bus/systems/{sys}/logout", r -> {
            User u = r.user();
            system(r.pi("sys"));
            if (!u.loggedInSystems.remove(r.pi("sys"))) throw new Fail(404, "not logged in to this system");
            return stat(200, "left the system");
        });
        on("GET", "/bus/systems/{sid}/layers", r -> {
            system(r.pi("sid"));
            return pubAll(layers(r.pi("sid")));
        });
        on("GET", "/bus/mode-shortcuts", r -> {
            boolean withSubsystems = "t".equals(r.q("include_support_subsystem"));
            JsonArray out = new JsonArray();
            for (JsonObject m : objects(list("mode_shortcuts"))) {
                if (bool(m, "_subsystem") && !withSubsystems) continue;
                out.add(pub(m));
            }
            return out;
        });
        on("GET", "/bus/systems/{sys}/subsystems/{subsys}", r -> {
            for (JsonObject s : objects(list("subsystems"))) {
                if (num(s, "sys_id", -1) == r.pi("sys") && num(s, "subsys_id", -1) == r.pi("subsys")) return pub(s);
            }
            throw new Fail(404, "no subsystem");
        });
        on("GET", "/bus/area-tagging/areas", r -> list("areas").deepCopy());
    }

    private static JsonObject sysAuth(int status, String title, String detail) {
        JsonObject a = new JsonObject();
        a.addProperty("status", status);
        a.addProperty("title", title);
        a.addProperty("detail", detail);
        JsonObject out = new JsonObject();
        out.add("sys_auth", a);
        return out;
    }

    // ---------------------------------------------------------------- stops

    /** The node as the app reads it; nod_fav_id is filled for the user's favourites. */
    private JsonObject nodeOut(JsonObject n, User u) {
        JsonObject o = pub(n);
        if (u != null) {
            for (JsonObject f : u.favorites) {
                if (num(f, "sys_id", -1) == num(n, "sys_id", -2) && num(f, "nod_id", -1) == num(n, "id", -2)) {
                    o.addProperty("nod_fav_id", str(f, "nod_fav_id"));
                }
            }
        }
        return o;
    }

    private Set<String> networkNodeKeys(int sid, Set<String> networkPairs) {
        Set<String> out = new HashSet<>();
        for (JsonObject net : networks(sid)) {
            if (!networkPairs.contains(num(net, "layer_id", -1) + "/" + num(net, "id", -1))) continue;
            for (int id : stops(net)) out.add(num(net, "layer_id", -1) + "/" + id);
        }
        return out;
    }

    private JsonArray nodeList(Req r, int sid, Integer layer, String text) {
        system(sid);
        User u = bearerUser(r);
        double[] b = bound(r.q("bound"));
        int limit = r.qi("limit", Integer.MAX_VALUE);
        Set<String> include = pairs(r, "include_nodes"), exclude = pairs(r, "exclude_nodes");
        Set<String> nets = pairs(r, "include_networks");
        Set<String> onNets = nets == null ? null : networkNodeKeys(sid, nets);
        String areas = r.q("areas");
        Integer subsystem = r.q("subsystem") == null ? null : r.qi("subsystem", 0);
        JsonArray out = new JsonArray();
        for (JsonObject n : nodes(sid)) {
            String key = num(n, "layer_id", -1) + "/" + num(n, "id", -1);
            if (layer != null && num(n, "layer_id", -1) != layer) continue;
            if (include != null && !include.contains(key)) continue;
            if (exclude != null && exclude.contains(key)) continue;
            if (onNets != null && !onNets.contains(key)) continue;
            if (text != null && !contains(n, text)) continue;
            if (!inBound(b, n.get("lat").getAsDouble(), n.get("lng").getAsDouble())) continue;
            if (subsystem != null && !String.valueOf(n.get("subsys_ids")).matches(".*\\b" + subsystem + "\\b.*")) continue;
            if (areas != null && !areas.isEmpty() && !inAreas(n.get("areas"), areas)) continue; // "" (no current area): no filter
            if (out.size() >= limit) break;
            out.add(nodeOut(n, u));
        }
        return out;
    }

    private static boolean inAreas(JsonElement tags, String wanted) {
        if (tags == null || !tags.isJsonArray()) return false;
        for (String a : wanted.split(",")) {
            for (JsonElement t : tags.getAsJsonArray()) {
                String id = t.isJsonObject() ? str(t.getAsJsonObject(), "area_id") : t.getAsString();
                if (a.trim().equals(id)) return true;
            }
        }
        return false;
    }

    private void nodeRoutes() {
        on("GET", "/bus/systems/{sid}/nodes/search", r -> {
            if (r.q("q") == null) throw new Fail(400, "q required");
            return nodeList(r, r.pi("sid"), null, r.q("q"));
        });
        on("POST", "/bus/systems/{sid}/nodes/search", r -> {
            if (r.q("q") == null) throw new Fail(400, "q required");
            return nodeList(r, r.pi("sid"), null, r.q("q"));
        });
        on("GET", "/bus/systems/{sid}/nodes", r -> nodeList(r, r.pi("sid"), null, null));
        on("POST", "/bus/systems/{sid}/nodes", r -> nodeList(r, r.pi("sid"), null, null));
        on("POST", "/bus/systems/{sys}/layers/{lyr}/nodes", r -> nodeList(r, r.pi("sys"), r.pi("lyr"), null));
        on("POST", "/bus/links/nodes", r -> {
            // Nodes named by the body: "sln" [[sys, lyr, nod]...] or a favourite's "nod_fav_id".
            User u = bearerUser(r);
            double[] b = bound(r.q("bound"));
            JsonArray out = new JsonArray();
            JsonObject body = r.obj();
            List<int[]> wanted = new ArrayList<>();
            if (body.has("sln")) {
                for (JsonElement e : body.getAsJsonArray("sln")) {
                    JsonArray a = e.getAsJsonArray();
                    wanted.add(new int[]{a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt()});
                }
            }
            String fav = str(body, "nod_fav_id") != null ? str(body, "nod_fav_id") : str(body, "uuid");
            if (fav != null && u != null) {
                for (JsonObject f : u.favorites) {
                    if (fav.equals(str(f, "nod_fav_id"))) wanted.add(new int[]{num(f, "sys_id", -1), num(f, "lyr_id", -1), num(f, "nod_id", -1)});
                }
            }
            for (int[] w : wanted) {
                JsonObject n = node(w[0], w[2]);
                if (inBound(b, n.get("lat").getAsDouble(), n.get("lng").getAsDouble()) && out.size() < r.qi("limit", Integer.MAX_VALUE)) {
                    out.add(nodeOut(n, u));
                }
            }
            return out;
        });
        on("GET", "/bus/systems/{sys}/layers/{lyr}/nodes/{nod}", r -> {
            JsonObject n = node(r.pi("sys"), r.pi("nod"));
            if (num(n, "layer_id", -1) != r.pi("lyr")) throw new Fail(404, "no node on this layer");
            return nodeOut(n, bearerUser(r));
        });
        on("GET", "/bus/systems/{sys}/layers/{lyr}/nodes/{nod}/places", r -> {
            for (JsonObject p : objects(list("node_places"))) {
                if (num(p, "sys_id", -1) == r.pi("sys") && num(p, "lyr_id", -1) == r.pi("lyr") && num(p, "nod_id", -1) == r.pi("nod")) {
                    return pub(p);
                }
            }
            throw new Fail(404, "no place information for this node");
        });
        // Favourite stops.
        on("GET", "/bus/systems/{sys}/nodes/favorites", r -> {
            User u = r.user();
            int sid = r.pi("sys");
            system(sid);
            JsonArray favs = new JsonArray();
            for (JsonObject type : objects(list("favorite_types"))) {
                JsonArray nodes = new JsonArray();
                for (JsonObject f : u.favorites) {
                    if (num(f, "sys_id", -1) == sid && str(type, "fav_typ_id").equals(str(f, "fav_typ_id"))) {
                        nodes.add(nodeOut(node(sid, num(f, "nod_id", -1)), u));
                    }
                }
                JsonObject group = new JsonObject();
                group.add("favs_type", pub(type));
                group.add("nodes", nodes);
                favs.add(group);
            }
            JsonObject out = new JsonObject();
            out.addProperty("sys_id", sid);
            out.add("favs", favs);
            return out;
        });
        on("POST", "/bus/systems/nodes/favorites", r -> {
            User u = r.user();
            JsonObject b = r.obj();
            int sid = num(b, "sys_id", -1), lid = num(b, "lyr_id", -1), nid = num(b, "nod_id", -1);
            String type = str(b, "fav_typ_id");
            JsonObject n = node(sid, nid);
            if (num(n, "layer_id", -1) != lid) throw new Fail(404, "no node on this layer");
            boolean typeKnown = false;
            for (JsonObject t : objects(list("favorite_types"))) typeKnown |= str(t, "fav_typ_id").equals(type);
            if (!typeKnown) throw new Fail(400, "unknown favourite type " + type);
            u.favorites.removeIf(f -> num(f, "sys_id", -1) == sid && num(f, "nod_id", -1) == nid);
            JsonObject f = new JsonObject();
            f.addProperty("nod_fav_id", UUID.randomUUID().toString());
            f.addProperty("sys_id", sid);
            f.addProperty("lyr_id", lid);
            f.addProperty("nod_id", nid);
            f.addProperty("fav_typ_id", type);
            u.favorites.add(f);
            return stat(200, str(f, "nod_fav_id"));
        });
        on("DELETE", "/bus/systems/nodes/favorites/{fav_nod_id}", r -> {
            User u = r.user();
            if (!u.favorites.removeIf(f -> r.ps("fav_nod_id").equals(str(f, "nod_fav_id")))) throw new Fail(404, "no such favourite");
            return stat(200, "favourite removed");
        });
    }

    // ---------------------------------------------------------------- routes (networks), vehicles, hidden routes

    private void networkRoutes() {
        on("GET", "/bus/systems/{sid}/layers/{lid}/nodes/{ndid}/networks", r -> {
            JsonArray out = new JsonArray();
            node(r.pi("sid"), r.pi("ndid"));
            for (JsonObject net : networks(r.pi("sid"))) {
                if (num(net, "layer_id", -1) == r.pi("lid") && stops(net).contains(r.pi("ndid"))) out.add(pub(net));
            }
            return out;
        });
        on("GET", "/bus/systems/{systemId}/networks/search", r -> {
            int sid = r.pi("systemId");
            system(sid);
            String q = r.q("q");
            Integer subsystem = r.q("subsystem") == null ? null : r.qi("subsystem", 0);
            JsonArray out = new JsonArray();
            for (JsonObject net : networks(sid)) {
                if (q != null && !contains(net, q)) continue;
                if (subsystem != null && !String.valueOf(net.get("subsys_ids")).matches(".*\\b" + subsystem + "\\b.*")) continue;
                out.add(pub(net));
            }
            return out;
        });
        on("POST", "/bus/systems/{sid}/networks", r -> {
            int sid = r.pi("sid");
            system(sid);
            Set<String> include = r.body.isJsonObject() ? pairs(r, "include_networks") : null;
            JsonArray out = new JsonArray();
            for (JsonObject net : networks(sid)) {
                if (include == null || include.contains(num(net, "layer_id", -1) + "/" + num(net, "id", -1))) out.add(pub(net));
            }
            return out;
        });
        on("GET", "/bus/systems/{sid}/layers/{lid}/networks/{ntid}", r -> pub(network(r.pi("sid"), r.pi("lid"), r.pi("ntid"))));
        on("GET", "/bus/systems/{sid}/layers/{lid}/networks/{ntid}/nodes", r -> sequence(network(r.pi("sid"), r.pi("lid"), r.pi("ntid")), null));
        // Direction search (DirectionApi): routes between two stops "sys,layer,node" over the networks, riding one network
        // or changing once at a shared stop, fewest stops first; ac=1 keeps air-conditioned networks ("_aircon") only.
        on("GET", "/bus/nav", r -> {
            int[] from = slnd(r.q("source")), to = slnd(r.q("target"));
            boolean aircon = r.qi("ac", 0) == 1;
            int limit = r.qi("limit", 5);
            List<JsonObject> nets = new ArrayList<>();
            if (from[0] == to[0]) {
                for (JsonObject net : networks(from[0])) if (!aircon || bool(net, "_aircon")) nets.add(net);
            }
            List<List<Object[]>> found = new ArrayList<>();
            if (from[2] != to[2]) {
                for (JsonObject a : nets) {
                    List<Integer> direct = ride(a, from[2], to[2]);
                    if (direct != null) found.add(Collections.singletonList(new Object[]{a, direct}));
                }
                for (JsonObject a : nets) {
                    for (JsonObject b : nets) {
                        if (a == b || ride(a, from[2], to[2]) != null || ride(b, from[2], to[2]) != null) continue;
                        List<Object[]> best = null;
                        int bestStops = Integer.MAX_VALUE;
                        for (int x : stops(a)) {
                            if (x == from[2] || x == to[2]) continue;
                            List<Integer> first = ride(a, from[2], x), second = ride(b, x, to[2]);
                            if (first == null || second == null || first.size() + second.size() >= bestStops) continue;
                            bestStops = first.size() + second.size();
                            best = Arrays.asList(new Object[]{a, first}, new Object[]{b, second});
                        }
                        if (best != null) found.add(best);
                    }
                }
            }
            found.sort(Comparator.comparingInt((List<Object[]> legs) -> legs.size())
                    .thenComparingInt(legs -> { int n = 0; for (Object[] l : legs) n += ((List<?>) l[1]).size(); return n; }));
            JsonArray routes = new JsonArray();
            for (List<Object[]> legs : found.subList(0, Math.min(Math.max(limit, 0), found.size()))) {
                JsonArray objects = new JsonArray();
                for (Object[] leg : legs) objects.add(leg((JsonObject) leg[0], (List<?>) leg[1]));
                JsonObject route = new JsonObject();
                route.add("objects", objects);
                routes.add(route);
            }
            JsonObject out = new JsonObject();
            out.add("routes", routes);
            return out;
        });
        on("POST", "/bus/systems/{sid}/vehicles", r -> {
            int sid = r.pi("sid");
            system(sid);
            double[] b = bound(r.q("bound"));
            Set<String> nets = r.body.isJsonObject() ? pairs(r, "include_networks") : null;
            int limit = r.qi("limit", Integer.MAX_VALUE), netLimit = r.qi("netlim", Integer.MAX_VALUE);
            Map<Integer, Integer> perNetwork = new HashMap<>();
            JsonArray out = new JsonArray();
            for (JsonObject v : vehicles(sid)) {
                if (nets != null && !nets.contains(num(v, "layer_id", -1) + "/" + num(v, "net_id", -1))) continue;
                JsonObject now = vehicleNow(v);
                if (!inBound(b, now.get("lat").getAsDouble(), now.get("lng").getAsDouble())) continue;
                int count = perNetwork.merge(num(v, "net_id", -1), 1, Integer::sum);
                if (count > netLimit || out.size() >= limit) continue;
                now.remove("_next_node");
                // Asked around a stop (a circle centred on it), each vehicle whose route passes it carries its ETA there.
                for (JsonObject n : b != null && b.length == 3 ? nodes(sid) : new ArrayList<JsonObject>()) {
                    if (meters(b[0], b[1], n.get("lat").getAsDouble(), n.get("lng").getAsDouble()) > 1) continue;
                    double eta = eta(v, num(n, "id", -1));
                    if (eta >= 0) now.addProperty("aprx_time", Math.round(eta));
                }
                out.add(now);
            }
            return out;
        });
        on("POST", "/bus/systems/{sid}/layers/{lid}/nodes/{ndid}/vehicles", r -> {
            int sid = r.pi("sid"), nid = r.pi("ndid");
            JsonObject n = node(sid, nid);
            int limit = r.qi("limit", Integer.MAX_VALUE), netLimit = r.qi("netlim", Integer.MAX_VALUE);
            int etaLimit = r.qi("etalim", Integer.MAX_VALUE);
            List<JsonObject> coming = new ArrayList<>();
            for (JsonObject v : vehicles(sid)) {
                double eta = eta(v, nid);
                if (eta < 0 || eta > etaLimit) continue;
                JsonObject now = vehicleNow(v);
                now.remove("_next_node");
                now.addProperty("aprx_time", Math.round(eta));
                coming.add(now);
            }
            coming.sort((a, b) -> Double.compare(a.get("aprx_time").getAsDouble(), b.get("aprx_time").getAsDouble()));
            Map<Integer, Integer> perNetwork = new HashMap<>();
            JsonArray out = new JsonArray();
            for (JsonObject v : coming) {
                if (perNetwork.merge(num(v, "net_id", -1), 1, Integer::sum) > netLimit || out.size() >= limit) continue;
                out.add(v);
            }
            if (n.has("lat") && out.size() == 0 && r.q("radius") != null) {
                // Nothing comes to the stop itself: vehicles within the radius.
                for (JsonObject v : vehicles(sid)) {
                    JsonObject now = vehicleNow(v);
                    now.remove("_next_node");
                    double d = meters(n.get("lat").getAsDouble(), n.get("lng").getAsDouble(), now.get("lat").getAsDouble(), now.get("lng").getAsDouble());
                    if (d <= r.qi("radius", 0) && out.size() < limit) out.add(now);
                }
            }
            return out;
        });
        on("GET", "/bus/networks/hides", r -> {
            User u = r.user();
            // A negative limit (the app sends -1) asks for the whole list.
            int limit = r.qi("limit", -1);
            JsonArray out = new JsonArray();
            int pos = 0;
            for (int[] h : u.hiddenNetworks) {
                if (limit >= 0 && out.size() >= limit) break;
                JsonObject o = pub(network(h[0], h[1], h[2]));
                o.addProperty("pos", pos++);
                out.add(o);
            }
            return out;
        });
        on("PUT", "/bus/networks/hides", r -> {
            User u = r.user();
            if (!r.obj().has("sln")) throw new Fail(400, "sln required");
            List<int[]> hidden = new ArrayList<>();
            for (JsonElement e : r.obj().getAsJsonArray("sln")) {
                JsonArray a = e.getAsJsonArray();
                int[] h = {a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt()};
                network(h[0], h[1], h[2]);
                hidden.add(h);
            }
            u.hiddenNetworks.clear();
            u.hiddenNetworks.addAll(hidden);
            return statusV2(200, "OK", hidden.size() + " routes hidden");
        });
        on("POST", "/bus/systems/{sys}/layers/{lyr}/nodes/{nod}/rfv", r -> rfv(r, false));
        on("POST", "/bus/systems/{sys}/layers/{lyr}/nodes/{nod}/rfv/dlg", r -> rfv(r, true));
    }

    /** NodeSequence list: the route's stops in order, each with the polyline to the next stop. */
    /** "sys,layer,node" as sent by the direction search. */
    private static int[] slnd(String text) {
        if (text == null) throw new Fail(400, "source and target are required");
        String[] p = text.split(",");
        if (p.length != 3) throw new Fail(400, "bad stop " + text);
        try {
            return new int[]{Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim())};
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad stop " + text);
        }
    }

    /** The stops ridden on a network from one stop to another in its travel order (both ends included), or null. */
    private static List<Integer> ride(JsonObject net, int from, int to) {
        List<Integer> path = cycle(net);
        List<Integer> best = null;
        for (int i = 0; i < path.size(); i++) {
            if (path.get(i) != from) continue;
            List<Integer> leg = new ArrayList<>();
            leg.add(from);
            for (int k = 1; k < path.size(); k++) {
                int stop = path.get((i + k) % path.size());
                leg.add(stop);
                if (stop == to) {
                    if (best == null || leg.size() < best.size()) best = leg;
                    break;
                }
            }
        }
        return best;
    }

    /** One ridden leg as the app reads it (DirectionRouteObject). */
    private JsonObject leg(JsonObject net, List<?> stopIds) {
        int sid = num(net, "sys_id", -1);
        JsonArray seqs = new JsonArray();
        double distance = 0;
        for (int i = 0; i < stopIds.size(); i++) {
            JsonObject n = node(sid, (Integer) stopIds.get(i));
            JsonObject o = pub(n);
            o.addProperty("sequence", i + 1);
            o.addProperty("node_sys_id", sid);
            o.addProperty("node_layer_id", num(n, "layer_id", -1));
            JsonArray line = new JsonArray();
            if (i + 1 < stopIds.size()) {
                JsonObject m = node(sid, (Integer) stopIds.get(i + 1));
                line.add(latLng(n));
                line.add(latLng(m));
                distance += meters(n.get("lat").getAsDouble(), n.get("lng").getAsDouble(), m.get("lat").getAsDouble(), m.get("lng").getAsDouble());
            }
            o.add("arc_polyline", line);
            seqs.add(o);
        }
        JsonArray slnt = new JsonArray();
        slnt.add(sid);
        slnt.add(num(net, "layer_id", -1));
        slnt.add(num(net, "id", -1));
        JsonObject out = new JsonObject();
        out.addProperty("mode", "vehicle");
        out.add("slnt", slnt);
        out.addProperty("distance", (int) Math.round(distance));
        out.add("node_seqs", seqs);
        return out;
    }

    private JsonArray sequence(JsonObject net, int[] fromTo) {
        List<Integer> ids = stops(net);
        int sid = num(net, "sys_id", -1);
        int start = 0, end = ids.size() - 1;
        if (fromTo != null) {
            start = Math.max(0, ids.indexOf(fromTo[0]));
            end = ids.indexOf(fromTo[1]) < 0 ? end : ids.indexOf(fromTo[1]);
        }
        JsonArray out = new JsonArray();
        for (int i = start; i <= end; i++) {
            JsonObject n = node(sid, ids.get(i));
            JsonObject o = pub(n);
            o.addProperty("sequence", i + 1);
            o.addProperty("node_sys_id", sid);
            o.addProperty("node_layer_id", num(n, "layer_id", -1));
            JsonArray line = new JsonArray();
            int next = i + 1 < ids.size() ? i + 1 : (bool(net, "is_path_ring") ? 0 : -1);
            if (next >= 0) {
                JsonObject m = node(sid, ids.get(next));
                line.add(latLng(n));
                line.add(latLng(m));
            }
            o.add("arc_polyline", line);
            out.add(o);
        }
        return out;
    }

    private static JsonArray latLng(JsonObject n) {
        JsonArray p = new JsonArray();
        p.add(n.get("lat"));
        p.add(n.get("lng"));
        return p;
    }

    private Object rfv(Req r, boolean dialogOnly) {
        User u = r.user();
        int sid = r.pi("sys"), nid = r.pi("nod");
        JsonObject n = node(sid, nid);
        List<String> routes = new ArrayList<>();
        double soonest = -1;
        for (JsonObject net : networks(sid)) {
            if (!bool(net, "allow_rfv") || !stops(net).contains(nid)) continue;
            routes.add(str(net, "name"));
            for (JsonObject v : vehicles(sid)) {
                if (num(v, "net_id", -1) != num(net, "id", -2)) continue;
                double e = eta(v, nid);
                if (e >= 0 && (soonest < 0 || e < soonest)) soonest = e;
            }
        }
        JsonObject d = new JsonObject();
        if (routes.isEmpty()) {
            d.addProperty("title", "No request service here");
            d.addProperty("desc", "No route at " + str(n, "name") + " takes vehicle requests.");
            d.addProperty("positive_btn", "OK");
            return statV3(200, "not available", d);
        }
        if (!bool(u.profile, "is_verify")) throw new Fail(403, "verify your email first");
        String key = sid + "/" + r.pi("lyr") + "/" + nid;
        Long last = u.vehicleRequests.get(key);
        if (last != null && nowMs() - last < 10 * 60_000L) throw new Fail(429, "you asked for a vehicle here less than 10 minutes ago");
        if (!dialogOnly) u.vehicleRequests.put(key, nowMs());
        d.addProperty("title", dialogOnly ? "Request a vehicle to " + str(n, "name") + "?" : "Request sent");
        d.addProperty("desc", "Routes " + String.join(", ", routes) + "; the next vehicle is about "
                + Math.max(1, Math.round(soonest / 60)) + " min away.");
        d.addProperty("positive_btn", dialogOnly ? "Request" : "OK");
        if (dialogOnly) d.addProperty("negative_btn", "Cancel");
        return statV3(200, dialogOnly ? "confirm" : "requested", d);
    }

    // ---------------------------------------------------------------- alerts

    private JsonObject label(int typeId) {
        for (JsonObject l : objects(list("alert_labels"))) if (num(l, "typ_id", -1) == typeId) return l;
        throw new Fail(404, "no labels for vehicle type " + typeId);
    }

    /** The stored alert with the tracked vehicle's current position, distance and time to the stop. */
    private JsonObject alertNow(JsonObject a) {
        JsonObject o = pub(a);
        if (num(a, "vhc_id", -1) >= 0 && bool(a, "is_act") && !bool(a, "is_end")) {
            JsonObject v = vehicle(num(a, "op_id", -1), num(a, "vhc_id", -1));
            JsonObject now = vehicleNow(v);
            o.add("latest_lat", now.get("lat"));
            o.add("latest_lon", now.get("lng"));
            o.addProperty("aprx_dist", (int) meters(now.get("lat").getAsDouble(), now.get("lng").getAsDouble(), dbl(a, "lat"), dbl(a, "lng")));
            o.addProperty("aprx_time", (int) Math.round(eta(v, num(a, "nod_id", -1))));
            o.add("aprx_node", now.get("_next_node"));
        }
        boolean expired = Instant.parse(str(a, "exp_at")).toEpochMilli() < nowMs();
        o.addProperty("is_exp", expired);
        o.addProperty("srv_cur_timestamp", nowIso());
        return o;
    }

    private static double dbl(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private void alertRoutes() {
        on("GET", "/bus/alerts/labels/vehicles/types/{vhc_typ}", r -> statV3(200, "OK", pub(label(r.pi("vhc_typ")))));
        on("POST", "/bus/systems/{sys}/layers/{lyr}/nodes/{nod}/alerts", r -> {
            User u = r.user();
            int sid = r.pi("sys"), lid = r.pi("lyr"), nid = r.pi("nod");
            JsonObject n = node(sid, nid);
            if (num(n, "layer_id", -1) != lid) throw new Fail(404, "no node on this layer");
            JsonObject b = r.obj();
            int mode = num(b, "mode", 0);
            JsonObject a = new JsonObject();
            a.addProperty("alt_id", nextAlertId++);
            a.addProperty("usr_id", u.id);
            a.addProperty("mode", String.valueOf(mode));
            a.addProperty("add_at", nowIso());
            a.addProperty("mod_at", nowIso());
            a.addProperty("exp_at", Instant.ofEpochMilli(nowMs()).plus(2, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
            a.addProperty("is_act", true);
            a.addProperty("is_end", false);
            a.addProperty("nod_id", nid);
            a.addProperty("nod_sys_id", sid);
            a.addProperty("nod_lyr_id", lid);
            a.addProperty("nod_name", str(n, "name"));
            a.addProperty("nod_i18n_name", str(n, "i18n_name"));
            a.addProperty("nod_info", str(n, "info"));
            a.addProperty("nod_remark", str(n, "remark"));
            a.add("lat", n.get("lat"));
            a.add("lng", n.get("lng"));
            String what;
            if (mode == 1) {
                JsonObject v = vehicle(num(b, "oid", -1), num(b, "vid", -1));
                if (eta(v, nid) < 0) throw new Fail(400, "this vehicle does not pass " + str(n, "name"));
                JsonObject net = vehicleNetwork(v);
                JsonObject lbl = label(num(v, "typ_id", -1));
                for (String k : new String[]{"typ_id", "dflt_when_vhc_lbl", "i18n_when_vhc_lbl", "dflt_arrive_nod_lbl", "i18n_arrive_nod_lbl",
                        "dflt_vhc_typ_name", "i18n_vhc_typ_name"}) {
                    if (lbl.has(k)) a.add(k, lbl.get(k));
                }
                a.addProperty("vhc_typ_emoji_code", str(lbl, "_emoji"));
                a.add("op_id", v.get("op_id"));
                a.add("vhc_id", v.get("id"));
                a.add("vhc_typ_id", v.get("typ_id"));
                a.add("license_plate", v.get("license_plate"));
                a.add("proprietary_id", v.get("proprietary_id"));
                a.add("vhc_name", v.get("license_plate"));
                a.add("net_id", net.get("id"));
                a.add("net_lyr_id", net.get("layer_id"));
                a.add("net_sys_id", net.get("sys_id"));
                a.add("net_name", net.get("name"));
                a.add("net_i18n_name", net.get("i18n_name"));
                a.add("net_info", net.get("info"));
                a.add("net_i18n_info", net.get("i18n_info"));
                what = str(lbl, "dflt_when_vhc_lbl") + " " + str(v, "license_plate") + " " + str(lbl, "dflt_arrive_nod_lbl");
            } else if (mode == 2) {
                what = "When you come near";
            } else {
                throw new Fail(400, "unknown alert mode " + mode);
            }
            u.alerts.put(a.get("alt_id").getAsInt(), a);
            JsonObject d = new JsonObject();
            d.addProperty("title", "Alert set");
            d.addProperty("desc", what + " " + str(n, "name") + ", you get a notification.");
            d.addProperty("positive_btn", "OK");
            // The app shows info as the success banner's text.
            return statV3(200, str(d, "desc"), d);
        });
        on("GET", "/bus/alerts", r -> {
            User u = r.user();
            int limit = r.qi("limit", Integer.MAX_VALUE);
            JsonArray out = new JsonArray();
            for (JsonObject a : u.alerts.values()) if (out.size() < limit) out.add(alertNow(a));
            return out;
        });
        on("PUT", "/bus/alerts/{alt}", r -> {
            User u = r.user();
            JsonObject a = u.alerts.get(r.pi("alt"));
            if (a == null) throw new Fail(404, "no such alert");
            JsonObject b = r.obj();
            if (b.has("is_act") && !b.get("is_act").isJsonNull()) a.add("is_act", b.get("is_act"));
            if (b.has("is_end")) {
                a.add("is_end", b.get("is_end"));
                if (b.get("is_end").getAsBoolean()) a.addProperty("end_at", nowIso());
            }
            if (b.has("at_dist")) a.add("latest_at_dist", b.get("at_dist"));
            a.addProperty("mod_at", nowIso());
            return stat(200, "alert updated");
        });
        on("DELETE", "/bus/alerts/{alt}", r -> {
            if (r.user().alerts.remove(r.pi("alt")) == null) throw new Fail(404, "no such alert");
            return stat(200, "alert deleted");
        });
    }

    // ---------------------------------------------------------------- announcements

    /** A time from a query or the data: ISO instant, with an offset, local date-time (taken as UTC) or a date. */
    private static Instant instant(String text) {
        if (text == null) return null;
        String t = text.trim().replace(' ', 'T');
        try {
            return java.time.OffsetDateTime.parse(t).toInstant();
        } catch (RuntimeException e) {
            try {
                return java.time.LocalDateTime.parse(t).toInstant(ZoneOffset.UTC);
            } catch (RuntimeException e2) {
                try {
                    return LocalDate.parse(t.length() >= 10 ? t.substring(0, 10) : t).atStartOfDay().toInstant(ZoneOffset.UTC);
                } catch (RuntimeException e3) {
                    throw new Fail(400, "bad time " + text);
                }
            }
        }
    }

    /** An announcement as served; an image path in the data ("/...") is an address on this server. */
    private JsonObject announcement(JsonObject a) {
        JsonObject o = pub(a);
        String img = str(a, "img_url");
        if (img != null && img.startsWith("/")) o.addProperty("img_url", baseUrl() + img.substring(1));
        return o;
    }

    private void announcementRoutes() {
        on("GET", "/bus/announcements/v3", r -> {
            Set<Integer> systems = null;
            if (r.q("syses") != null) {
                systems = new HashSet<>();
                for (String s : r.q("syses").split(",")) if (!s.isBlank()) systems.add(Integer.parseInt(s.trim()));
            }
            boolean important = "t".equals(r.q("important")) || "true".equals(r.q("important"));
            Instant after = instant(r.q("after"));
            Instant before = instant(r.q("last_sys_ancm_at"));
            int limit = r.qi("limit", 20);
            String areas = r.q("areas");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : objects(list("announcements"))) {
                if (systems != null && !systems.contains(num(a, "sys_id", -1))) continue;
                if (important && num(a, "typ_id", 1) != 2) continue;
                if (after != null && !instant(str(a, "mod_at")).isAfter(after)) continue;
                if (before != null && !instant(str(a, "ancm_at")).isBefore(before)) continue;
                if (instant(str(a, "exp_at")).toEpochMilli() < nowMs() || bool(a, "is_del")) continue;
                if (areas != null && a.has("_areas") && !inAreas(a.get("_areas"), areas)) continue;
                found.add(a);
            }
            found.sort((x, y) -> str(y, "ancm_at").compareTo(str(x, "ancm_at")));
            JsonArray sys = new JsonArray(), net = new JsonArray();
            for (JsonObject a : found.subList(0, Math.min(limit, found.size()))) {
                JsonObject o = announcement(a);
                if (a.has("_net")) {
                    o.add("lyr_id", a.getAsJsonArray("_net").get(0));
                    o.add("net_id", a.getAsJsonArray("_net").get(1));
                    net.add(o);
                } else {
                    sys.add(o);
                }
            }
            JsonObject out = new JsonObject();
            out.add("sys", sys);
            out.add("net", net);
            return out;
        });
        on("GET", "/bus/announcements/v3/systems/{sys}/announcements/{ancm}", r -> {
            for (JsonObject a : objects(list("announcements"))) {
                if (num(a, "sys_id", -1) == r.pi("sys") && num(a, "ancm_id", -1) == r.pi("ancm")) return announcement(a);
            }
            throw new Fail(404, "no such announcement");
        });
        on("GET", "/bus/announcements/topics", r -> {
            User u = r.user();
            JsonArray out = new JsonArray();
            for (JsonObject t : objects(list("announcement_topics"))) {
                JsonObject o = pub(t);
                o.addProperty("cmp_tpc_flag", u.topicFlags.getOrDefault(str(t, "topic_id"), num(t, "tpc_flag", 0)));
                out.add(o);
            }
            return out;
        });
        on("POST", "/bus/announcements/topics/enable/public", r -> {
            User u = r.user();
            if (!r.body.isJsonArray()) throw new Fail(400, "a list of topics is required");
            for (JsonElement e : r.body.getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject();
                String id = str(t, "topic_id");
                JsonObject topic = null;
                for (JsonObject known : objects(list("announcement_topics"))) if (known.get("topic_id").getAsString().equals(id)) topic = known;
                if (topic == null) throw new Fail(404, "no topic " + id);
                int mask = num(t, "tpc_mask", 0) & ~num(topic, "lock_tpc_flag", 0);
                int flag = u.topicFlags.getOrDefault(id, num(topic, "tpc_flag", 0));
                u.topicFlags.put(id, (flag & ~mask) | (num(t, "tpc_flag", 0) & mask));
            }
            return stat(200, "topics saved");
        });
    }

    /**
     * The receipt a request's purchase names (its "originalJson", an object or its string), if a test has marked its
     * token verified and an active package sells its product; first seen, it starts now and runs for the package's
     * period at the package's price.
     */
    private JsonObject verifiedReceipt(Req r) {
        JsonElement receipt = r.obj().get("originalJson");
        if (receipt != null && receipt.isJsonPrimitive()) receipt = JsonParser.parseString(receipt.getAsString());
        JsonObject p = receipt != null && receipt.isJsonObject() ? receipt.getAsJsonObject() : new JsonObject();
        String token = str(p, "purchaseToken"), product = str(p, "productId");
        if (token == null || !verifiedPurchaseTokens.contains(token)) throw new Fail(402, "no valid purchase");
        synchronized (receipts) {
            JsonObject k = receipts.get(token);
            if (k != null) return k;
            for (Map.Entry<String, JsonElement> os : section("packages").entrySet()) {
                for (JsonObject pkg : objects(os.getValue().getAsJsonArray())) {
                    if (!bool(pkg, "is_act") || !str(pkg, "sku_cde").equals(product)) continue;
                    long start = nowMs();
                    k = new JsonObject();
                    k.addProperty("token", token);
                    k.addProperty("prod", product);
                    k.addProperty("platform", os.getKey());
                    k.addProperty("start_ms", start);
                    k.addProperty("exp_ms", Instant.ofEpochMilli(start).atZone(ZoneOffset.UTC)
                        .plus(java.time.Period.parse(str(pkg, "_period"))).toInstant().toEpochMilli());
                    k.addProperty("price", pkg.get("_price_micros").getAsLong());
                    k.addProperty("currency", str(pkg, "_currency"));
                    receipts.put(token, k);
                    return k;
                }
            }
        }
        throw new Fail(402, "no package sells " + product);
    }

    // ---------------------------------------------------------------- bookings

    /**
     * A bookable trip runs every day; its id as the app sees it is "<trip>@<yyyy-MM-dd>" (the day it runs), so the
     * seats and the booking deadline are per day.
     */
    private JsonObject trip(int opId, String datedId) {
        String base = datedId.contains("@") ? datedId.substring(0, datedId.indexOf('@')) : datedId;
        for (JsonObject t : objects(section("booking").getAsJsonArray("trips"))) {
            if (num(t, "op_id", -1) == opId && base.equals(str(t, "trp_id"))) return t;
        }
        throw new Fail(404, "no trip " + datedId);
    }

    private static LocalDate day(String datedId) {
        try {
            return LocalDate.parse(datedId.substring(datedId.indexOf('@') + 1));
        } catch (RuntimeException e) {
            throw new Fail(404, "no trip " + datedId);
        }
    }

    /** The departure of a trip from its first stop on a day. */
    private static Instant departure(JsonObject trip, LocalDate day) {
        return day.atTime(LocalTime.parse(str(trip, "depart"))).toInstant(ZoneOffset.UTC);
    }

    /** Why a dated trip can't be booked now, or null if it can. */
    private String bookingRefusal(JsonObject trip, String datedId) {
        if (seatsTaken.getOrDefault(datedId, 0) >= num(trip, "seats", 0)) return "this trip is full";
        if (departure(trip, day(datedId)).minus(1, ChronoUnit.HOURS).toEpochMilli() <= nowMs()) return "booking for this trip has closed";
        return null;
    }

    private int[] slnd(JsonElement e) {
        if (e == null) throw new Fail(400, "src and trg are required");
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            return new int[]{a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt()};
        }
        JsonObject o = e.getAsJsonObject();
        return new int[]{num(o, "sys_id", num(o, "systemId", -1)), num(o, "layer_id", num(o, "layerId", -1)), num(o, "id", num(o, "nodeId", -1))};
    }

    private JsonArray searchTrips(Req r, boolean networksOnly) {
        // Either a from/to pair ("src", "trg") or, for the route list, the systems in "sys_id".
        JsonObject body = r.obj();
        int[] src = body.has("src") ? slnd(body.get("src")) : null, trg = body.has("trg") ? slnd(body.get("trg")) : null;
        List<JsonObject> candidates = new ArrayList<>();
        if (src != null && trg != null) {
            candidates.addAll(networks(src[0]));
        } else if (body.has("sys_id")) {
            for (JsonElement e : body.getAsJsonArray("sys_id")) candidates.addAll(networks(e.getAsInt()));
        } else {
            throw new Fail(400, "src and trg, or sys_id, are required");
        }
        Instant start = instant(r.q("start")), end = instant(r.q("end"));
        JsonArray out = new JsonArray();
        for (JsonObject net : candidates) {
            List<Integer> ids = stops(net);
            int from = src == null ? 0 : ids.indexOf(src[2]), to = trg == null ? ids.size() - 1 : ids.indexOf(trg[2]);
            if (from < 0 || to < 0 || from >= to || (src != null && num(net, "layer_id", -1) != src[1])) continue;
            JsonArray trips = new JsonArray();
            double segment = num(net, "_segment_s", 120);
            LocalDate first = (start == null ? Instant.ofEpochMilli(nowMs()) : start).atZone(ZoneOffset.UTC).toLocalDate();
            LocalDate last = end == null ? first : end.atZone(ZoneOffset.UTC).toLocalDate();
            for (LocalDate d = first; !d.isAfter(last) && !d.isAfter(first.plusDays(13)); d = d.plusDays(1)) {
                for (JsonObject t : objects(section("booking").getAsJsonArray("trips"))) {
                    if (num(t, "net_id", -1) != num(net, "id", -2) || num(t, "sys_id", -1) != num(net, "sys_id", -2)) continue;
                    Instant dep = departure(t, d).plusSeconds((long) (from * segment));
                    if ((start != null && dep.isBefore(start)) || (end != null && dep.isAfter(end))) continue;
                    String id = str(t, "trp_id") + "@" + d;
                    JsonObject o = new JsonObject();
                    o.add("op_id", t.get("op_id"));
                    o.addProperty("trp_id", id);
                    o.addProperty("travel_start_at", dep.toString());
                    o.addProperty("travel_end_at", dep.plusSeconds((long) ((to - from) * segment)).toString());
                    o.addProperty("booking_start_at", departure(t, d).minus(14, ChronoUnit.DAYS).toString());
                    o.addProperty("booking_end_at", departure(t, d).minus(1, ChronoUnit.HOURS).toString());
                    o.addProperty("is_available", bookingRefusal(t, id) == null);
                    trips.add(o);
                }
            }
            if (trips.size() == 0) continue;
            JsonObject o = pub(net);
            if (!networksOnly) o.add("trips", trips);
            o.addProperty("srv_cur_timestamp", nowIso());
            out.add(o);
        }
        return out;
    }

    private JsonObject ticket(User u, int id, JsonElement idBody) {
        JsonObject t = u.tickets.get(id);
        if (t == null) throw new Fail(404, "no such ticket");
        if (idBody != null && idBody.isJsonObject() && idBody.getAsJsonObject().has("rdm_id")
                && num(idBody.getAsJsonObject(), "rdm_id", -1) != num(t, "rdm_id", -2)) {
            throw new Fail(400, "ticket details do not match");
        }
        return t;
    }

    private JsonObject ticketNow(JsonObject t) {
        JsonObject o = pub(t);
        o.addProperty("srv_cur_timestamp", nowIso());
        return o;
    }

    // The booking status codes of the app (BookingActions, BookingRequestUseCase, TripStatusUseCase).
    private static final int STAT_EXPIRED = 462, STAT_UNAVAILABLE = 463, STAT_EXIST_INCOMPLETE = 464;

    private void bookingRoutes() {
        on("POST", "/bus/bookings/trips", r -> searchTrips(r, "t".equals(r.q("netonly"))));
        on("GET", "/bus/bookings/operators/{op_id}/trips/{trip_id}/check", r -> {
            String id = r.ps("trip_id");
            JsonObject t = trip(r.pi("op_id"), id);
            String refusal = bookingRefusal(t, id);
            if (refusal != null) throw new Fail(STAT_UNAVAILABLE, refusal);
            // The app's trip status: a held ticket still waiting for its passenger details comes first.
            User u = bearerUser(r);
            if (u != null && u.tickets.values().stream().anyMatch(k -> held(k))) throw new Fail(STAT_EXIST_INCOMPLETE, "you have a ticket to complete");
            return stat(200, (num(t, "seats", 0) - seatsTaken.getOrDefault(id, 0)) + " seats left");
        });
        on("POST", "/bus/bookings/operators/{oid}/trips/{tid}", r -> {
            User u = r.user();
            String tripId = r.ps("tid");
            JsonObject t = trip(r.pi("oid"), tripId);
            String refusal = bookingRefusal(t, tripId);
            if (refusal != null) throw new Fail(STAT_UNAVAILABLE, refusal);
            Instant departure = departure(t, day(tripId));
            JsonObject body = r.obj();
            int[] src = body.has("src") ? slnd(body.get("src")) : null, trg = body.has("trg") ? slnd(body.get("trg")) : null;
            JsonObject net = network(num(t, "sys_id", -1), num(t, "layer_id", -1), num(t, "net_id", -1));
            List<Integer> ids = stops(net);
            int from = src == null ? 0 : ids.indexOf(src[2]), to = trg == null ? ids.size() - 1 : ids.indexOf(trg[2]);
            if (from < 0 || to <= from) throw new Fail(400, "these stops are not on this trip in this order");
            double segment = num(net, "_segment_s", 120);
            seatsTaken.merge(tripId, 1, Integer::sum);
            JsonObject op = section("booking").getAsJsonObject("operator");
            int id = nextTicketId++;
            JsonObject k = new JsonObject();
            k.addProperty("tkt_id", id);
            k.addProperty("rdm_id", 9000 + id);
            k.addProperty("tkt_ref_code", "RV" + (100000 + id));
            k.add("op_id", t.get("op_id"));
            k.add("pln_grp_id", op.get("pln_grp_id"));
            k.add("sku", op.get("sku"));
            k.add("op_contact_info_html", op.get("op_contact_info_html"));
            k.addProperty("trp_id", tripId);
            k.addProperty("booking_at", nowIso());
            k.addProperty("mod_at", nowIso());
            k.addProperty("tkt_stat", 1); // the app's RedemptionStatus: 1 incomplete, 3 approved, 0 cancelled
            k.addProperty("is_act", true);
            k.add("rt_sys_id", net.get("sys_id"));
            k.add("rt_lyr_id", net.get("layer_id"));
            k.add("rt_net_id", net.get("id"));
            k.add("rt_dflt_name", net.get("name"));
            k.add("rt_i18n_name", net.get("i18n_name"));
            k.add("rt_dflt_info", net.get("info"));
            k.add("rt_i18n_info", net.get("i18n_info"));
            int sid = num(net, "sys_id", -1);
            k.add("rt_first_nod_dflt_name", node(sid, ids.get(0)).get("name"));
            k.add("rt_last_nod_dflt_name", node(sid, ids.get(ids.size() - 1)).get("name"));
            JsonObject a = node(sid, ids.get(from)), b = node(sid, ids.get(to));
            k.addProperty("src_sys_id", sid);
            k.add("src_lyr_id", a.get("layer_id"));
            k.add("src_nod_id", a.get("id"));
            k.add("src_nod_dflt_name", a.get("name"));
            k.add("src_nod_i18n_name", a.get("i18n_name"));
            k.addProperty("src_time", departure.plusSeconds((long) (from * segment)).toString());
            k.addProperty("dst_sys_id", sid);
            k.add("dst_lyr_id", b.get("layer_id"));
            k.add("dst_nod_id", b.get("id"));
            k.add("dst_nod_dflt_name", b.get("name"));
            k.add("dst_nod_i18n_name", b.get("i18n_name"));
            k.addProperty("dst_time", departure.plusSeconds((long) (to * segment)).toString());
            k.addProperty("travel_start_at", str(k, "src_time"));
            k.addProperty("should_complete_at", Instant.ofEpochMilli(nowMs()).plus(15, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS).toString());
            k.addProperty("_complete", false);
            u.tickets.put(id, k);
            return ticketNow(k);
        });
        on("PUT", "/bus/bookings/tickets/{tkt}/complete", r -> {
            User u = r.user();
            JsonObject k = ticket(u, r.pi("tkt"), r.body);
            JsonObject body = r.obj();
            if (instant(str(k, "should_complete_at")).toEpochMilli() < nowMs()) throw new Fail(STAT_EXPIRED, "the hold on this seat has run out");
            JsonObject p = body.has("passenger_info") ? body.getAsJsonObject("passenger_info") : null;
            if (p == null || str(p, "name") == null || str(p, "tel") == null) throw new Fail(400, "passenger name and phone are required");
            k.add("psg_name", p.get("name"));
            k.add("psg_mobile", p.get("tel"));
            if (p.has("ref_id")) k.add("psg_emp_code", p.get("ref_id"));
            if (p.has("company")) k.add("psg_company", p.get("company"));
            if (p.has("cost_code")) k.add("psg_cost_code", p.get("cost_code"));
            if (body.has("remark_info")) k.add("net_remark", body.get("remark_info"));
            // The passenger details are kept for the route ("remark_sln", else the ticket's), replacing earlier ones
            // only when is_overwriting is set.
            String sln = num(k, "rt_sys_id", -1) + "/" + num(k, "rt_lyr_id", -1) + "/" + num(k, "rt_net_id", -1);
            if (body.has("remark_sln") && body.get("remark_sln").isJsonArray()) {
                JsonArray a = body.getAsJsonArray("remark_sln");
                sln = a.get(0).getAsInt() + "/" + a.get(1).getAsInt() + "/" + a.get(2).getAsInt();
            }
            String routeKey = sln;
            boolean saved = u.passengers.stream().anyMatch(x -> routeKey.equals(str(x, "_sln")));
            if (!saved || bool(body, "is_overwriting")) {
                u.passengers.removeIf(x -> routeKey.equals(str(x, "_sln")));
                JsonObject info = new JsonObject();
                info.addProperty("ext_inf_id", nextTicketId * 10 + u.passengers.size());
                info.addProperty("item_id", 1);
                info.add("info", p.deepCopy());
                info.addProperty("remark", str(body, "remark_info"));
                info.addProperty("_sln", routeKey);
                u.passengers.add(info);
            }
            k.addProperty("tkt_stat", 3);
            k.addProperty("_complete", true);
            k.addProperty("mod_at", nowIso());
            return stat(200, "ticket booked");
        });
        on("POST", "/bus/bookings/tickets/{tid}/check", r -> ticketNow(ticket(r.user(), r.pi("tid"), r.body)));
        on("POST", "/bus/bookings/tickets/{tkt}/nodes", r -> {
            JsonObject k = ticket(r.user(), r.pi("tkt"), r.body);
            JsonObject net = network(num(k, "rt_sys_id", -1), num(k, "rt_lyr_id", -1), num(k, "rt_net_id", -1));
            return sequence(net, new int[]{num(k, "src_nod_id", -1), num(k, "dst_nod_id", -1)});
        });
        on("PUT", "/bus/bookings/tickets/{tid}/cancel", r -> {
            JsonObject k = ticket(r.user(), r.pi("tid"), r.body);
            if (!bool(k, "is_act")) throw new Fail(409, "this ticket is already cancelled");
            if (instant(str(k, "src_time")).toEpochMilli() <= nowMs()) throw new Fail(409, "the trip has started");
            k.addProperty("is_act", false);
            k.addProperty("tkt_stat", 0);
            k.addProperty("mod_at", nowIso());
            seatsTaken.merge(str(k, "trp_id"), -1, Integer::sum);
            return stat(200, "ticket cancelled");
        });
        on("GET", "/bus/bookings/tickets/incomplete", r -> tickets(r, "incomplete"));
        on("GET", "/bus/bookings/tickets/active", r -> tickets(r, "active"));
        on("GET", "/bus/bookings/tickets/inactive", r -> tickets(r, "inactive"));
    }

    /** A booked seat still waiting for its passenger details, within its hold. */
    private boolean held(JsonObject k) {
        return !bool(k, "_complete") && bool(k, "is_act") && instant(str(k, "should_complete_at")).toEpochMilli() >= nowMs();
    }

    /** Tickets by state; a used ticket stays active for usedticketperiod hours after its arrival time. */
    private JsonArray tickets(Req r, String which) {
        User u = r.user();
        long keepMs = r.qi("usedticketperiod", 0) * 3600_000L;
        JsonArray out = new JsonArray();
        for (JsonObject k : u.tickets.values()) {
            boolean complete = bool(k, "_complete");
            boolean current = bool(k, "is_act") && instant(str(k, "dst_time")).toEpochMilli() + keepMs > nowMs();
            boolean match = which.equals("incomplete") ? held(k)
                    : which.equals("active") ? complete && current : complete && !current;
            if (match) out.add(ticketNow(k));
        }
        return out;
    }

    // ---------------------------------------------------------------- help center, surveys, ads

    private List<JsonObject> help(String key) {
        return objects(section("help_center").getAsJsonArray(key));
    }

    /** The body's "include_systems" (0 = the app's own topics); without it, only 0. */
    private static Set<Integer> includedSystems(Req r) {
        Set<Integer> out = new HashSet<>();
        if (r.body.isJsonObject() && r.obj().has("include_systems")) {
            for (JsonElement e : r.obj().getAsJsonArray("include_systems")) out.add(e.getAsInt());
        } else {
            out.add(0);
        }
        return out;
    }

    private JsonObject topicSummary(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"has_content", "topic_fb_col_flag", "topic_id", "dflt_header", "i18n_header"}) o.add(k, t.get(k));
        return o;
    }

    private void engageRoutes() {
        on("POST", "/bus/helpcenter/category", r -> {
            Set<Integer> systems = includedSystems(r);
            JsonArray out = new JsonArray();
            for (JsonObject c : help("categories")) if (systems.contains(num(c, "sys_id", 0))) out.add(pub(c));
            return out;
        });
        on("POST", "/bus/helpcenter/topic", r -> {
            // Sub-categories with their topics; the search text filters topics (and a "ctg_id" in the body the category).
            String q = r.q("q") == null ? "" : r.q("q").toLowerCase(Locale.ROOT);
            Set<Integer> systems = includedSystems(r);
            String ctg = r.body.isJsonObject() ? str(r.obj(), "ctg_id") : null;
            JsonArray out = new JsonArray();
            for (JsonObject s : help("subcategories")) {
                if (!systems.contains(num(s, "sys_id", 0))) continue;
                if (ctg != null && !ctg.equals(str(s, "ctg_id"))) continue;
                JsonArray topics = new JsonArray();
                for (JsonObject t : help("topics")) {
                    if (!str(t, "sub_ctg_id").equals(str(s, "sub_ctg_id"))) continue;
                    String text = (str(t, "dflt_header") + " " + str(t, "_text")).toLowerCase(Locale.ROOT);
                    if (text.contains(q)) topics.add(topicSummary(t));
                }
                if (topics.size() == 0) continue;
                JsonObject o = pub(s);
                o.add("topics", topics);
                out.add(o);
            }
            return out;
        });
        on("POST", "/bus/helpcenter/topic/satisfaction", r -> {
            User u = r.user();
            String topic = str(r.obj(), "topic_id");
            if (topic == null || help("topics").stream().noneMatch(t -> topic.equals(str(t, "topic_id")))) throw new Fail(404, "no such topic");
            if (!r.obj().has("level")) throw new Fail(400, "level required");
            u.topicVotes.put(topic, num(r.obj(), "level", 0));
            return stat(200, "thanks for the vote");
        });
        on("POST", "/bus/helpcenter/topic/{tpc}", r -> {
            for (JsonObject t : help("topics")) {
                if (!r.ps("tpc").equals(str(t, "topic_id"))) continue;
                String ctg = r.body.isJsonObject() ? str(r.obj(), "ctg_id") : null, sub = r.body.isJsonObject() ? str(r.obj(), "sub_ctg_id") : null;
                if ((ctg != null && !ctg.equals(str(t, "ctg_id"))) || (sub != null && !sub.equals(str(t, "sub_ctg_id")))) {
                    throw new Fail(404, "the topic is not in this category");
                }
                JsonObject o = pub(t);
                o.remove("has_content");
                for (JsonObject s : help("subcategories")) {
                    if (str(s, "sub_ctg_id").equals(str(t, "sub_ctg_id"))) {
                        o.add("sub_ctg_dflt_name", s.get("dflt_name"));
                        o.add("sub_ctg_i18n_name", s.get("i18n_name"));
                        o.add("ctg_dflt_name", s.get("ctg_dflt_name"));
                    }
                }
                return o;
            }
            throw new Fail(404, "no such topic");
        });
        on("POST", "/bus/helpcenter/topic/{tpc}/feedback", r -> {
            User u = r.user();
            if (help("topics").stream().noneMatch(t -> r.ps("tpc").equals(str(t, "topic_id")))) throw new Fail(404, "no such topic");
            JsonObject b = r.obj();
            if (str(b, "ctg_id") == null || str(b, "sub_ctg_id") == null) throw new Fail(400, "ctg_id and sub_ctg_id are required");
            JsonObject f = b.deepCopy();
            f.addProperty("topic_id", r.ps("tpc"));
            u.feedback.add(f);
            return stat(200, "feedback received (#" + u.feedback.size() + ")");
        });
        on("GET", "/bus/survey", r -> {
            User u = r.user();
            Set<String> systems = new HashSet<>(List.of((r.q("syses") == null ? "" : r.q("syses")).split(",")));
            String areas = r.q("areas");
            JsonArray out = new JsonArray();
            for (JsonObject s : objects(list("surveys"))) {
                if (!systems.contains(String.valueOf(num(s, "sys_id", -1)))) continue;
                if (areas != null && !areas.isEmpty() && s.has("_areas") && !inAreas(s.get("_areas"), areas)) continue;
                if (instant(str(s, "end_at")).toEpochMilli() < nowMs() || instant(str(s, "beg_at")).toEpochMilli() > nowMs()) continue;
                JsonObject progress = u.surveyProgress.get(str(s, "sq_id"));
                if (progress != null && bool(progress, "is_complete")) continue;
                JsonObject o = pub(s);
                o.addProperty("usr_id", u.id);
                o.addProperty("cur_seq", progress == null ? 0 : num(progress, "cur_seq", 0));
                o.addProperty("is_complete", false);
                out.add(o);
            }
            return out;
        });
        on("POST", "/bus/survey/{svid}/answers", r -> {
            User u = r.user();
            JsonObject s = survey(r.ps("svid"));
            JsonObject b = r.obj();
            JsonArray answers = b.has("questions") ? b.getAsJsonArray("questions") : new JsonArray();
            Set<String> answered = new HashSet<>();
            for (JsonElement e : answers) answered.add(str(e.getAsJsonObject(), "sqq_id"));
            boolean complete = bool(b, "is_complete");
            if (complete) {
                for (JsonElement q : s.getAsJsonArray("questions")) {
                    JsonObject question = q.getAsJsonObject();
                    if (bool(question, "is_req") && !answered.contains(str(question, "sqq_id"))) {
                        throw new Fail(400, "question " + str(question, "sqq_id") + " needs an answer");
                    }
                }
            }
            JsonObject p = u.surveyProgress.computeIfAbsent(str(s, "sq_id"), k -> new JsonObject());
            p.add("answers", answers.deepCopy());
            p.addProperty("is_complete", complete);
            return stat(200, complete ? "survey complete" : "answers saved");
        });
        on("POST", "/bus/survey/{svid}/current/seq", r -> {
            User u = r.user();
            JsonObject s = survey(r.ps("svid"));
            int seq = num(r.obj(), "seq", num(r.obj(), "cur_seq", -1));
            if (seq < 0 || seq > s.getAsJsonArray("questions").size()) throw new Fail(400, "bad seq");
            u.surveyProgress.computeIfAbsent(str(s, "sq_id"), k -> new JsonObject()).addProperty("cur_seq", seq);
            return stat(200, "at question " + seq);
        });
        // Ads (PrireNia): the app's ads repository is not in the tree, so the path is this stand-in's own choice.
        // POST /bus/ads takes a PrireNiaRequest (node, areas, ads_shown with imp_data counts) and answers a
        // PrireNiaResponse: the campaigns of the node's system (or of "syses") and areas, and those of no system (global
        // ones, to every sync), without those the user has seen max_imp_per_usr times, plus the default campaigns. An
        // image path in the data ("/...") is an address on this server.
        Function<Req, Object> ads = r -> {
            User u = bearerUser(r);
            Set<String> systems = new HashSet<>();
            if (r.q("syses") != null) systems.addAll(List.of(r.q("syses").split(",")));
            JsonElement areas = null;
            if (r.body.isJsonObject()) {
                JsonObject b = r.obj();
                if (b.has("node") && b.get("node").isJsonObject()) systems.add(String.valueOf(num(b.getAsJsonObject("node"), "sys_id", -1)));
                if (b.has("areas") && b.getAsJsonArray("areas").size() > 0) areas = b.get("areas");
                if (u != null && b.has("ads_shown")) {
                    for (JsonElement e : b.getAsJsonArray("ads_shown")) {
                        JsonObject shown = e.getAsJsonObject();
                        JsonElement imp = shown.get("imp_data");
                        int count = imp == null ? 1 : imp.isJsonArray() ? imp.getAsJsonArray().size() : 1;
                        u.adImpressions.merge(str(shown, "ads_id"), count, Integer::sum);
                    }
                }
            }
            JsonArray campaigns = new JsonArray(), defaults = new JsonArray();
            for (JsonObject a : objects(section("ads").getAsJsonArray("campaigns"))) {
                if (u != null && a.has("max_imp_per_usr") && u.adImpressions.getOrDefault(str(a, "ads_id"), 0) >= num(a, "max_imp_per_usr", 0)) continue;
                if (bool(a, "_default")) {
                    defaults.add(pub(a));
                } else if ((!a.has("_sys") || systems.contains(String.valueOf(num(a, "_sys", -1))))
                        && (areas == null || !a.has("_areas") || inAreas(a.get("_areas"), areas.toString().replaceAll("[\\[\\] ]", "")))) {
                    JsonObject o = pub(a);
                    String img = str(a, "ads_img_lnk");
                    if (img != null && img.startsWith("/")) o.addProperty("ads_img_lnk", baseUrl() + img.substring(1));
                    campaigns.add(o);
                }
            }
            long now = nowMs() / 1000;
            int sync = num(section("ads").getAsJsonObject("cfg"), "sync_rate_s", 600);
            JsonObject syn = new JsonObject();
            syn.addProperty("iat", now);
            syn.addProperty("exp", now + sync);
            syn.addProperty("ord", ++adSyncs);
            syn.addProperty("mac", Integer.toHexString((now + ":" + adSyncs).hashCode()));
            JsonObject out = new JsonObject();
            out.add("syn", syn);
            out.add("cfg", section("ads").get("cfg").deepCopy());
            out.add("ads", campaigns);
            out.add("dflt_ads", defaults);
            return out;
        };
        on("GET", "/bus/ads", ads);
        on("POST", "/bus/ads", ads);
        // Check link of the auth client's least-privilege test (ViaAuthObj.Builder.setPrivilegeCheckUrl).
        on("GET", "/auth/privilege", r -> {
            r.user();
            return stat(200, "ok");
        });
    }

    private JsonObject survey(String id) {
        for (JsonObject s : objects(list("surveys"))) if (id.equals(str(s, "sq_id"))) return s;
        throw new Fail(404, "no such survey");
    }
}
