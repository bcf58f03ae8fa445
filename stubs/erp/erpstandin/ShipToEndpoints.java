/*
 * Part of the stand-in for the ERP server that these machines lack: the ship-to parties of the
 * AddShipToParty screen (SDM010AP).
 */
package erpstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static erpstandin.ErpStandIn.companyCode;
import static erpstandin.ErpStandIn.fail;
import static erpstandin.ErpStandIn.hasCompany;
import static erpstandin.ErpStandIn.intOf;
import static erpstandin.ErpStandIn.ok;
import static erpstandin.ErpStandIn.same;
import static erpstandin.ErpStandIn.str;
import static erpstandin.ErpStandIn.withMsg;

/**
 * /get_ship_to_data (the company's customers and the country, state and city lists) and
 * /send_ship_to_data (a new ship-to party, kept in {@link ErpStandIn#ADDED_SHIP_TOS}, which /login
 * lists in SHIPTOPARTYDETAILS).
 */
public class ShipToEndpoints {

    private final ErpStandIn erp;

    public ShipToEndpoints(ErpStandIn erp) {
        this.erp = erp;
        erp.route("/get_ship_to_data", this::shipToData);
        erp.route("/send_ship_to_data", this::sendShipTo);
    }

    /** {user_Id, company_code} → customer_list, con_state_city_list (countries), state_list, city_list. */
    JsonObject shipToData(JsonObject body) {
        int company = companyCode(body, 0);
        String problem = userProblem(body, company);
        if (problem != null) {
            return fail(problem);
        }
        JsonArray customers = new JsonArray();
        for (JsonObject c : erp.filter("customers", "COMPANY_CODE", String.valueOf(company))) {
            JsonObject o = new JsonObject();
            o.addProperty("customer_no", str(c, "CUSTOMER_NO"));
            o.addProperty("description", str(c, "CUSTOMERNAME"));
            o.addProperty("DISTCHANNEL_CODE", intOf(c, "DISTCHANNEL_CODE", 0));
            customers.add(o);
        }
        JsonObject reply = ok();
        reply.add("customer_list", customers);
        reply.add("con_state_city_list", texts(erp.master("countries"), "country_code", "country_name"));
        reply.add("state_list", texts(erp.master("states"), "state_code", "state_name", "country_code"));
        reply.add("city_list", texts(erp.master("cities"), "city_code", "city_name", "state_code"));
        return reply;
    }

    /**
     * {user_Id, company_code, customer_no, country_code, state_code, city_code, name, address} →
     * a new ship-to party with a new PARTNER_NO; msg names it.
     */
    JsonObject sendShipTo(JsonObject body) {
        int company = companyCode(body, 0);
        String problem = userProblem(body, company);
        if (problem != null) {
            return fail(problem);
        }
        JsonObject customer = erp.customer(str(body, "customer_no"));
        if (customer == null || intOf(customer, "COMPANY_CODE", -1) != company) {
            return fail("Customer " + str(body, "customer_no") + " is not a customer of company " + company);
        }
        String country = str(body, "country_code");
        if (erp.find("countries", "country_code", country) == null) {
            return fail("Unknown country " + country);
        }
        JsonObject state = erp.find("states", "state_code", str(body, "state_code"));
        if (state == null || !same(state, "country_code", country)) {
            return fail("State " + str(body, "state_code") + " is not a state of " + country);
        }
        JsonObject city = erp.find("cities", "city_code", str(body, "city_code"));
        if (city == null || !same(city, "state_code", str(state, "state_code"))) {
            return fail("City " + str(body, "city_code") + " is not a city of " + str(state, "state_name"));
        }
        String name = str(body, "name").trim();
        String address = str(body, "address").trim();
        if (name.isEmpty() || address.isEmpty()) {
            return fail("Enter the name and the address of the ship-to party");
        }
        String partnerNo;
        do {
            partnerNo = "S" + erp.nextNumber("ship_to_partner_no", 9001);
        } while (erp.shipTo(partnerNo) != null);

        JsonObject party = new JsonObject();
        party.addProperty("CUSTOMER_NO", str(customer, "CUSTOMER_NO"));
        party.addProperty("SHIPTOPARTY_NAME", name);
        party.addProperty("PARTNER_NO", partnerNo);
        party.addProperty("PARTNER_FUNCTION", "SH");
        party.addProperty("address", address);
        party.addProperty("country_code", country);
        party.addProperty("state_code", str(state, "state_code"));
        party.addProperty("city_code", str(city, "city_code"));
        erp.stored(ErpStandIn.ADDED_SHIP_TOS).add(party);
        return withMsg(ok(), "Ship-to party " + partnerNo + " (" + name + ") added for "
                + str(customer, "CUSTOMERNAME"));
    }

    /** Null when the user exists and has the company; else the reason. */
    private String userProblem(JsonObject body, int company) {
        JsonObject user = erp.userById(str(body, "user_Id"));
        if (user == null) {
            return "Unknown user " + str(body, "user_Id");
        }
        if (!hasCompany(user, company)) {
            return "User " + str(user, "UserName") + " does not work for company " + company;
        }
        return null;
    }

    /** The records with only the given keys, each as a string (the app compares codes as text). */
    private static JsonArray texts(List<JsonObject> records, String... keys) {
        JsonArray a = new JsonArray();
        for (JsonObject r : records) {
            JsonObject o = new JsonObject();
            for (String key : keys) {
                o.addProperty(key, str(r, key));
            }
            a.add(o);
        }
        return a;
    }
}
