/*
 * Part of the stand-in for the ERP server that these machines lack: the app's start
 * (company registration, base-URL check, user login with the gzip+Base64 master data).
 */
package erpstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import static erpstandin.ErpStandIn.companiesOf;
import static erpstandin.ErpStandIn.dbl;
import static erpstandin.ErpStandIn.fail;
import static erpstandin.ErpStandIn.functionsOf;
import static erpstandin.ErpStandIn.intOf;
import static erpstandin.ErpStandIn.num;
import static erpstandin.ErpStandIn.ok;
import static erpstandin.ErpStandIn.pick;
import static erpstandin.ErpStandIn.same;
import static erpstandin.ErpStandIn.str;

/**
 * /register_company, /check_ip and /login. Every login is appended to the stored list
 * {@link #LOGINS} ({user_Id, login_date_time, DeviceId, langauge_code, token}); the user's
 * previous entry gives LASTLOGINDATE.
 */
public class StartEndpoints {

    /** Stored list of logins, oldest first. */
    public static final String LOGINS = "logins";

    private final ErpStandIn erp;

    public StartEndpoints(ErpStandIn erp) {
        this.erp = erp;
        erp.route("/register_company", this::registerCompany);
        erp.route("/check_ip", this::checkIp);
        erp.route("/login", this::login);
    }

    /** {username, password} of a registered company → {flag, data:[{"Url": BASE}]}. */
    JsonObject registerCompany(JsonObject body) {
        String username = str(body, "username");
        String password = str(body, "password");
        for (JsonObject c : erp.master("company_logins")) {
            if (same(c, "username", username) && same(c, "password", password)) {
                JsonObject url = new JsonObject();
                url.addProperty("Url", erp.baseUrl());
                JsonArray data = new JsonArray();
                data.add(url);
                JsonObject reply = ok();
                reply.add("data", data);
                return reply;
            }
        }
        return fail("Invalid company id or password");
    }

    /** {url} → {flag, url: BASE} when url is this server's base, else flag false. */
    JsonObject checkIp(JsonObject body) {
        String url = str(body, "url").trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        if (!url.equals(erp.baseUrl())) {
            return fail("This server does not serve " + str(body, "url"));
        }
        JsonObject reply = ok();
        reply.addProperty("url", erp.baseUrl());
        return reply;
    }

    /** {UserName, Password, login_date_time, DeviceId, langauge_code} → {flag, token, user_Id, Data}. */
    JsonObject login(JsonObject body) throws IOException {
        JsonObject user = erp.userByName(str(body, "UserName"));
        if (user == null || !same(user, "Password", str(body, "Password"))) {
            return fail("Invalid user name or password");
        }
        String userId = str(user, "user_Id");
        if (functionsOf(user).isEmpty()) {
            return fail("No functions are assigned to user " + str(user, "UserName"));
        }
        List<JsonObject> logins = erp.stored(LOGINS);
        String previous = "";
        for (JsonObject l : logins) {
            if (same(l, "user_Id", userId)) {
                previous = str(l, "login_date_time");
            }
        }
        String token = erp.newToken(userId);
        JsonObject entry = new JsonObject();
        entry.addProperty("user_Id", userId);
        entry.addProperty("login_date_time", str(body, "login_date_time"));
        entry.addProperty("DeviceId", str(body, "DeviceId"));
        entry.addProperty("langauge_code", str(body, "langauge_code"));
        entry.addProperty("token", token);
        logins.add(entry);

        JsonObject reply = ok();
        reply.addProperty("token", token);
        reply.addProperty("user_Id", userId);
        reply.addProperty("Data", encode(loginData(user, previous)));
        return reply;
    }

