/*
 * Part of the stand-in for the ERP server that these machines lack: the sales-summary (RPT005AP),
 * agent-wise (RPT006AP) and sales MIS (RPT007AP) reports, computed from the orders stored by
 * /insertOrderForm and their release state.
 */
package erpstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static erpstandin.ErpStandIn.companyCode;
import static erpstandin.ErpStandIn.date;
import static erpstandin.ErpStandIn.dbl;
import static erpstandin.ErpStandIn.fail;
import static erpstandin.ErpStandIn.intOf;
import static erpstandin.ErpStandIn.money;
import static erpstandin.ErpStandIn.num;
import static erpstandin.ErpStandIn.objects;
import static erpstandin.ErpStandIn.ok;
import static erpstandin.ErpStandIn.pick;
import static erpstandin.ErpStandIn.plain;
import static erpstandin.ErpStandIn.same;
import static erpstandin.ErpStandIn.str;
import static erpstandin.ErpStandIn.whole;

/**
 * /getSalesSummaryReport, /getAgentWiseRpt, /getOrderDetailsForSummaryRpt, /send_mis_report_para
 * and /send_mis_salesreport. They read the stored list "orders" ({ORDER_NO, ORDER_DATE, user_Id,
 * COMPANY_CODE, SOLDTOPARTY, SHIPTOPARTY, DISTCHANNEL_CODE, STATUS pending|released|cancelled,
 * RELEASE_DATE, lines [{MAT_CODE, DESCRIPTION, QTY, ..., PRICE, VALUE, ...}]}); cancelled orders
 * are left out of every report. An order's value is the sum of its lines' VALUE; it counts as
 * invoiced once released.
 */
public class ReportEndpoints {

    private final ErpStandIn erp;

    public ReportEndpoints(ErpStandIn erp) {
        this.erp = erp;
        erp.route("/getSalesSummaryReport", this::salesSummary);
        erp.route("/getAgentWiseRpt", this::agentWise);
        erp.route("/getOrderDetailsForSummaryRpt", this::orderDetails);
        erp.route("/send_mis_report_para", this::misParameters);
        erp.route("/send_mis_salesreport", this::misReport);
    }

