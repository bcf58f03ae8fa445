/*
 * Part of the stand-in for the ERP server that these machines lack: the collections group (new
 * collection SDT005AP, editable collections SDT007AP) over the ledger of open customer bills.
 */
package erpstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static erpstandin.ErpStandIn.array;
import static erpstandin.ErpStandIn.companiesOf;
import static erpstandin.ErpStandIn.companyCode;
import static erpstandin.ErpStandIn.dbl;
import static erpstandin.ErpStandIn.fail;
import static erpstandin.ErpStandIn.num;
import static erpstandin.ErpStandIn.objects;
import static erpstandin.ErpStandIn.ok;
import static erpstandin.ErpStandIn.pick;
import static erpstandin.ErpStandIn.plain;
import static erpstandin.ErpStandIn.same;
import static erpstandin.ErpStandIn.str;
import static erpstandin.ErpStandIn.unwrap;
import static erpstandin.ErpStandIn.withMsg;

/**
 * /getColletionData, /getColletionDetail, /saveCollectionData, /get_editable_collection_data.
 *
 * <p>The bill ledger: the bills of the data file plus those a release raised (stored list
 * {@link #BILLS}, same keys), each with balance = AMOUNT less the adjustments of saved collections
 * (stored list {@link #ADJUSTMENTS}: {Doc_No, BILL_NO, ADJUSTAMNT}). Saved collections are in
 * {@link #COLLECTIONS}: {Doc_No, user_Id, COMPANY_CODE, sold_to_party, Received_Amt, Remarks,
 * Payment_Date, receipt_no, Payment_Mode, cheque_no, Bank_Code}.
 */
public class CollectionEndpoints {

    public static final String BILLS = "bills";
    public static final String ADJUSTMENTS = "bill_adjustments";
    public static final String COLLECTIONS = "collections";

    private final ErpStandIn erp;

    public CollectionEndpoints(ErpStandIn erp) {
        this.erp = erp;
        erp.route("/getColletionData", this::collectionData);
        erp.route("/getColletionDetail", this::collectionDetail);
        erp.route("/saveCollectionData", this::save);
        erp.route("/get_editable_collection_data", this::editable);
    }

    // ------------------------------------------------------------------ the ledger (also used by releases)

    /** The data file's bills followed by those raised by releases. */
    public static List<JsonObject> allBills(ErpStandIn erp) {
        List<JsonObject> list = erp.master("bills");
        list.addAll(erp.stored(BILLS));
        return list;
    }

    /** AMOUNT less the saved adjustments on the bill, leaving out those of collection {@code exceptDoc}. */
    public static double balance(ErpStandIn erp, JsonObject bill, String exceptDoc) {
        double balance = dbl(bill, "AMOUNT", 0);
        for (JsonObject a : erp.stored(ADJUSTMENTS)) {
            if (same(a, "BILL_NO", str(bill, "BILL_NO")) && !same(a, "Doc_No", exceptDoc)) {
                balance -= dbl(a, "ADJUSTAMNT", 0);
            }
        }
        return ErpStandIn.round2(balance);
    }

