/*
 * Part of the stand-in for the ERP server that these machines lack: the retail and van stock
 * takes (customers and their stock rows, and the saves of a take).
 */
package erpstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static erpstandin.ErpStandIn.channelOf;
import static erpstandin.ErpStandIn.companyCode;
import static erpstandin.ErpStandIn.date;
import static erpstandin.ErpStandIn.dbl;
import static erpstandin.ErpStandIn.fail;
import static erpstandin.ErpStandIn.hasCompany;
import static erpstandin.ErpStandIn.num;
import static erpstandin.ErpStandIn.objects;
import static erpstandin.ErpStandIn.ok;
import static erpstandin.ErpStandIn.round2;
import static erpstandin.ErpStandIn.same;
import static erpstandin.ErpStandIn.str;
import static erpstandin.ErpStandIn.unwrap;
import static erpstandin.ErpStandIn.withMsg;

/**
 * /getCustomerForRetailNVanStock, /getDetailForRetailNVANStock, /saveRetailStock, /saveVANStock.
 *
 * <p>A customer's products are its company's products in the channel of the user's function.
 * Each save is stored in {@link #STOCK_TAKES} (newest last) as {DOC_NO, DOC_DATE, KIND "retail" |
 * "van", Function_Code, user_Id, COMPANY_CODE, CUSTOMER_NO, rows [{MAT_CODE, DESCRIPTION, OPENING,
 * RECEIVED, ADJUSTED, CLOSING, PRICE, SALE, VALUE}], ORDERS_COUNTED [order numbers], and for a
 * retail save adjustments [{EXP_CODE, AMOUNT}], total_sale, total_adjust, open_shortfall_excess,
 * cash_collect, cash_to_be_collected, balance}. For a (customer, product): OPENING is the CLOSING
 * of the last take holding that product (else the data file's stock_openings, else 0); RECEIVED is
 * the quantity of the customer's orders (stored list "orders") released since that take, that is
 * released orders that take did not count, released on or after its date. The customer's balance
 * (OPEN_SHORTAGE_EXCESS) is the balance of its last take that has one, else 0.
 */
public class StockEndpoints {

    /** Stored list of saved stock takes, oldest first. */
    public static final String STOCK_TAKES = "stock_takes";

    private final ErpStandIn erp;

    public StockEndpoints(ErpStandIn erp) {
        this.erp = erp;
        erp.route("/getCustomerForRetailNVanStock", this::customers);
        erp.route("/getDetailForRetailNVANStock", this::detail);
        erp.route("/saveRetailStock", this::saveRetail);
        erp.route("/saveVANStock", this::saveVan);
    }

    /** {json_data:[{user_Id, Function_Code, Company_Code}]} → CUSTOMERS of that company in the function's channel. */
    JsonObject customers(JsonObject body) {
        JsonObject req = unwrap(body);
        int company = companyCode(req, 0);
        String channel = channel(req, company);
        if (channel == null) {
            return fail("This user may not take stock for company " + company);
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : erp.master("customers")) {
            if (same(c, "COMPANY_CODE", String.valueOf(company)) && same(c, "DISTCHANNEL_CODE", channel)) {
                list.add(ErpStandIn.pick(c, "CUSTOMER_NO", "CUSTOMERNAME", "DISTCHANNEL_CODE"));
            }
        }
        JsonObject reply = ok();
        reply.add("CUSTOMERS", list);
        return reply;
    }

    /** {json_data:[{user_Id, Function_Code, Company_Code, Customer_Code}]} → PRODUCTDATA and EXPENSEDATA. */
    JsonObject detail(JsonObject body) {
        JsonObject req = unwrap(body);
        int company = companyCode(req, 0);
        String channel = channel(req, company);
        if (channel == null) {
            return fail("This user may not take stock for company " + company);
        }
        String customerNo = str(req, "Customer_Code");
        if (!customerOf(customerNo, company, channel)) {
            return fail("Unknown customer " + customerNo);
        }
        double balance = balanceOf(customerNo);
        JsonArray rows = new JsonArray();
        for (JsonObject p : products(company, channel)) {
            String mat = str(p, "MAT_CODE");
            double opening = opening(customerNo, mat);
            double received = received(customerNo, mat);
            double price = erp.priceFor(customerNo, mat);
            JsonObject row = new JsonObject();
            row.addProperty("MAT_CODE", mat);
            row.addProperty("MAT_CODE_DESC", str(p, "DESCRIPTION"));
            row.add("OPENING", num(opening));
            row.add("RECEIVED", num(received));
            row.add("MAT_CODE_PRICE", num(price));
            row.add("Sales", num(opening + received));
            row.add("Value", num(round2((opening + received) * price)));
            row.add("OPEN_SHORTAGE_EXCESS", num(balance));
            rows.add(row);
        }
        JsonArray expenses = new JsonArray();
        for (JsonObject e : erp.master("expense_types")) {
            JsonObject o = ErpStandIn.pick(e, "EXP_CODE", "EXP_DESCRIPTION");
            o.add("AMOUNT", num(0));
            expenses.add(o);
        }
        JsonObject reply = ok();
        reply.add("PRODUCTDATA", rows);
        reply.add("EXPENSEDATA", expenses);
        return reply;
    }