    /** {from_date, to_date, company_code} → one row per (ordering user, order date). */
    JsonObject salesSummary(JsonObject body) {
        LocalDate from = date(str(body, "from_date"));
        LocalDate to = date(str(body, "to_date"));
        if (from == null || to == null || to.isBefore(from)) {
            return fail("Choose a from date and a to date not before it");
        }
        // (date, user name) → [first order, user name, order count, value]
        Map<String, Object[]> groups = new TreeMap<String, Object[]>();
        for (JsonObject order : orders(companyCode(body, 0), from, to)) {
            JsonObject user = erp.userById(str(order, "user_Id"));
            String name = user == null ? str(order, "user_Id") : str(user, "UserName");
            String key = str(order, "ORDER_DATE") + "\u0000" + name;
            Object[] g = groups.get(key);
            if (g == null) {
                g = new Object[] {order, name, 0L, 0.0};
                groups.put(key, g);
            }
            g[2] = (Long) g[2] + 1;
            g[3] = (Double) g[3] + OrderEndpoints.value(order);
        }
        JsonArray data = new JsonArray();
        for (Object[] g : groups.values()) {
            JsonObject order = (JsonObject) g[0];
            JsonObject row = new JsonObject();
            row.addProperty("agent_name_sales", (String) g[1]);
            row.addProperty("order_date_sales", str(order, "ORDER_DATE"));
            row.addProperty("total_order_no", (Long) g[2]);
            row.addProperty("total_order_value", money((Double) g[3]));
            row.addProperty("agent_code", str(order, "user_Id"));
            data.add(row);
        }
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** {from_date, to_date, agent_name_sales (a UserName), company_code} → that user's orders. */
    JsonObject agentWise(JsonObject body) {
        LocalDate from = date(str(body, "from_date"));
        LocalDate to = date(str(body, "to_date"));
        if (from == null || to == null || to.isBefore(from)) {
            return fail("Choose a from date and a to date not before it");
        }
        JsonObject user = erp.userByName(str(body, "agent_name_sales"));
        if (user == null) {
            return fail("Unknown agent " + str(body, "agent_name_sales"));
        }
        JsonArray data = new JsonArray();
        for (JsonObject order : orders(companyCode(body, 0), from, to)) {
            if (!same(order, "user_Id", str(user, "user_Id"))) {
                continue;
            }
            JsonObject customer = erp.customer(str(order, "SOLDTOPARTY"));
            JsonObject row = new JsonObject();
            row.addProperty("agent_name", str(user, "UserName"));
            row.addProperty("customer_name", customer == null ? str(order, "SOLDTOPARTY") : str(customer, "CUSTOMERNAME"));
            row.addProperty("order_date", str(order, "ORDER_DATE"));
            row.add("order_no", new JsonPrimitive(orderNo(order)));
            row.addProperty("order_value", money(OrderEndpoints.value(order)));
            row.addProperty("invoice_value", released(order) ? money(OrderEndpoints.value(order)) : "0");
            data.add(row);
        }
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** {order_no} → the order's lines with its status; quantities whole. */
    JsonObject orderDetails(JsonObject body) {
        JsonObject order = OrderEndpoints.order(erp, str(body, "order_no"));
        if (order == null) {
            return fail("Order " + str(body, "order_no") + " not found");
        }
        String status = str(order, "STATUS");
        boolean invoiced = released(order);
        JsonArray data = new JsonArray();
        for (JsonObject line : objects(order, "lines")) {
            JsonObject row = new JsonObject();
            row.addProperty("product_code_desc", str(line, "MAT_CODE") + " - " + str(line, "DESCRIPTION"));
            row.addProperty("status_code", status.isEmpty() ? "" : status.substring(0, 1).toUpperCase());
            row.addProperty("status_desc", status);
            row.add("order_qty", whole(dbl(line, "QTY", 0)));
            row.add("inv_qty", whole(invoiced ? dbl(line, "QTY", 0) : 0));
            row.add("order_price", num(dbl(line, "PRICE", 0)));
            row.addProperty("order_value", money(dbl(line, "VALUE", 0)));
            row.addProperty("inv_value", invoiced ? money(dbl(line, "VALUE", 0)) : "0");
            data.add(row);
        }
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** → data: the MIS dimensions (PARAID, PARA_NAME), data1: the measures (PARA_qvcode, PARA_qvname). */
    JsonObject misParameters(JsonObject body) {
        JsonArray dims = new JsonArray();
        for (JsonObject d : erp.master("mis_dimensions")) {
            int id = intOf(d, "PARAID", 0);
            if (id > 0 && id != 97 && id != 98 && id != 99) {
                JsonObject o = new JsonObject();
                o.addProperty("PARAID", id);
                o.addProperty("PARA_NAME", str(d, "PARA_NAME"));
                dims.add(o);
            }
        }
        JsonArray measures = new JsonArray();
        for (JsonObject m : erp.master("mis_measures")) {
            measures.add(pick(m, "PARA_qvcode", "PARA_qvname"));
        }
        JsonObject reply = ok();
        reply.add("data", dims);
        reply.add("data1", measures);
        return reply;
    }

    /**
     * {PARA1, PARA2, PARA3 (0 = none), PARA4 "Q"|"V", CYEAR, CMONTH, USERID} → the user's order
     * lines grouped by the chosen dimensions: one column per dimension, then CURRMNTH, PREVMNTH,
     * CURRYEAR (January to CMONTH), PREVYEAR (the same span a year before), Flg 0; last a total row
     * with Flg 1. {@code data} is always present.
     */
    JsonObject misReport(JsonObject body) {
        List<JsonObject> dims = new ArrayList<JsonObject>();
        for (String key : new String[] {"PARA1", "PARA2", "PARA3"}) {
            int id = intOf(body, key, 0);
            if (id == 0) {
                continue;
            }
            JsonObject dim = erp.find("mis_dimensions", "PARAID", String.valueOf(id));
            if (dim == null || dims.contains(dim)) {
                return misFail("Choose different, known parameters (" + key + " = " + id + ")");
            }
            dims.add(dim);
        }
        String measure = str(body, "PARA4");
        int year = intOf(body, "CYEAR", 0);
        int month = intOf(body, "CMONTH", 0);
        if (dims.isEmpty()) {
            return misFail("Choose the first parameter");
        }
        if (!measure.equals("Q") && !measure.equals("V")) {
            return misFail("Choose quantity or value");
        }
        if (year < 1 || month < 1 || month > 12) {
            return misFail("Choose a month");
        }
        LocalDate monthStart = LocalDate.of(year, month, 1);
        LocalDate[][] spans = {
                {monthStart, monthStart.plusMonths(1).minusDays(1)},
                {monthStart.minusMonths(1), monthStart.minusDays(1)},
                {LocalDate.of(year, 1, 1), monthStart.plusMonths(1).minusDays(1)},
                {LocalDate.of(year - 1, 1, 1), monthStart.plusMonths(1).minusDays(1).minusYears(1)}};

        Map<List<String>, double[]> groups = new TreeMap<List<String>, double[]>(new Comparator<List<String>>() {
            @Override
            public int compare(List<String> a, List<String> b) {
                return String.join("\u0000", a).compareTo(String.join("\u0000", b));
            }
        });
        double[] total = new double[4];
        for (JsonObject order : erp.stored(OrderEndpoints.ORDERS)) {
            LocalDate day = date(str(order, "ORDER_DATE"));
            if (day == null || same(order, "STATUS", "cancelled") || !same(order, "user_Id", str(body, "USERID"))) {
                continue;
            }
            for (JsonObject line : objects(order, "lines")) {
                double amount = measure.equals("Q") ? dbl(line, "QTY", 0) : dbl(line, "VALUE", 0);
                for (int s = 0; s < spans.length; s++) {
                    if (!day.isBefore(spans[s][0]) && !day.isAfter(spans[s][1])) {
                        List<String> key = new ArrayList<String>();
                        for (JsonObject dim : dims) {
                            key.add(dimensionValue(str(dim, "BY"), order, line));
                        }
                        double[] sums = groups.get(key);
                        if (sums == null) {
                            sums = new double[4];
                            groups.put(key, sums);
                        }
                        sums[s] += amount;
                        total[s] += amount;
                    }
                }
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<List<String>, double[]> g : groups.entrySet()) {
            data.add(misRow(dims, g.getKey(), g.getValue(), measure, 0));
        }
        if (!groups.isEmpty()) {
            List<String> label = new ArrayList<String>(Collections.nCopies(dims.size(), ""));
            label.set(0, "Total");
            data.add(misRow(dims, label, total, measure, 1));
        }
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    private static JsonObject misRow(List<JsonObject> dims, List<String> key, double[] sums, String measure, int flg) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < dims.size(); i++) {
            row.addProperty(str(dims.get(i), "PARA_NAME"), key.get(i));
        }
        String[] columns = {"CURRMNTH", "PREVMNTH", "CURRYEAR", "PREVYEAR"};
        for (int s = 0; s < columns.length; s++) {
            row.addProperty(columns[s], measure.equals("Q") ? plain(sums[s]) : money(sums[s]));
        }
        row.addProperty("Flg", flg);
        return row;
    }

    private static JsonObject misFail(String msg) {
        JsonObject reply = fail(msg);
        reply.add("data", new JsonArray());
        return reply;
    }

    /** The text of one MIS dimension (mis_dimensions BY) for an order line. */
    private String dimensionValue(String by, JsonObject order, JsonObject line) {
        JsonObject customer = erp.customer(str(order, "SOLDTOPARTY"));
        JsonObject product = erp.product(str(line, "MAT_CODE"));
        switch (by) {
            case "COMPANY": {
                JsonObject company = erp.company(intOf(order, "COMPANY_CODE", 0));
                return company == null ? str(order, "COMPANY_CODE") : str(company, "COMPANY_NAME");
            }
            case "CHANNEL": {
                JsonObject channel = erp.find("channels", "DISTCHANNEL_CODE", str(order, "DISTCHANNEL_CODE"));
                return channel == null ? str(order, "DISTCHANNEL_CODE") : str(channel, "DESCRIPTION");
            }
            case "REGION": {
                JsonObject state = customer == null ? null : erp.find("states", "state_code", str(customer, "state_code"));
                return state == null ? "" : str(state, "state_name");
            }
            case "CUSTOMER":
                return customer == null ? str(order, "SOLDTOPARTY") : str(customer, "CUSTOMERNAME");
            case "PRODUCT":
                return product == null ? str(line, "DESCRIPTION") : str(product, "DESCRIPTION");
            case "CATEGORY":
                return product == null ? "" : str(product, "CATEGORY");
            case "AGENT": {
                JsonObject user = erp.userById(str(order, "user_Id"));
                return user == null ? str(order, "user_Id") : str(user, "UserName");
            }
            default:
                return "";
        }
    }

    /** Not-cancelled orders of the company dated from..to (inclusive), by date then number. */
    private List<JsonObject> orders(int company, LocalDate from, LocalDate to) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : erp.stored(OrderEndpoints.ORDERS)) {
            LocalDate day = date(str(o, "ORDER_DATE"));
            if (day != null && !day.isBefore(from) && !day.isAfter(to)
                    && intOf(o, "COMPANY_CODE", -1) == company && !same(o, "STATUS", "cancelled")) {
                list.add(o);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = str(a, "ORDER_DATE").compareTo(str(b, "ORDER_DATE"));
                return c != 0 ? c : Long.compare(orderNo(a), orderNo(b));
            }
        });
        return list;
    }

    private static long orderNo(JsonObject order) {
        try {
            return Long.parseLong(str(order, "ORDER_NO").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean released(JsonObject order) {
        return same(order, "STATUS", "released");
    }
}
