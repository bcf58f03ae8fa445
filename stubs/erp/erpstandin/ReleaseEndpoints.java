/*
 * Part of the stand-in for the ERP server that these machines lack: the release group (sales-order
 * release SDT003AP over the stored orders and the bill ledger; purchase-order approval MMPU13AP
 * over the purchase orders of the data file).
 */
package erpstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static erpstandin.ErpStandIn.array;
import static erpstandin.ErpStandIn.companiesOf;
import static erpstandin.ErpStandIn.companyCode;
import static erpstandin.ErpStandIn.dbl;
import static erpstandin.ErpStandIn.fail;
import static erpstandin.ErpStandIn.intOf;
import static erpstandin.ErpStandIn.num;
import static erpstandin.ErpStandIn.objects;
import static erpstandin.ErpStandIn.ok;
import static erpstandin.ErpStandIn.pick;
import static erpstandin.ErpStandIn.round2;
import static erpstandin.ErpStandIn.same;
import static erpstandin.ErpStandIn.str;
import static erpstandin.ErpStandIn.unwrap;
import static erpstandin.ErpStandIn.whole;
import static erpstandin.ErpStandIn.withMsg;

/**
 * /getOrderForRelease, /getOrderDetail, /releaseOrderDetail, /detailsforOutStanding over the stored
 * list {@link OrderEndpoints#ORDERS} (kept by /insertOrderForm: {ORDER_NO, ORDER_DATE, user_Id, COMPANY_CODE,
 * SOLDTOPARTY, SHIPTOPARTY, DISTCHANNEL_CODE, STATUS, RELEASE_DATE, lines}); a release raises a
 * bill in {@link CollectionEndpoints#BILLS} for the order's value, due in 30 days. /getPoApprovalList,
 * /getPo_data_from_to, /send_po_data over the data file's purchase_orders; decisions are kept in
 * {@link #PO_DECISIONS} ({DOC_NO, release_indicator, user_Id, DATE}).
 */
public class ReleaseEndpoints {

    public static final String PO_DECISIONS = "po_decisions";

    private final ErpStandIn erp;

    public ReleaseEndpoints(ErpStandIn erp) {
        this.erp = erp;
        erp.route("/getOrderForRelease", this::ordersForRelease);
        erp.route("/getOrderDetail", this::orderDetail);
        erp.route("/releaseOrderDetail", this::release);
        erp.route("/detailsforOutStanding", this::outstanding);
        erp.route("/getPoApprovalList", this::poApprovalList);
        erp.route("/getPo_data_from_to", this::poData);
        erp.route("/send_po_data", this::poDecision);
    }

    // ------------------------------------------------------------------ sales-order release

