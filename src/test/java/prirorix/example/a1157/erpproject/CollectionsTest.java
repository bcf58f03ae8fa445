package prirorix.example.a1157.erpproject;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import erpstandin.CollectionEndpoints;
import erpstandin.ErpStandIn;
import prirorix.example.a1157.erpproject.model.M_CustomerDetails;
import prirorix.example.a1157.erpproject.model.M_Payment_mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prirorix.example.a1157.erpproject.AppTestSupport.choose;
import static prirorix.example.a1157.erpproject.AppTestSupport.findRecycler;
import static prirorix.example.a1157.erpproject.AppTestSupport.waitUntil;

/** Collections (SDT005AP) and editable collections (SDT007AP) against the stand-in's bill ledger. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    private final ErpStandIn erp = AppTestSupport.standIn();

    @Test
    public void newCollectionAutoAdjustsAndLowersTheBalances() {
        CollectionFormAcivity form = openForm();
        pickCustomer(form, 1, "C1001");
        // Balances are taken after the customer is picked and before anything is saved, so the
        // later checks are differences from these numbers.
        double b1 = balance("B1001"), b2 = balance("B1002");
        assertEquals("50,000", text(form, R.id.collection_credit_limit));
        assertEquals("B1001", text(row(form, 0), R.id.bill_no_id));   // oldest due first
        choose(spinner(form, R.id.spr_pay_mode_collection), 1);          // cheque: a reference is asked for
        assertTrue(form.findViewById(R.id.collection_cheque_no).isEnabled());
        type(form, R.id.collection_cheque_no, "CH-77");
        choose(spinner(form, R.id.spr_bank_collection), 1);
        // Received is the first bill's balance plus 100: with B1001 at 1200, 1300 is typed, auto
        // adjust puts 1200 on the oldest bill and the remaining 100 on the next one.
        type(form, R.id.collection_received_amount, String.valueOf((long) b1 + 100));
        form.findViewById(R.id.collection_auto_adjust_btn).performClick();
        assertEquals(b1, amount(row(form, 0), R.id.bill_adj_amt_id), 0.001);
        assertEquals(100, amount(row(form, 1), R.id.bill_adj_amt_id), 0.001);
        save(form);
        assertTrue(alertMessage().matches("Collection CR\\d+ saved"));
        assertEquals(0, balance("B1001"), 0.001);
        assertEquals(b2 - 100, balance("B1002"), 0.001);
        assertEquals("", text(form, R.id.collection_received_amount));   // the form is reset
        assertEquals(0, spinner(form, R.id.spr_sold_to_list_collection).getSelectedItemPosition());
    }

    @Test
    public void editingACollectionReplacesItsAdjustments() {
        // This test logs in itself because the same dashboard is needed later to open Edit
        // Collection.
        MainActivity dashboard = AppTestSupport.loginAsAgent();
        CollectionFormAcivity form = openForm(dashboard);
        pickCustomer(form, 2, "C2001");
        double b1 = balance("B2001"), b2 = balance("B2002");
        choose(spinner(form, R.id.spr_pay_mode_collection), 2);          // cash: no reference
        choose(spinner(form, R.id.spr_bank_collection), 2);
        type(form, R.id.collection_received_amount, "1000");
        type(row(form, 0), R.id.bill_adj_amt_id, "1000");
        // The total adjustment label sums the typed bill adjustments, here the single 1000.
        assertEquals(1000, amount(form.getWindow().getDecorView(), R.id.total_adjust_amt), 0.001);
        save(form);
        // The document number is the second word of "Collection CRn saved" and is used to find the
        // row in the edit list.
        String doc = alertMessage().split(" ")[1];
        assertEquals(b1 - 1000, balance("B2001"), 0.001);

        // Company position 1 is chosen in the dashboard's company dialog, the same company the
        // collection was saved under.
        EditCollectionForm list = AppTestSupport.openFunction(dashboard, "Edit Collection", 1, EditCollectionForm.class);
        final RecyclerView rows = findRecycler(list.getWindow().getDecorView());
        // Waits until every adapter item has a laid-out child, so the loop below can see the saved
        // document's row.
        waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() == rows.getAdapter().getItemCount());
        View mine = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (doc.equals(text(rows.getChildAt(i), R.id.txt_doc_no))) {
                mine = rows.getChildAt(i);
            }
        }
        assertEquals("Supermercado Sol", text(mine, R.id.txt_customer));
        mine.findViewById(R.id.edit_single_item_button_id).performClick();
        CollectionFormAcivity edit = AppTestSupport.nextActivity(list, CollectionFormAcivity.class);
        // The edit form loads the collection asynchronously; it is ready once both bill rows exist
        // and the received amount is filled.
        waitUntil(() -> bills(edit).getChildCount() == 2 && !text(edit, R.id.collection_received_amount).isEmpty());
        assertEquals("1,000", text(edit, R.id.collection_received_amount));
        assertEquals("Cash", ((M_Payment_mode) spinner(edit, R.id.spr_pay_mode_collection).getSelectedItem()).getDESCRIPTION());
        assertEquals(b1, amount(row(edit, 0), R.id.bill_balance_id), 0.001);   // the balance before it
        assertEquals(1000, amount(row(edit, 0), R.id.bill_adj_amt_id), 0.001);
        type(row(edit, 0), R.id.bill_adj_amt_id, "600");
        type(row(edit, 1), R.id.bill_adj_amt_id, "400");
        Spinner banks = spinner(edit, R.id.spr_bank_collection);
        banks.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));  // both lists reload
        banks.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // The reload has to be answered before saving, otherwise the placeholder check could run
        // against half-loaded lists.
        answered();
        save(edit);                                                        // placeholders are not saved
        assertEquals("Please select payment mode", ShadowToast.getTextOfLatestToast());
        choose(spinner(edit, R.id.spr_pay_mode_collection), 2);
        save(edit);
        assertEquals("Select bank", ShadowToast.getTextOfLatestToast());
        choose(banks, 2);
        save(edit);
        // The same document number comes back, so the edit updated the collection rather than
        // adding one.
        assertEquals("Collection " + doc + " saved", alertMessage());
        // B2001 ends at b1 - 600, not b1 - 1600: the first 1000 is undone before the new 600 and
        // 400 are applied.
        assertEquals(b1 - 600, balance("B2001"), 0.001);
        assertEquals(b2 - 400, balance("B2002"), 0.001);
    }

    @Test
    public void aCompanyOffersItsOwnCustomersAndABillessCustomerSendsNoEarlierBills() {
        JsonObject bill = new JsonObject();
        bill.addProperty("BILL_NO", "BX30");
        bill.addProperty("CUSTOMER_NO", "C1004");
        bill.addProperty("COMPANY_CODE", 1);
        bill.addProperty("DATE", "2026-01-01");
        bill.addProperty("DUE_DATE", "2026-03-01");
        bill.addProperty("AMOUNT", 40);
        synchronized (erp) {
            erp.stored(CollectionEndpoints.BILLS).add(bill);
        }
        CollectionFormAcivity form = openForm();
        pickCustomer(form, 1, "C1004");
        Spinner customers = spinner(form, R.id.spr_sold_to_list_collection);
        // Position 0 is the placeholder; every real customer must carry company code 1, and the
        // default -1 makes a customer without a code fail.
        for (int i = 1; i < customers.getCount(); i++) {
            String no = ((M_CustomerDetails) customers.getItemAtPosition(i)).getCUSTOMER_NO();
            assertEquals(no, 1, ErpStandIn.intOf(erp.customer(no), "COMPANY_CODE", -1));
        }
        choose(spinner(form, R.id.spr_pay_mode_collection), 2);
        choose(spinner(form, R.id.spr_bank_collection), 1);
        // Received equals the total balance shown, so auto adjust leaves no open bill for C1004.
        type(form, R.id.collection_received_amount, text(form, R.id.total_balance_amt));
        form.findViewById(R.id.collection_auto_adjust_btn).performClick();  // pays every open bill
        save(form);
        // Only dismisses the result dialog, so the next save's dialog is a fresh one.
        alertMessage();
        assertTrue(CollectionEndpoints.openBills(erp, "C1004").isEmpty());
        // With no open bills left, pickCustomer's wait passes at once on its zero-bill case.
        pickCustomer(form, 1, "C1004");
        choose(spinner(form, R.id.spr_pay_mode_collection), 2);
        choose(spinner(form, R.id.spr_bank_collection), 1);
        type(form, R.id.collection_received_amount, "50");
        save(form);                                                        // on account, no bill rows
        assertTrue(alertMessage().matches("Collection CR\\d+ saved"));
    }

    @Test
    public void savingChecksTheFormFirstAndShowsTheStandInsRefusal() {
        CollectionFormAcivity form = openForm();
        // The messages follow the order of the form's checks; each step fills one more field so
        // the next check is the one that fires.
        String[] expected = {"Select company", "Select customer", "Please select payment mode", "Select bank",
                "Please enter received amount", "Cheque no.", "Select date"};
        for (int step = 0; step < expected.length; step++) {
            // Step 0 saves a blank form; later steps choose company, customer, the cheque pay
            // mode, a bank and an amount, and step 6 gives the cheque number but clears the date.
            if (step == 1) {
                choose(spinner(form, R.id.spr_customer_list_collection), 1);
            } else if (step == 2) {
                pickCustomer(form, 1, "C1002");
            } else if (step == 3) {
                choose(spinner(form, R.id.spr_pay_mode_collection), 1);
            } else if (step == 4) {
                choose(spinner(form, R.id.spr_bank_collection), 1);
            } else if (step == 5) {
                type(form, R.id.collection_received_amount, "100");
            } else if (step == 6) {
                type(form, R.id.collection_cheque_no, "CH-1");
                type(form, R.id.date_of_collection, "");
            }
            save(form);
            assertEquals(expected[step], ShadowToast.getTextOfLatestToast());
        }
        type(form, R.id.date_of_collection, erp.todayText());
        int before = erp.stored(CollectionEndpoints.COLLECTIONS).size();
        double balance = balance("B1003");
        type(row(form, 0), R.id.bill_adj_amt_id, ".");                    // not a number yet: nothing sent
        save(form);
        assertEquals("Something went wrong, please try again later", ShadowToast.getTextOfLatestToast());
        type(row(form, 0), R.id.bill_adj_amt_id, "150");                  // more than received
        save(form);
        assertEquals("The adjustments (150) are above the received amount 100", alertMessage());
        // Received is raised to 90000 so the total check passes and only the per-bill check
        // against B1003's balance can refuse the save.
        type(form, R.id.collection_received_amount, "90000");
        type(row(form, 0), R.id.bill_adj_amt_id, String.valueOf((long) balance + 1));
        save(form);
        assertTrue(alertMessage().startsWith("The adjustment " + ((long) balance + 1) + " on bill B1003 is above"));
        assertEquals("90,000", text(form, R.id.collection_received_amount));  // the form keeps its values
        assertEquals(before, erp.stored(CollectionEndpoints.COLLECTIONS).size());
    }

    @Test
    public void everyBillRowIsLaidOutSoSaveAndTotalsSeeThemAll() {
        // Twelve bills of 10 each, due February 10 to 21, give more rows than the screen shows.
        for (int i = 0; i < 12; i++) {
            JsonObject bill = new JsonObject();
            bill.addProperty("BILL_NO", "BX" + (10 + i));
            bill.addProperty("CUSTOMER_NO", "C1004");
            bill.addProperty("COMPANY_CODE", 1);
            bill.addProperty("DATE", "2026-01-01");
            bill.addProperty("DUE_DATE", "2026-02-" + (10 + i));
            bill.addProperty("AMOUNT", 10);
            synchronized (erp) {
                erp.stored(CollectionEndpoints.BILLS).add(bill);   // as a release raises them
            }
        }
        CollectionFormAcivity form = openForm();
        pickCustomer(form, 1, "C1004");
        // All twelve rows must be laid out as children, not only the visible ones.
        assertEquals(12, bills(form).getChildCount());
        assertEquals(120, amount(form.getWindow().getDecorView(), R.id.total_balance_amt), 0.001);
        choose(spinner(form, R.id.spr_pay_mode_collection), 2);
        choose(spinner(form, R.id.spr_bank_collection), 1);
        type(form, R.id.collection_received_amount, "115");
        form.findViewById(R.id.collection_auto_adjust_btn).performClick();
        // Received 115 against 120 open: the eleven oldest bills take 10 each (110) and the
        // latest, BX21, takes the remaining 5.
        assertEquals(5, amount(row(form, 11), R.id.bill_adj_amt_id), 0.001);
        save(form);
        alertMessage();
        assertEquals(0, balance("BX20"), 0.001);
        assertEquals(5, balance("BX21"), 0.001);
    }

    // ------------------------------------------------------------------ helpers

    private CollectionFormAcivity openForm() {
        return openForm(AppTestSupport.loginAsAgent());
    }

    private CollectionFormAcivity openForm(MainActivity dashboard) {
        // Company position 0 in the dashboard dialog; the form is ready once the customer and bank
        // spinners hold more than their placeholder.
        CollectionFormAcivity form = AppTestSupport.openFunction(dashboard, "Collection", 0, CollectionFormAcivity.class);
        waitUntil(() -> spinner(form, R.id.spr_sold_to_list_collection).getCount() > 1
                && spinner(form, R.id.spr_bank_collection).getCount() > 1);
        return form;
    }

    /** Picks the company at its spinner position, then the customer, and waits for its bill rows. */
    private void pickCustomer(CollectionFormAcivity form, int companyPosition, String customerNo) {
        // Choosing the company triggers a load of its customers, which must finish before the
        // customer spinner is searched.
        choose(spinner(form, R.id.spr_customer_list_collection), companyPosition);
        answered();                                                        // the company's customers
        Spinner customers = spinner(form, R.id.spr_sold_to_list_collection);
        // Starts at 1 to skip the placeholder; if the number is not listed, no customer is chosen.
        for (int i = 1; i < customers.getCount(); i++) {
            if (customerNo.equals(((M_CustomerDetails) customers.getItemAtPosition(i)).getCUSTOMER_NO())) {
                choose(customers, i);
            }
        }
        answered();
        final int open = CollectionEndpoints.openBills(erp, customerNo).size();
        // A customer without open bills gets no rows, so only the zero case skips the wait on the
        // adapter.
        waitUntil(() -> open == 0 || bills(form).getAdapter() != null && bills(form).getChildCount() == open);
    }

    /** Waits until the request in flight is answered: its progress dialog closes. */
    private static void answered() {
        // Relies on a dialog having been shown by the request being waited for.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void save(CollectionFormAcivity form) {
        shadowOf(form).clickMenuItem(R.id.action_confirm);
    }

    /** Waits for the message dialog that answers a save and returns its text. */
    private static String alertMessage() {
        // A one-element array lets the lambda hand the message view back out.
        final TextView[] message = new TextView[1];
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            message[0] = d != null && d.isShowing() ? (TextView) d.findViewById(android.R.id.message) : null;
            // Only a support AlertDialog with message text matches, so a progress dialog still
            // showing is not taken for the answer.
            return message[0] != null && message[0].getText().length() > 0 && d instanceof android.support.v7.app.AlertDialog;
        });
        // Dismissing it keeps the next wait from seeing this same dialog.
        ShadowDialog.getLatestDialog().dismiss();
        return message[0].getText().toString();
    }

    private double balance(String billNo) {
        for (JsonObject b : CollectionEndpoints.allBills(erp)) {
            if (billNo.equals(ErpStandIn.str(b, "BILL_NO"))) {
                return CollectionEndpoints.balance(erp, b, null);
            }
        }
        throw new AssertionError("no bill " + billNo);
    }

    private static double amount(View v, int id) {
        // Drops thousands separators: "1,000" becomes 1000.0.
        return Double.parseDouble(text(v, id).replace(",", ""));
    }

    private static RecyclerView bills(CollectionFormAcivity form) {
        return form.findViewById(R.id.rec_bill_item_list);
    }

    private static View row(CollectionFormAcivity form, int position) {
        // Rows are found by adapter position through the layout manager; an unlaid row gives null.
        return bills(form).getLayoutManager().findViewByPosition(position);
    }

    private static Spinner spinner(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity a, int id, String s) {
        AppTestSupport.type(a, id, s);
    }

    private static void type(View v, int id, String s) {
        ((EditText) v.findViewById(id)).setText(s);
    }
}
