/*
 * Stand-in for the ERP server that these machines lack. A small HTTP server on 127.0.0.1 that
 * keeps the master data of stubs/erp-data.json, stores what the app sends in memory, and
 * computes every answer from those two; no answer is canned. Used in-process by the tests and
 * by StartApp, or on its own:
 *   java -cp gson-2.10.1.jar:CLASSES erpstandin.ErpStandIn [port] [path/to/erp-data.json]
 */
package erpstandin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The stand-in server and the helpers its endpoint groups share.
 *
 * <p><b>Wire.</b> Every request is a POST of a JSON object (the X-HTTP-Method-Override header is
 * ignored); every answer is HTTP 200, application/json, no-store, with a JSON object. A path nobody
 * routed, a body that is not a JSON object, or an exception in a handler answers
 * {@code {"flag":"false","msg":..,"Msg":..}}.
 *
 * <p><b>Endpoint groups.</b> A group is a class whose constructor takes this server and calls
 * {@link #route(String, Endpoint)} once per path, e.g.
 * {@code erp.route("/login", this::login);}. To add a group, write the class in package
 * {@code erpstandin} and add one line {@code new MyEndpoints(this);} to the constructor below.
 * Handlers run one at a time while holding this server's lock, so they may read and change the
 * in-memory state freely; code outside a handler (e.g. a test) should use the synchronized helpers.
 *
 * <p><b>Master data</b> ({@link #master(String)}): the JSON arrays of erp-data.json, by section name:
 * company_logins {username, password}; companies {COMPANY_CODE int, COMPANY_NAME, MAILING_NAME};
 * channels {DISTCHANNEL_CODE "10"|"20", DESCRIPTION, discount}; functions {FUNCTION_CODE,
 * FUNCTION_NAME, FORM_NAME}; users {user_Id, UserName, Password, agent_code, companies [int],
 * functions [{FUNCTION_CODE, DISTCHANNEL_CODE int}]}; sales_agents {SAGENT_CODE, SAGENT_NAME,
 * PERSONNEL_ID, SALESGROUP_CODE int, DISTCHANNEL_CODE int, companies [int]}; plants {PLANT_CODE int,
 * DESCRIPTION, COMPANY_CODE int}; customers {CUSTOMER_NO, CUSTOMERNAME, COMPANY_CODE int,
 * DISTCHANNEL_CODE "10", CREDITLIMIT, state_code}; ship_tos {CUSTOMER_NO, SHIPTOPARTY_NAME,
 * PARTNER_NO, PARTNER_FUNCTION, address, country_code, state_code, city_code}; products {MAT_CODE,
 * DESCRIPTION, CATEGORY, COMPANY_CODE int, DISTCHANNEL_CODE "10", PACK_UOM, UOM, PACKSIZE, PACK_QTY,
 * PRICE "2.50", STOCK, Cash_Sale}; customer_prices {SOLDTOPARTY, MAT_CODE, Price "2.30"}; barcodes
 * {BARCODE, MAT_CODE}; stock_openings {CUSTOMER_NO, MAT_CODE, OPENING}; bills {BILL_NO, CUSTOMER_NO,
 * COMPANY_CODE int, DATE, DUE_DATE, AMOUNT whole}; po_types {po_type}; po_value_bands
 * {PO_FROM_AMNT, PO_TO_AMNT}; purchase_orders {DOC_NO, DOC_DATE, PLANT_CODE int, po_type,
 * VENDOR_NO, VENDOR_DESC, CURRENCY_CODE, PAY_TERM, PAYTERM_DESC, EXCHANGE_RATE, lines [{DOC_ITEM_NO,
 * MAT_CODE, MAT_DESC, UOM, DEL_DATE, QTY, BASIC_PRICE, LANDED_COST}]}; payment_modes {PAYMENT_MODE
 * "1".."7", DESCRIPTION}; banks {BANK_CODE, BANK_NAME}; expense_types {EXP_CODE, EXP_DESCRIPTION};
 * countries {country_code, country_name}; states {state_code, state_name, country_code}; cities
 * {city_code, city_name, state_code}; mis_dimensions {PARAID int, PARA_NAME, BY = COMPANY | CHANNEL |
 * REGION (the sold-to's state name) | CUSTOMER | PRODUCT | CATEGORY | AGENT (the ordering user's
 * UserName)}; mis_measures {PARA_qvcode "Q"|"V", PARA_qvname}. The master data is read-only:
 * copy a record ({@code deepCopy()}) before changing it.
 *
 * <p><b>In-memory state</b> ({@link #stored(String)}): named lists of JsonObjects that live as long
 * as the server, plus number series ({@link #nextNumber(String, long)}). The list
 * {@link #ADDED_SHIP_TOS} holds the ship-tos added at run time (same keys as master ship_tos);
 * /login lists them in SHIPTOPARTYDETAILS.
 */
public class ErpStandIn {

    /** One endpoint: the request body (a JSON object, as sent) in, the answer object out. */
    public interface Endpoint {
        JsonObject handle(JsonObject body) throws Exception;
    }

    /** Name of the stored list of ship-to parties added at run time (master ship_tos keys). */
    public static final String ADDED_SHIP_TOS = "ship_tos";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject data;
    private final Map<String, Endpoint> routes = new LinkedHashMap<String, Endpoint>();
    private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    private final Map<String, Long> series = new HashMap<String, Long>();
    /** token → user_Id; only the latest token of each user is kept. */
    private final Map<String, String> tokens = new HashMap<String, String>();
    private LocalDate fixedToday;
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    /** Builds the server over the given master data and registers the endpoint groups. */
    public ErpStandIn(JsonObject data) {
        this.data = data;
        new StartEndpoints(this);
        new OrderEndpoints(this);
        new ReleaseEndpoints(this);
        new CollectionEndpoints(this);
        new StockEndpoints(this);
        new ShipToEndpoints(this);
        new ReportEndpoints(this);
    }

    // ------------------------------------------------------------------ start / stop

    /** Starts on 127.0.0.1 at {@code port} (0 = a free port) with /erp-data.json from the class path. */
    public static ErpStandIn start(int port) {
        return start(port, null);
    }

    /**
     * Starts with the master data of {@code dataFile}; when it is null, /erp-data.json from the
     * class path, else stubs/erp-data.json under the working directory.
     */
    public static ErpStandIn start(int port, String dataFile) {
        ErpStandIn erp = new ErpStandIn(loadData(dataFile));
        erp.listen(port);
        return erp;
    }

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Standalone run: {@code [port (default 0)] [data file]}; prints the base URL, serves until killed. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ErpStandIn erp = start(port, args.length > 1 ? args[1] : null);
        System.out.println(erp.baseUrl());
        System.out.flush();
    }

    static JsonObject loadData(String dataFile) {
        try {
            InputStream in;
            if (dataFile != null) {
                in = new FileInputStream(dataFile);
            } else {
                in = ErpStandIn.class.getResourceAsStream("/erp-data.json");
                if (in == null) {
                    in = new FileInputStream(new File("stubs", "erp-data.json"));
                }
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the ERP master data", e);
        }
    }

    private void listen(int port) {
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "erp-standin");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ------------------------------------------------------------------ routing

    /** Serves {@code path} (e.g. "/login") with {@code endpoint}. */
    public synchronized void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject reply;
        try {
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            reply = answer(path, text);
        } catch (Throwable t) {
            t.printStackTrace();
            reply = fail("server error: " + t);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Routes one request body to its endpoint and returns the answer (never null). */
    synchronized JsonObject answer(String path, String text) {
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Endpoint endpoint = routes.get(path);
        if (endpoint == null) {
            return log(path, fail("unknown path " + path));
        }
        JsonObject body;
        try {
            JsonElement parsed = JsonParser.parseString(text);
            if (!parsed.isJsonObject()) {
                return log(path, fail("the request body must be a JSON object"));
            }
            body = parsed.getAsJsonObject();
        } catch (RuntimeException e) {
            return log(path, fail("the request body must be a JSON object"));
        }
        try {
            JsonObject reply = endpoint.handle(body);
            return log(path, reply != null ? reply : fail("no answer"));
        } catch (Exception e) {
            e.printStackTrace();
            return log(path, fail("server error: " + e));
        }
    }

    private static JsonObject log(String path, JsonObject reply) {
        String msg = str(reply, "msg");
        System.err.println("[erp-standin] " + path + " -> flag " + str(reply, "flag")
                + (msg.isEmpty() ? "" : " (" + msg + ")"));
        return reply;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    // ------------------------------------------------------------------ master data

    /** The whole master data file (read-only). */
    public JsonObject data() {
        return data;
    }

    /** The records of a master data section (e.g. "customers"); empty when the section is absent. */
    public List<JsonObject> master(String section) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonElement e = data.get(section);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(item.getAsJsonObject());
            }
        }
        return list;
    }

    /** The first record of {@code section} whose {@code key}, as text, equals {@code value}; or null. */
    public JsonObject find(String section, String key, String value) {
        for (JsonObject o : master(section)) {
            if (same(o, key, value)) {
                return o;
            }
        }
        return null;
    }

    /** The records of {@code section} whose {@code key}, as text, equals {@code value}. */
    public List<JsonObject> filter(String section, String key, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : master(section)) {
            if (same(o, key, value)) {
                list.add(o);
            }
        }
        return list;
    }

    /** The customer with this CUSTOMER_NO, or null. */
    public JsonObject customer(String customerNo) {
        return find("customers", "CUSTOMER_NO", customerNo);
    }

    /** The product with this MAT_CODE, or null. */
    public JsonObject product(String matCode) {
        return find("products", "MAT_CODE", matCode);
    }

    /** The company record with this code, or null. */
    public JsonObject company(int companyCode) {
        return find("companies", "COMPANY_CODE", String.valueOf(companyCode));
    }

    /** The plant with this PLANT_CODE, or null (its COMPANY_CODE gives the company). */
    public JsonObject plant(int plantCode) {
        return find("plants", "PLANT_CODE", String.valueOf(plantCode));
    }

    /** The unit price for a customer: its customer_prices Price, else the product's PRICE; 0 if unknown. */
    public double priceFor(String customerNo, String matCode) {
        for (JsonObject p : master("customer_prices")) {
            if (same(p, "SOLDTOPARTY", customerNo) && same(p, "MAT_CODE", matCode)) {
                return dbl(p, "Price", 0);
            }
        }
        JsonObject product = product(matCode);
        return product == null ? 0 : dbl(product, "PRICE", 0);
    }

    /** Master ship-tos followed by those added at run time. */
    public synchronized List<JsonObject> allShipTos() {
        List<JsonObject> list = master("ship_tos");
        list.addAll(stored(ADDED_SHIP_TOS));
        return list;
    }

    /** The ship-to party (master or added) with this PARTNER_NO, or null. */
    public synchronized JsonObject shipTo(String partnerNo) {
        for (JsonObject s : allShipTos()) {
            if (same(s, "PARTNER_NO", partnerNo)) {
                return s;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ users

    /** The user with this user_Id, or null. */
    public JsonObject userById(String userId) {
        return find("users", "user_Id", userId);
    }

    /** The user with this UserName (exact), or null. */
    public JsonObject userByName(String userName) {
        return find("users", "UserName", userName);
    }

    /** The user whose latest login issued this token, or null. */
    public synchronized JsonObject userByToken(String token) {
        String userId = token == null ? null : tokens.get(token);
        return userId == null ? null : userById(userId);
    }

    /** Issues a new token for the user; the user's earlier tokens stop being valid. */
    public synchronized String newToken(String userId) {
        Iterator<Map.Entry<String, String>> it = tokens.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().equals(userId)) {
                it.remove();
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** The user's company codes (users[].companies). */
    public static List<Integer> companiesOf(JsonObject user) {
        List<Integer> list = new ArrayList<Integer>();
        if (user != null && user.has("companies")) {
            for (JsonElement e : user.getAsJsonArray("companies")) {
                list.add(e.getAsInt());
            }
        }
        return list;
    }

    public static boolean hasCompany(JsonObject user, int companyCode) {
        return companiesOf(user).contains(companyCode);
    }

    /** The user's function entries {FUNCTION_CODE, DISTCHANNEL_CODE int}, in data-file order. */
    public static List<JsonObject> functionsOf(JsonObject user) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (user != null && user.has("functions")) {
            for (JsonElement e : user.getAsJsonArray("functions")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The channel ("10", "20") of the user's function {@code functionCode}, or null if the user lacks it. */
    public static String channelOf(JsonObject user, String functionCode) {
        for (JsonObject f : functionsOf(user)) {
            if (same(f, "FUNCTION_CODE", functionCode)) {
                return str(f, "DISTCHANNEL_CODE");
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ in-memory state

    /** The live stored list {@code name}, created empty on first use. Change it only under this lock. */
    public synchronized List<JsonObject> stored(String name) {
        List<JsonObject> list = tables.get(name);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            tables.put(name, list);
        }
        return list;
    }

    /** The next number of a series: {@code first}, then first+1, ... (e.g. order numbers). */
    public synchronized long nextNumber(String seriesName, long first) {
        Long last = series.get(seriesName);
        long next = last == null ? first : last + 1;
        series.put(seriesName, next);
        return next;
    }

    // ------------------------------------------------------------------ dates

    /** Today (the real date unless {@link #setToday(LocalDate)} fixed one). */
    public synchronized LocalDate today() {
        return fixedToday != null ? fixedToday : LocalDate.now();
    }

    /** Today as yyyy-MM-dd. */
    public String todayText() {
        return today().toString();
    }

    /** Fixes "today" (for tests that need a stable date); null returns to the real date. */
    public synchronized void setToday(LocalDate day) {
        fixedToday = day;
    }

    /** Parses yyyy-MM-dd; null when blank or malformed. */
    public static LocalDate date(String text) {
        try {
            return text == null || text.trim().isEmpty() ? null : LocalDate.parse(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ request helpers

    /** The request object: {@code json_data[0]} when the body is {"json_data":[{...}]}, else the body. */
    public static JsonObject unwrap(JsonObject body) {
        JsonElement e = body.get("json_data");
        if (e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0
                && e.getAsJsonArray().get(0).isJsonObject()) {
            return e.getAsJsonArray().get(0).getAsJsonObject();
        }
        return body;
    }

    /** The value as text: "" when missing or null; numbers as sent (10 → "10"). */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The value as an int (1, 1.0, "1" and "1.0" all give 1); {@code dflt} when missing or not numeric. */
    public static int intOf(JsonObject o, String key, int dflt) {
        String s = str(o, key).trim();
        try {
            return new BigDecimal(s).intValueExact();
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** The value as a double (number or numeric string); {@code dflt} when missing or not numeric. */
    public static double dbl(JsonObject o, String key, double dflt) {
        String s = str(o, key).trim();
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** The company code under whichever spelling is present: Company_code, Company_Code, company_code; else dflt. */
    public static int companyCode(JsonObject o, int dflt) {
        for (String key : new String[] {"Company_code", "Company_Code", "company_code"}) {
            if (o != null && o.has(key) && !o.get(key).isJsonNull()) {
                return intOf(o, key, dflt);
            }
        }
        return dflt;
    }

    /** The array under {@code key} as objects; empty when missing or not an array (non-objects skipped). */
    public static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonObject()) {
                    list.add(item.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** True when o's {@code key}, as text, equals {@code value}. */
    public static boolean same(JsonObject o, String key, String value) {
        return value != null && o != null && o.has(key) && str(o, key).equals(value);
    }

    // ------------------------------------------------------------------ answer helpers

    /** {"flag":"true"}. */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("flag", "true");
        return o;
    }

    /** {"flag":"false","msg":msg,"Msg":msg}. */
    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", "false");
        return withMsg(o, msg);
    }

    /** Adds the message under both "msg" and "Msg"; returns {@code o}. */
    public static JsonObject withMsg(JsonObject o, String msg) {
        o.addProperty("msg", msg);
        o.addProperty("Msg", msg);
        return o;
    }

    /** A copy of {@code src} with only the listed keys that it has, in the listed order. */
    public static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (src.has(key)) {
                o.add(key, src.get(key).deepCopy());
            }
        }
        return o;
    }

    /** A JsonArray of the given objects. */
    public static JsonArray array(Collection<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    /** A JSON number in plain form: 12 (not 12.0), 12.5, 0.01 (never an exponent). */
    public static JsonPrimitive num(double v) {
        return new JsonPrimitive(new BigDecimal(plain(v)));
    }

    /** A JSON whole number (rounded half up). */
    public static JsonPrimitive whole(double v) {
        return new JsonPrimitive(Math.round(v));
    }

    /** Plain numeral text without exponent or trailing zeros: "12", "12.5", "0.01" (rounded to 6 places). */
    public static String plain(double v) {
        BigDecimal d = BigDecimal.valueOf(v).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros();
        if (d.signum() == 0) {
            return "0";
        }
        return d.toPlainString();
    }

    /** Plain numeral text with two decimals: "1234.50". */
    public static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Rounds to two decimals (half up). */
    public static double round2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** The Gson used for answers (no HTML escaping). */
    public static Gson gson() {
        return GSON;
    }
}