    /** {json_data:[{Company_Code = a PLANT code, agent_code}]} → data: pending orders of the plant's company by that agent's users. */
    JsonObject ordersForRelease(JsonObject body) {
        JsonObject req = unwrap(body);
        JsonObject plant = erp.plant(companyCode(req, -1));
        if (plant == null) {
            return fail("Unknown plant " + str(req, "Company_Code"));
        }
        String agentCode = str(req, "agent_code");
        JsonObject agent = erp.find("sales_agents", "SAGENT_CODE", agentCode);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject order : erp.stored(OrderEndpoints.ORDERS)) {
            JsonObject user = erp.userById(str(order, "user_Id"));
            if (!same(order, "STATUS", "pending") || !same(user, "agent_code", agentCode)
                    || intOf(order, "COMPANY_CODE", -1) != intOf(plant, "COMPANY_CODE", -2)) {
                continue;
            }
            String customerNo = str(order, "SOLDTOPARTY");
            double value = 0;
            double discount = 0;
            for (JsonObject line : objects(order, "lines")) {
                value += dbl(line, "VALUE", 0);
                discount += dbl(line, "Discount_Value", 0);
            }
            JsonObject credit = CollectionEndpoints.creditOf(erp, customerNo);
            JsonObject row = new JsonObject();
            row.addProperty("SONO", str(order, "ORDER_NO"));
            row.addProperty("SO_DATE", str(order, "ORDER_DATE"));
            row.addProperty("AGENT", str(agent, "SAGENT_NAME"));
            row.addProperty("CUSTOMER", customerNo);
            row.addProperty("CUSTOMER_NAME", str(erp.customer(customerNo), "CUSTOMERNAME"));
            row.addProperty("SHIPTOPARTY", str(order, "SHIPTOPARTY"));
            row.addProperty("SHIP_TO_NAME", str(erp.shipTo(str(order, "SHIPTOPARTY")), "SHIPTOPARTY_NAME"));
            row.add("ORDERVALUE", num(round2(value)));
            row.add("OVERDUE", credit.get("DUE"));
            row.add("CRLIMIT", credit.get("CREDITLIMIT"));
            row.add("OUTSTANDING", credit.get("OUTSTANDING"));
            row.add("Discount_Value", num(round2(discount)));
            row.add("Discount_Perc", num(discount > 0 ? round2(discount * 100 / (value + discount)) : 0));
            rows.add(row);
        }
        JsonObject reply = ok();
        reply.add("data", array(rows));
        return reply;
    }

    /** {json_data:[{So_no}]} → data: the order's lines. */
    JsonObject orderDetail(JsonObject body) {
        JsonObject order = OrderEndpoints.order(erp, str(unwrap(body), "So_no"));
        if (order == null) {
            return fail("No order " + str(unwrap(body), "So_no"));
        }
        JsonArray lines = new JsonArray();
        for (JsonObject line : objects(order, "lines")) {
            JsonObject o = new JsonObject();
            o.addProperty("mat_code", str(line, "MAT_CODE"));
            o.addProperty("description", str(line, "DESCRIPTION"));
            o.add("qty", num(dbl(line, "QTY", 0)));
            o.add("PACK_qty", num(dbl(line, "PACK_QTY", 0)));
            o.addProperty("UOM", str(line, "UOM"));
            o.add("PRICE", num(dbl(line, "PRICE", 0)));
            o.add("VALUE", num(dbl(line, "VALUE", 0)));
            o.add("Discount_Value", num(dbl(line, "Discount_Value", 0)));
            o.add("Discount_Perc", num(dbl(line, "Discount_Perc", 0)));
            lines.add(o);
        }
        JsonObject reply = ok();
        reply.add("data", lines);
        return reply;
    }

    /** {json_data:[{So_no, sold_to_code, ship_to_code, release_ind "1"|"0"}]}: releases (raising a bill) or cancels a pending order. */
    JsonObject release(JsonObject body) {
        JsonObject req = unwrap(body);
        String soNo = str(req, "So_no");
        JsonObject order = OrderEndpoints.order(erp, soNo);
        if (order == null || !same(order, "STATUS", "pending")) {
            return fail("Order " + soNo + " is not waiting for release");
        }
        if (!str(req, "sold_to_code").isEmpty() && !same(order, "SOLDTOPARTY", str(req, "sold_to_code"))) {
            return fail("Order " + soNo + " is not an order of customer " + str(req, "sold_to_code"));
        }
        String ind = str(req, "release_ind");
        if (ind.equals("1")) {
            double value = OrderEndpoints.value(order);
            LocalDate today = erp.today();
            JsonObject bill = new JsonObject();
            bill.addProperty("BILL_NO", "INV" + str(order, "ORDER_NO"));
            bill.addProperty("CUSTOMER_NO", str(order, "SOLDTOPARTY"));
            bill.addProperty("COMPANY_CODE", intOf(order, "COMPANY_CODE", 0));
            bill.addProperty("DATE", today.toString());
            bill.addProperty("DUE_DATE", today.plusDays(30).toString());
            bill.add("AMOUNT", num(round2(value)));
            erp.stored(CollectionEndpoints.BILLS).add(bill);
            order.addProperty("STATUS", "released");
            order.addProperty("RELEASE_DATE", today.toString());
            return withMsg(ok(), "Order " + soNo + " released, bill " + str(bill, "BILL_NO") + " raised");
        }
        if (ind.equals("0")) {
            order.addProperty("STATUS", "cancelled");
            return withMsg(ok(), "Order " + soNo + " cancelled");
        }
        return fail("release_ind must be 1 or 0");
    }

    /** {json_data:[{So_no}]} → data: the open bills of the order's customer (whole numbers). */
    JsonObject outstanding(JsonObject body) {
        JsonObject order = OrderEndpoints.order(erp, str(unwrap(body), "So_no"));
        if (order == null) {
            return fail("No order " + str(unwrap(body), "So_no"));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject bill : CollectionEndpoints.openBills(erp, str(order, "SOLDTOPARTY"))) {
            LocalDate due = ErpStandIn.date(str(bill, "DUE_DATE"));
            long late = due == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(due, erp.today()));
            JsonObject row = new JsonObject();
            row.addProperty("BILL_NO", str(bill, "BILL_NO"));
            row.addProperty("ORDERDATE", str(bill, "DATE"));
            row.addProperty("DUEDATE", str(bill, "DUE_DATE"));
            row.add("AMOUNT", whole(dbl(bill, "AMOUNT", 0)));
            row.add("PENDING_AMNT", whole(CollectionEndpoints.balance(erp, bill, null)));
            row.add("DAYS_OVERDUE", whole(late));
            rows.add(row);
        }
        JsonObject reply = ok();
        reply.add("data", rows);
        return reply;
    }

    // ------------------------------------------------------------------ purchase-order approval

    /** {user_Id, company_code} → plant_code (the company's plants), po_type, from_to_value. */
    JsonObject poApprovalList(JsonObject body) {
        JsonObject user = erp.userById(str(body, "user_Id"));
        int company = companyCode(body, -1);
        if (user == null || !companiesOf(user).contains(company)) {
            return fail("No purchase-order approval for this user in company " + company);
        }
        JsonObject reply = ok();
        reply.add("plant_code", array(erp.filter("plants", "COMPANY_CODE", String.valueOf(company))));
        reply.add("po_type", array(erp.master("po_types")));
        reply.add("from_to_value", array(erp.master("po_value_bands")));
        return reply;
    }

    /** {user_id, po_type, plant_code, from_value, to_value} → po_list and po_details of the pending POs in the band. */
    JsonObject poData(JsonObject body) {
        JsonObject user = erp.userById(str(body, "user_id"));
        JsonObject plant = erp.plant(intOf(body, "plant_code", -1));
        if (user == null || plant == null || !companiesOf(user).contains(intOf(plant, "COMPANY_CODE", -1))) {
            return fail("No purchase orders of plant " + str(body, "plant_code") + " for this user");
        }
        double from = dbl(body, "from_value", 0);
        double to = dbl(body, "to_value", 0);
        JsonArray list = new JsonArray();
        JsonArray details = new JsonArray();
        for (JsonObject po : erp.master("purchase_orders")) {
            if (!same(po, "PLANT_CODE", str(plant, "PLANT_CODE")) || !same(po, "po_type", str(body, "po_type"))
                    || decision(str(po, "DOC_NO")) != null) {
                continue;
            }
            double total = 0;
            double landed = 0;
            for (JsonObject line : objects(po, "lines")) {
                total += dbl(line, "QTY", 0) * dbl(line, "BASIC_PRICE", 0);
                landed += dbl(line, "LANDED_COST", 0);
            }
            total = round2(total);
            if (total < from || total > to) {
                continue;
            }
            JsonObject row = pick(po, "DOC_NO", "DOC_DATE", "VENDOR_NO", "VENDOR_DESC", "CURRENCY_CODE",
                    "PAY_TERM", "PAYTERM_DESC", "EXCHANGE_RATE");
            row.add("TOT_LANDED_COST", num(round2(landed)));
            row.add("TOTAMT_DESC", num(total));
            list.add(row);
            for (JsonObject line : objects(po, "lines")) {
                JsonObject d = line.deepCopy();
                d.addProperty("DOC_NO", str(po, "DOC_NO"));
                details.add(d);
            }
        }
        JsonObject reply = ok();
        reply.add("po_list", list);
        reply.add("po_details", details);
        return reply;
    }

    /** {po_no, release_indicator "1"|"0", user_Id}: approves or cancels a pending PO. */
    JsonObject poDecision(JsonObject body) {
        String poNo = str(body, "po_no");
        JsonObject po = erp.find("purchase_orders", "DOC_NO", poNo);
        JsonObject user = erp.userById(str(body, "user_Id"));
        if (po == null || decision(poNo) != null) {
            return fail("Purchase order " + poNo + " is not waiting for approval");
        }
        JsonObject plant = erp.plant(intOf(po, "PLANT_CODE", -1));
        if (user == null || !companiesOf(user).contains(intOf(plant, "COMPANY_CODE", -1))) {
            return fail("Purchase order " + poNo + " is not of this user's companies");
        }
        String ind = str(body, "release_indicator");
        if (!ind.equals("1") && !ind.equals("0")) {
            return fail("release_indicator must be 1 or 0");
        }
        JsonObject d = new JsonObject();
        d.addProperty("DOC_NO", poNo);
        d.addProperty("release_indicator", ind);
        d.addProperty("user_Id", str(user, "user_Id"));
        d.addProperty("DATE", erp.todayText());
        erp.stored(PO_DECISIONS).add(d);
        return withMsg(ok(), "Purchase order " + poNo + (ind.equals("1") ? " approved" : " cancelled"));
    }

    private JsonObject decision(String poNo) {
        for (JsonObject d : erp.stored(PO_DECISIONS)) {
            if (same(d, "DOC_NO", poNo)) {
                return d;
            }
        }
        return null;
    }
}