    /** {Header_data:[{..., cash_collect}], product_details, adjusted_details} → stores a retail take. */
    JsonObject saveRetail(JsonObject body) {
        return save(body, true);
    }

    /** {Header_data:[{...}], product_details} → stores a van take (no adjustments, no cash). */
    JsonObject saveVan(JsonObject body) {
        return save(body, false);
    }

    private JsonObject save(JsonObject body, boolean retail) {
        List<JsonObject> headers = objects(body, "Header_data");
        if (headers.isEmpty()) {
            return fail("The stock header is missing");
        }
        JsonObject header = headers.get(0);
        int company = companyCode(header, 0);
        String channel = channel(header, company);
        if (channel == null) {
            return fail("This user may not take stock for company " + company);
        }
        String customerNo = str(header, "sold_to_code");
        if (!customerOf(customerNo, company, channel)) {
            return fail("Choose a customer of this company");
        }
        List<JsonObject> sent = objects(body, "product_details");
        if (sent.isEmpty()) {
            return fail("No product rows to save");
        }
        List<String> known = new ArrayList<String>();
        for (JsonObject p : products(company, channel)) {
            known.add(str(p, "MAT_CODE"));
        }
        JsonArray rows = new JsonArray();
        Set<String> seen = new HashSet<String>();
        double totalSale = 0;
        for (JsonObject r : sent) {
            String mat = str(r, "Matcode");
            if (!known.contains(mat) || !seen.add(mat)) {
                return fail("Product " + mat + " is not one of this customer's products or is sent twice");
            }
            double closing = dbl(r, "closing_value", Double.NaN);
            double adjusted = retail ? dbl(r, "adjusted_value", Double.NaN) : 0;
            if (Double.isNaN(closing) || closing < 0 || Double.isNaN(adjusted) || adjusted < 0) {
                return fail("Product " + mat + ": closing and adjusted quantities must be numbers, not below zero");
            }
            double opening = opening(customerNo, mat);
            double received = received(customerNo, mat);
            double sale = opening + received - adjusted - closing;
            if (sale < 0) {
                return fail("Product " + mat + ": the sale cannot be below zero");
            }
            double price = erp.priceFor(customerNo, mat);
            double value = round2(sale * price);
            totalSale += value;
            JsonObject row = new JsonObject();
            row.addProperty("MAT_CODE", mat);
            row.addProperty("DESCRIPTION", str(erp.product(mat), "DESCRIPTION"));
            row.add("OPENING", num(opening));
            row.add("RECEIVED", num(received));
            row.add("ADJUSTED", num(adjusted));
            row.add("CLOSING", num(closing));
            row.add("PRICE", num(price));
            row.add("SALE", num(sale));
            row.add("VALUE", num(value));
            rows.add(row);
        }
        totalSale = round2(totalSale);

        long docNo = erp.nextNumber(STOCK_TAKES, 7001);
        JsonObject take = new JsonObject();
        take.addProperty("DOC_NO", docNo);
        take.addProperty("DOC_DATE", erp.todayText());
        take.addProperty("KIND", retail ? "retail" : "van");
        take.addProperty("Function_Code", str(header, "Function_Code"));
        take.addProperty("user_Id", str(header, "user_Id"));
        take.addProperty("COMPANY_CODE", company);
        take.addProperty("CUSTOMER_NO", customerNo);
        take.add("rows", rows);
        take.add("total_sale", num(totalSale));
        String msg;
        if (retail) {
            JsonArray adjustments = new JsonArray();
            double totalAdjust = 0;
            JsonElement sentAdjustments = body.get("adjusted_details");
            if (sentAdjustments != null && sentAdjustments.isJsonArray()) {
                for (JsonElement e : sentAdjustments.getAsJsonArray()) {
                    if (!e.isJsonObject() || same(e.getAsJsonObject(), "adjusted_code", "-99")) {
                        continue; // [""] when no expense was chosen
                    }
                    JsonObject a = e.getAsJsonObject();
                    String code = str(a, "adjusted_code");
                    double amount = dbl(a, "amount", Double.NaN);
                    if (erp.find("expense_types", "EXP_CODE", code) == null || Double.isNaN(amount) || amount < 0) {
                        return fail("Expense " + code + " is unknown or its amount is not a number");
                    }
                    JsonObject adj = new JsonObject();
                    adj.addProperty("EXP_CODE", code);
                    adj.add("AMOUNT", num(amount));
                    adjustments.add(adj);
                    totalAdjust += amount;
                }
            }
            totalAdjust = round2(totalAdjust);
            double openingBalance = balanceOf(customerNo);
            double toCollect = round2(totalSale - totalAdjust - openingBalance);
            double cash = dbl(header, "cash_collect", 0);
            double balance = round2(cash - toCollect);
            take.add("adjustments", adjustments);
            take.add("total_adjust", num(totalAdjust));
            take.add("open_shortfall_excess", num(openingBalance));
            take.add("cash_collect", num(cash));
            take.add("cash_to_be_collected", num(toCollect));
            take.add("balance", num(balance));
            msg = "Stock saved, document " + docNo + ": sale " + ErpStandIn.money(totalSale) + ", to collect "
                    + ErpStandIn.money(toCollect) + ", " + (balance < 0 ? "shortfall " : "excess ")
                    + ErpStandIn.money(Math.abs(balance));
        } else {
            take.add("cash_to_be_collected", num(totalSale));
            msg = "Van stock saved, document " + docNo + ": sale " + ErpStandIn.money(totalSale);
        }
        JsonArray counted = new JsonArray();
        for (JsonObject order : erp.stored(OrderEndpoints.ORDERS)) {
            if (same(order, "SOLDTOPARTY", customerNo) && same(order, "STATUS", "released")) {
                counted.add(order.get("ORDER_NO"));
            }
        }
        take.add("ORDERS_COUNTED", counted);
        erp.stored(STOCK_TAKES).add(take);
        JsonObject reply = withMsg(ok(), msg);
        reply.addProperty("DOC_NO", docNo);
        return reply;
    }