    /** The customer's bills with a balance left, oldest due date first. */
    public static List<JsonObject> openBills(ErpStandIn erp, String customerNo) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject b : allBills(erp)) {
            if (same(b, "CUSTOMER_NO", customerNo) && balance(erp, b, null) > 0) {
                list.add(b);
            }
        }
        list.sort(Comparator.comparing((JsonObject b) -> str(b, "DUE_DATE")));
        return list;
    }

    /** {CREDITLIMIT, OUTSTANDING (sum of open balances), DUE (the part past due)} of a customer. */
    public static JsonObject creditOf(ErpStandIn erp, String customerNo) {
        double outstanding = 0;
        double due = 0;
        LocalDate today = erp.today();
        for (JsonObject b : openBills(erp, customerNo)) {
            double balance = balance(erp, b, null);
            outstanding += balance;
            LocalDate dueDate = ErpStandIn.date(str(b, "DUE_DATE"));
            if (dueDate != null && dueDate.isBefore(today)) {
                due += balance;
            }
        }
        JsonObject customer = erp.customer(customerNo);
        JsonObject o = new JsonObject();
        o.add("CREDITLIMIT", num(dbl(customer, "CREDITLIMIT", 0)));
        o.add("OUTSTANDING", num(ErpStandIn.round2(outstanding)));
        o.add("DUE", num(ErpStandIn.round2(due)));
        return o;
    }

    // ------------------------------------------------------------------ endpoints

    /** {json_data:[{user_Id, Function_Code, Company_code}]} → CUSTOMERS (all the user's companies for 0), PAYMENTMODE, BANK. */
    JsonObject collectionData(JsonObject body) {
        JsonObject req = unwrap(body);
        JsonObject user = erp.userById(str(req, "user_Id"));
        if (user == null) {
            return fail("Unknown user " + str(req, "user_Id"));
        }
        int company = companyCode(req, 0);
        List<JsonObject> customers = new ArrayList<JsonObject>();
        for (JsonObject c : erp.master("customers")) {
            int cc = ErpStandIn.intOf(c, "COMPANY_CODE", -1);
            if (companiesOf(user).contains(cc) && (company == 0 || company == cc)) {
                customers.add(pick(c, "CUSTOMER_NO", "CUSTOMERNAME", "DISTCHANNEL_CODE"));
            }
        }
        JsonObject reply = ok();
        reply.add("CUSTOMERS", array(customers));
        reply.add("PAYMENTMODE", array(erp.master("payment_modes")));
        reply.add("BANK", array(erp.master("banks")));
        return reply;
    }

    /** {json_data:[{Doc_No, Company_code, Customer_Code}]} → DETAILDATA (bills) and HEADERDATA. */
    JsonObject collectionDetail(JsonObject body) {
        JsonObject req = unwrap(body);
        String docNo = str(req, "Doc_No");
        String customerNo = str(req, "Customer_Code");
        JsonObject doc = null;
        if (!docNo.isEmpty()) {
            doc = collection(docNo);
            if (doc == null) {
                return fail("No collection " + docNo);
            }
            customerNo = str(doc, "sold_to_party");
        }
        JsonObject customer = erp.customer(customerNo);
        int company = companyCode(req, 0);
        if (customer == null || (company != 0 && company != ErpStandIn.intOf(customer, "COMPANY_CODE", -1))) {
            JsonObject reply = ok();
            reply.add("DETAILDATA", new JsonArray());
            reply.add("HEADERDATA", new JsonArray());
            return reply;
        }
        Map<String, Double> own = adjustmentsOf(docNo);
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (JsonObject b : allBills(erp)) {
            String billNo = str(b, "BILL_NO");
            double before = balance(erp, b, docNo);
            if (same(b, "CUSTOMER_NO", customerNo) && (own.containsKey(billNo) || before > 0)) {
                bills.add(b);
            }
        }
        bills.sort(Comparator.comparing((JsonObject b) -> str(b, "DUE_DATE")));
        JsonArray detail = new JsonArray();
        for (JsonObject b : bills) {
            JsonObject row = pick(b, "BILL_NO", "DATE", "DUE_DATE");
            row.add("AMOUNT", num(dbl(b, "AMOUNT", 0)));
            row.add("BALANCE", num(balance(erp, b, docNo)));
            Double adj = own.get(str(b, "BILL_NO"));
            row.add("ADJUSTAMNT", num(adj == null ? 0 : adj));
            detail.add(row);
        }
        JsonObject header = creditOf(erp, customerNo);
        if (doc != null) {
            header.addProperty("Received_Amt", str(doc, "Received_Amt"));
            header.addProperty("Remarks", str(doc, "Remarks"));
            header.addProperty("Payment_Date", str(doc, "Payment_Date"));
            header.addProperty("receipt_no", str(doc, "receipt_no"));
            header.addProperty("Payment_Mode", str(doc, "Payment_Mode"));
            JsonObject mode = erp.find("payment_modes", "PAYMENT_MODE", str(doc, "Payment_Mode"));
            header.addProperty("Payment_desc", str(mode, "DESCRIPTION"));
            header.addProperty("cheque_no", str(doc, "cheque_no"));
            header.addProperty("Bank_Code", str(doc, "Bank_Code"));
            JsonObject bank = erp.find("banks", "BANK_CODE", str(doc, "Bank_Code"));
            header.addProperty("Bank_Name", str(bank, "BANK_NAME"));
        }
        JsonArray headers = new JsonArray();
        headers.add(header);
        JsonObject reply = ok();
        reply.add("DETAILDATA", detail);
        reply.add("HEADERDATA", headers);
        return reply;
    }

    /**
     * {HEADERDATA:[H], DETAILDATA:[D]}: doc_no "" stores a new collection, a doc_no replaces that
     * collection's header and adjustments. Refuses an adjustment above a bill's balance, a sum above
     * recived_amount, a bill not of the customer, an unknown customer, mode, bank or date.
     */
    JsonObject save(JsonObject body) {
        List<JsonObject> headers = objects(body, "HEADERDATA");
        if (headers.isEmpty()) {
            return fail("The collection has no header");
        }
        JsonObject h = headers.get(0);
        JsonObject user = erp.userById(str(h, "user_Id"));
        if (user == null) {
            return fail("Unknown user " + str(h, "user_Id"));
        }
        String docNo = str(h, "doc_no");
        JsonObject doc = null;
        if (!docNo.isEmpty()) {
            doc = collection(docNo);
            if (doc == null || !same(doc, "user_Id", str(user, "user_Id"))) {
                return fail("No collection " + docNo + " of this user");
            }
        }
        int company = companyCode(h, 0);
        String customerNo = str(h, "sold_to_code");
        JsonObject customer = erp.customer(customerNo);
        if (customer == null || ErpStandIn.intOf(customer, "COMPANY_CODE", -1) != company
                || !companiesOf(user).contains(company)) {
            return fail("Customer " + customerNo + " is not a customer of company " + company);
        }
        if (erp.find("payment_modes", "PAYMENT_MODE", str(h, "payment_mode")) == null) {
            return fail("Choose a payment mode");
        }
        if (erp.find("banks", "BANK_CODE", str(h, "bank_code")) == null) {
            return fail("Choose a bank");
        }
        if (ErpStandIn.date(str(h, "date")) == null) {
            return fail("The collection date " + str(h, "date") + " is not a date");
        }
        double received = dbl(h, "recived_amount", -1);
        if (received <= 0) {
            return fail("The received amount must be above 0");
        }
        Map<String, Double> lines = new LinkedHashMap<String, Double>();
        double sum = 0;
        for (JsonObject d : objects(body, "DETAILDATA")) {
            double adj = ErpStandIn.round2(dbl(d, "ADJUSTAMNT", 0));
            if (adj == 0) {
                continue;
            }
            String billNo = str(d, "BILL_NO");
            JsonObject bill = null;
            for (JsonObject b : allBills(erp)) {
                if (same(b, "BILL_NO", billNo) && same(b, "CUSTOMER_NO", customerNo)) {
                    bill = b;
                }
            }
            if (bill == null) {
                return fail("Bill " + billNo + " is not a bill of customer " + customerNo);
            }
            double available = balance(erp, bill, docNo);
            if (adj < 0 || adj > available + 0.001 || lines.containsKey(billNo)) {
                return fail("The adjustment " + plain(adj) + " on bill " + billNo
                        + " is above its balance " + plain(available));
            }
            lines.put(billNo, adj);
            sum += adj;
        }
        if (ErpStandIn.round2(sum) > received + 0.001) {
            return fail("The adjustments (" + plain(ErpStandIn.round2(sum))
                    + ") are above the received amount " + plain(received));
        }
        if (doc == null) {
            docNo = "CR" + erp.nextNumber(COLLECTIONS, 1001);
            doc = new JsonObject();
            doc.addProperty("Doc_No", docNo);
            doc.addProperty("user_Id", str(user, "user_Id"));
            doc.addProperty("COMPANY_CODE", company);
            doc.addProperty("sold_to_party", customerNo);
            erp.stored(COLLECTIONS).add(doc);
        }
        doc.addProperty("Received_Amt", plain(received));
        doc.addProperty("Remarks", str(h, "remarks"));
        doc.addProperty("Payment_Date", str(h, "date"));
        doc.addProperty("receipt_no", str(h, "receipt_number"));
        doc.addProperty("Payment_Mode", str(h, "payment_mode"));
        doc.addProperty("cheque_no", str(h, "cheque_no"));
        doc.addProperty("Bank_Code", str(h, "bank_code"));
        Iterator<JsonObject> it = erp.stored(ADJUSTMENTS).iterator();
        while (it.hasNext()) {
            if (same(it.next(), "Doc_No", docNo)) {
                it.remove();
            }
        }
        for (Map.Entry<String, Double> line : lines.entrySet()) {
            JsonObject a = new JsonObject();
            a.addProperty("Doc_No", docNo);
            a.addProperty("BILL_NO", line.getKey());
            a.add("ADJUSTAMNT", num(line.getValue()));
            erp.stored(ADJUSTMENTS).add(a);
        }
        return withMsg(ok(), "Collection " + docNo + " saved");
    }

    /** {user_Id, company_code} → data: the user's collections in that company. */
    JsonObject editable(JsonObject body) {
        JsonObject req = unwrap(body);
        JsonObject user = erp.userById(str(req, "user_Id"));
        if (user == null) {
            return fail("Unknown user " + str(req, "user_Id"));
        }
        int company = companyCode(req, 0);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject doc : erp.stored(COLLECTIONS)) {
            if (same(doc, "user_Id", str(user, "user_Id")) && ErpStandIn.intOf(doc, "COMPANY_CODE", -1) == company) {
                JsonObject row = pick(doc, "Doc_No", "sold_to_party");
                row.addProperty("description", str(erp.customer(str(doc, "sold_to_party")), "CUSTOMERNAME"));
                row.addProperty("received_amt", str(doc, "Received_Amt"));
                rows.add(row);
            }
        }
        JsonObject reply = ok();
        reply.add("data", array(rows));
        return reply;
    }

    private JsonObject collection(String docNo) {
        for (JsonObject doc : erp.stored(COLLECTIONS)) {
            if (same(doc, "Doc_No", docNo)) {
                return doc;
            }
        }
        return null;
    }

    private Map<String, Double> adjustmentsOf(String docNo) {
        Map<String, Double> map = new LinkedHashMap<String, Double>();
        for (JsonObject a : erp.stored(ADJUSTMENTS)) {
            if (!docNo.isEmpty() && same(a, "Doc_No", docNo)) {
                map.put(str(a, "BILL_NO"), dbl(a, "ADJUSTAMNT", 0));
            }
        }
        return map;
    }
}
