/*
 * Part of the stand-in for the ERP server that these machines lack: the sales order
 * the order form (SDT004AP) and the draft list (SDT006AP) confirm.
 */
package erpstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static erpstandin.ErpStandIn.companyCode;
import static erpstandin.ErpStandIn.dbl;
import static erpstandin.ErpStandIn.fail;
import static erpstandin.ErpStandIn.hasCompany;
import static erpstandin.ErpStandIn.intOf;
import static erpstandin.ErpStandIn.num;
import static erpstandin.ErpStandIn.objects;
import static erpstandin.ErpStandIn.ok;
import static erpstandin.ErpStandIn.same;
import static erpstandin.ErpStandIn.str;
import static erpstandin.ErpStandIn.unwrap;

/**
 * /insertOrderForm. Orders are kept in the stored list {@link #ORDERS}, read by release, stock
 * and reports: {ORDER_NO long, ORDER_DATE yyyy-MM-dd, user_Id, COMPANY_CODE int, SOLDTOPARTY,
 * SHIPTOPARTY, DISTCHANNEL_CODE, STATUS "pending"|"released"|"cancelled", RELEASE_DATE,
 * lines [{MAT_CODE, DESCRIPTION, QTY, PACK_QTY, UOM, PRICE, VALUE, Discount_Value, Discount_Perc}]}.
 */
public class OrderEndpoints {

    /** Stored list of sales orders. */
    public static final String ORDERS = "orders";
    /** Number series of the order numbers. */
    static final long FIRST_ORDER_NO = 100001L;

    private final ErpStandIn erp;

    public OrderEndpoints(ErpStandIn erp) {
        this.erp = erp;
        erp.route("/insertOrderForm", this::insertOrderForm);
    }

    /**
     * {token, user_Id, Company_Code (int or numeric string), Function_Code, Sold_To, Ship_To,
     * Channel_Code, Order_Details [{MAT_CODE, DESC, PACK_QTY, PACK_UOM, PACK_SIZE, QTY, UOM, PRICE,
     * VALUE, Discount_Value, Discount_Perc, Cash_Sale}]} → {flag, data: ORDER_NO}.
     */
    JsonObject insertOrderForm(JsonObject body) {
        JsonObject req = unwrap(body);
        JsonObject user = erp.userByToken(str(req, "token"));
        if (user == null || !same(user, "user_Id", str(req, "user_Id"))) {
            return refuse("Session expired", "Please log in again.");
        }
        int company = companyCode(req, -1);
        if (erp.company(company) == null || !hasCompany(user, company)) {
            return refuse("Company", "Company " + str(req, "Company_Code") + " is not one of yours.");
        }
        JsonObject customer = erp.customer(str(req, "Sold_To"));
        if (customer == null || intOf(customer, "COMPANY_CODE", -1) != company) {
            return refuse("Customer", "Customer " + str(req, "Sold_To") + " is not a customer of company " + company + ".");
        }
        JsonObject shipTo = erp.shipTo(str(req, "Ship_To"));
        if (shipTo == null || !same(shipTo, "CUSTOMER_NO", str(customer, "CUSTOMER_NO"))) {
            return refuse("Ship to party", "Ship-to " + str(req, "Ship_To") + " is not a ship-to party of "
                    + str(customer, "CUSTOMERNAME") + ".");
        }
        List<JsonObject> details = objects(req, "Order_Details");
        if (details.isEmpty()) {
            return refuse("Order", "The order has no lines.");
        }
        JsonArray lines = new JsonArray();
        for (JsonObject d : details) {
            JsonObject product = erp.product(str(d, "MAT_CODE"));
            if (product == null || intOf(product, "COMPANY_CODE", -1) != company) {
                return refuse("Product", "Product " + str(d, "MAT_CODE") + " is not a product of company " + company + ".");
            }
            JsonObject line = new JsonObject();
            line.addProperty("MAT_CODE", str(d, "MAT_CODE"));
            line.addProperty("DESCRIPTION", str(d, "DESC").isEmpty() ? str(product, "DESCRIPTION") : str(d, "DESC"));
            line.add("QTY", num(dbl(d, "QTY", 0)));
            line.add("PACK_QTY", num(dbl(d, "PACK_QTY", 0)));
            line.addProperty("UOM", str(d, "UOM").isEmpty() ? str(product, "UOM") : str(d, "UOM"));
            line.add("PRICE", num(dbl(d, "PRICE", 0)));
            line.add("VALUE", num(dbl(d, "VALUE", 0)));
            line.add("Discount_Value", num(dbl(d, "Discount_Value", 0)));
            line.add("Discount_Perc", num(dbl(d, "Discount_Perc", 0)));
            lines.add(line);
        }
        long orderNo = erp.nextNumber(ORDERS, FIRST_ORDER_NO);
        JsonObject order = new JsonObject();
        order.addProperty("ORDER_NO", orderNo);
        order.addProperty("ORDER_DATE", erp.todayText());
        order.addProperty("user_Id", str(user, "user_Id"));
        order.addProperty("COMPANY_CODE", company);
        order.addProperty("SOLDTOPARTY", str(customer, "CUSTOMER_NO"));
        order.addProperty("SHIPTOPARTY", str(req, "Ship_To"));
        String channel = str(req, "Channel_Code");
        order.addProperty("DISTCHANNEL_CODE", channel.isEmpty() ? str(customer, "DISTCHANNEL_CODE") : channel);
        order.addProperty("STATUS", "pending");
        order.addProperty("RELEASE_DATE", "");
        order.add("lines", lines);
        erp.stored(ORDERS).add(order);

        JsonObject reply = ok();
        reply.addProperty("data", orderNo);
        return reply;
    }

    /** The stored order with this number, or null. */
    static JsonObject order(ErpStandIn erp, String orderNo) {
        for (JsonObject order : erp.stored(ORDERS)) {
            if (same(order, "ORDER_NO", orderNo)) {
                return order;
            }
        }
        return null;
    }

    /** An order's value: the sum of its lines' VALUE (after discount). */
    static double value(JsonObject order) {
        double sum = 0;
        for (JsonObject line : objects(order, "lines")) {
            sum += dbl(line, "VALUE", 0);
        }
        return sum;
    }

    /** {flag false, data: title, msg, Msg}: the order form shows data as the title and Msg as the text. */
    private static JsonObject refuse(String title, String msg) {
        JsonObject o = fail(msg);
        o.addProperty("data", title);
        return o;
    }
}