    /** The nine sections of the login Data for this user, limited to the user's companies. */
    JsonObject loginData(JsonObject user, String lastLogin) {
        List<Integer> companies = companiesOf(user);
        JsonObject d = new JsonObject();

        JsonArray forms = new JsonArray();
        for (JsonObject f : functionsOf(user)) {
            String code = str(f, "FUNCTION_CODE");
            JsonObject def = erp.find("functions", "FUNCTION_CODE", code);
            JsonObject o = new JsonObject();
            o.addProperty("FUNCTION_CODE", code);
            o.addProperty("FUNCTION_NAME", def == null ? code : str(def, "FUNCTION_NAME"));
            o.addProperty("FORM_NAME", def == null ? "" : str(def, "FORM_NAME"));
            o.addProperty("DISTCHANNEL_CODE", intOf(f, "DISTCHANNEL_CODE", 0));
            o.addProperty("LASTLOGINDATE", lastLogin);
            forms.add(o);
        }
        d.add("FORMDETAILS", forms);

        JsonArray customers = new JsonArray();
        for (JsonObject c : erp.master("customers")) {
            if (companies.contains(intOf(c, "COMPANY_CODE", -1))) {
                customers.add(pick(c, "CUSTOMER_NO", "CUSTOMERNAME", "DISTCHANNEL_CODE"));
            }
        }
        d.add("CUSTOMERDETAILS", customers);

        JsonArray shipTos = new JsonArray();
        for (JsonObject s : erp.allShipTos()) {
            if (ofCompanies(erp.customer(str(s, "CUSTOMER_NO")), companies)) {
                shipTos.add(pick(s, "CUSTOMER_NO", "SHIPTOPARTY_NAME", "PARTNER_NO", "PARTNER_FUNCTION"));
            }
        }
        d.add("SHIPTOPARTYDETAILS", shipTos);

        JsonArray products = new JsonArray();
        for (JsonObject p : erp.master("products")) {
            if (companies.contains(intOf(p, "COMPANY_CODE", -1))) {
                products.add(productRow(p));
            }
        }
        d.add("PRODUCTLIST", products);

        JsonArray prices = new JsonArray();
        for (JsonObject p : erp.master("customer_prices")) {
            if (ofCompanies(erp.customer(str(p, "SOLDTOPARTY")), companies)) {
                prices.add(pick(p, "SOLDTOPARTY", "MAT_CODE", "Price"));
            }
        }
        d.add("CUSOMERMATERIALPRICE", prices);

        JsonArray companyRows = new JsonArray();
        for (JsonObject c : erp.master("companies")) {
            if (companies.contains(intOf(c, "COMPANY_CODE", -1))) {
                JsonObject o = new JsonObject();
                o.addProperty("COMPANY_CODE", intOf(c, "COMPANY_CODE", 0));
                o.addProperty("COMPANY_NAME", str(c, "COMPANY_NAME"));
                o.addProperty("MAILING_NAME", str(c, "MAILING_NAME"));
                companyRows.add(o);
            }
        }
        d.add("COMPANYDETAILS", companyRows);

        JsonArray agents = new JsonArray();
        for (JsonObject a : erp.master("sales_agents")) {
            boolean shared = false;
            for (Integer c : companiesOf(a)) {
                shared |= companies.contains(c);
            }
            if (shared) {
                JsonObject o = new JsonObject();
                o.addProperty("SAGENT_CODE", str(a, "SAGENT_CODE"));
                o.addProperty("SAGENT_NAME", str(a, "SAGENT_NAME"));
                o.addProperty("PERSONNEL_ID", str(a, "PERSONNEL_ID"));
                o.addProperty("SALESGROUP_CODE", intOf(a, "SALESGROUP_CODE", 0));
                o.addProperty("DISTCHANNEL_CODE", intOf(a, "DISTCHANNEL_CODE", 0));
                agents.add(o);
            }
        }
        d.add("SALESAGENTDETAILS", agents);

        JsonArray plants = new JsonArray();
        for (JsonObject p : erp.master("plants")) {
            if (companies.contains(intOf(p, "COMPANY_CODE", -1))) {
                JsonObject o = new JsonObject();
                o.addProperty("PLANT_CODE", intOf(p, "PLANT_CODE", 0));
                o.addProperty("DESCRIPTION", str(p, "DESCRIPTION"));
                o.addProperty("COMPANY_CODE", intOf(p, "COMPANY_CODE", 0));
                plants.add(o);
            }
        }
        d.add("PLANTDETAILS", plants);

        JsonArray barcodes = new JsonArray();
        for (JsonObject b : erp.master("barcodes")) {
            JsonObject product = erp.product(str(b, "MAT_CODE"));
            if (product != null && companies.contains(intOf(product, "COMPANY_CODE", -1))) {
                barcodes.add(pick(b, "BARCODE", "MAT_CODE"));
            }
        }
        d.add("BARCODEMATCODELINK", barcodes);
        return d;
    }

    /** A PRODUCTLIST row: texts as strings, COMPANY_CODE int, every number present (0 when unset). */
    private static JsonObject productRow(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("MAT_CODE", str(p, "MAT_CODE"));
        o.addProperty("DESCRIPTION", str(p, "DESCRIPTION"));
        o.addProperty("PACK_UOM", str(p, "PACK_UOM"));
        o.addProperty("UOM", str(p, "UOM"));
        o.addProperty("Cash_Sale", str(p, "Cash_Sale").isEmpty() ? "0" : str(p, "Cash_Sale"));
        o.addProperty("PRICE", str(p, "PRICE").isEmpty() ? "0" : str(p, "PRICE"));
        o.addProperty("VALUE", "0");
        o.addProperty("DISTCHANNEL_CODE", str(p, "DISTCHANNEL_CODE"));
        o.addProperty("COMPANY_CODE", intOf(p, "COMPANY_CODE", 0));
        o.add("STOCK", num(dbl(p, "STOCK", 0)));
        o.add("PACK_QTY", num(dbl(p, "PACK_QTY", 1)));
        o.add("PACKSIZE", num(dbl(p, "PACKSIZE", 1)));
        o.add("QTY", new JsonPrimitive(0));
        o.add("TOTAL", new JsonPrimitive(0));
        o.add("Discount_Value", new JsonPrimitive(0));
        o.add("Discount_Perc", new JsonPrimitive(0));
        o.add("ADD_QTY", new JsonPrimitive(0));
        return o;
    }

    private static boolean ofCompanies(JsonObject customer, List<Integer> companies) {
        return customer != null && companies.contains(intOf(customer, "COMPANY_CODE", -1));
    }

    /** Standard Base64 of the gzip of the UTF-8 JSON text, as LoginActivity's Extracting_data reads it. */
    static String encode(JsonObject data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(ErpStandIn.gson().toJson(data).getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}