    // ------------------------------------------------------------------ helpers

    /** The channel of the user's function, when the user has it and the company; else null. */
    private String channel(JsonObject req, int company) {
        JsonObject user = erp.userById(str(req, "user_Id"));
        if (user == null || !hasCompany(user, company)) {
            return null;
        }
        return channelOf(user, str(req, "Function_Code"));
    }

    private boolean customerOf(String customerNo, int company, String channel) {
        JsonObject c = erp.customer(customerNo);
        return c != null && same(c, "COMPANY_CODE", String.valueOf(company)) && same(c, "DISTCHANNEL_CODE", channel);
    }

    private List<JsonObject> products(int company, String channel) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject p : erp.master("products")) {
            if (same(p, "COMPANY_CODE", String.valueOf(company)) && same(p, "DISTCHANNEL_CODE", channel)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The newest take of the customer with a row for the product, or null; its row is {@code row[0]}. */
    private JsonObject lastTake(String customerNo, String mat, JsonObject[] row) {
        List<JsonObject> takes = erp.stored(STOCK_TAKES);
        for (int i = takes.size() - 1; i >= 0; i--) {
            JsonObject take = takes.get(i);
            if (same(take, "CUSTOMER_NO", customerNo)) {
                for (JsonObject r : objects(take, "rows")) {
                    if (same(r, "MAT_CODE", mat)) {
                        row[0] = r;
                        return take;
                    }
                }
            }
        }
        return null;
    }

    private double opening(String customerNo, String mat) {
        JsonObject[] row = new JsonObject[1];
        if (lastTake(customerNo, mat, row) != null) {
            return dbl(row[0], "CLOSING", 0);
        }
        for (JsonObject o : erp.master("stock_openings")) {
            if (same(o, "CUSTOMER_NO", customerNo) && same(o, "MAT_CODE", mat)) {
                return dbl(o, "OPENING", 0);
            }
        }
        return 0;
    }

    private double received(String customerNo, String mat) {
        JsonObject take = lastTake(customerNo, mat, new JsonObject[1]);
        Set<String> counted = new HashSet<String>();
        LocalDate since = null;
        if (take != null) {
            for (JsonElement e : take.getAsJsonArray("ORDERS_COUNTED")) {
                counted.add(e.getAsString());
            }
            since = date(str(take, "DOC_DATE"));
        }
        double qty = 0;
        for (JsonObject order : erp.stored(OrderEndpoints.ORDERS)) {
            if (!same(order, "SOLDTOPARTY", customerNo) || !same(order, "STATUS", "released")
                    || counted.contains(str(order, "ORDER_NO"))) {
                continue;
            }
            LocalDate released = date(str(order, "RELEASE_DATE"));
            if (since != null && released != null && released.isBefore(since)) {
                continue;
            }
            for (JsonObject line : objects(order, "lines")) {
                if (same(line, "MAT_CODE", mat)) {
                    qty += dbl(line, "QTY", 0);
                }
            }
        }
        return qty;
    }

    /** The balance left by the customer's last retail save, else 0. */
    private double balanceOf(String customerNo) {
        List<JsonObject> takes = erp.stored(STOCK_TAKES);
        for (int i = takes.size() - 1; i >= 0; i--) {
            JsonObject take = takes.get(i);
            if (same(take, "CUSTOMER_NO", customerNo) && take.has("balance")) {
                return dbl(take, "balance", 0);
            }
        }
        return 0;
    }
}
