package prirorix.example.a1157.erpproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import erpstandin.ErpStandIn;
import erpstandin.OrderEndpoints;
import erpstandin.StockEndpoints;
import prirorix.example.a1157.erpproject.App.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prirorix.example.a1157.erpproject.AppTestSupport.choose;
import static prirorix.example.a1157.erpproject.AppTestSupport.waitUntil;

/** Retail stock, van sale, van closing stock and van sale approval, against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {

    private static final int COMPANY_2 = 1; // position of company 2 in the company dialog

    /**
     * Puts a released order of {@code customer} with lines (MAT_CODE, QTY)... into the stand-in's
     * stored "orders", as /insertOrderForm and a release would leave it.
     */
    private static void releasedOrder(String customer, Object... matQty) {
        ErpStandIn erp = AppTestSupport.standIn();
        JsonObject order = new JsonObject();
        order.addProperty("ORDER_NO", erp.nextNumber("test_orders", 990001));
        order.addProperty("ORDER_DATE", erp.todayText());
        order.addProperty("SOLDTOPARTY", customer);
        order.addProperty("STATUS", "released");
        order.addProperty("RELEASE_DATE", erp.todayText());
        JsonArray lines = new JsonArray();
        for (int i = 0; i < matQty.length; i += 2) {
            JsonObject line = new JsonObject();
            line.addProperty("MAT_CODE", (String) matQty[i]);
            line.addProperty("QTY", (Number) matQty[i + 1]);
            lines.add(line);
        }
        order.add("lines", lines);
        synchronized (erp) {
            erp.stored(OrderEndpoints.ORDERS).add(order);
        }
    }

    private static JsonObject lastTake(String customer) {
        ErpStandIn erp = AppTestSupport.standIn();
        synchronized (erp) {
            List<JsonObject> takes = erp.stored(StockEndpoints.STOCK_TAKES);
            // Scanning from the end returns the newest take of the customer; null when the
            // customer has none, so the callers' get(...) calls then fail.
            for (int i = takes.size() - 1; i >= 0; i--) {
                if (customer.equals(takes.get(i).get("CUSTOMER_NO").getAsString())) {
                    return takes.get(i);
                }
            }
        }
        return null;
    }

    private static void waitForCustomers(final Spinner customers) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one entry is needed because position 0 holds no customer: a save with
                // it selected gives the stock_customer toast, and a save resets the spinner to 0.
                return customers.getAdapter() != null && customers.getAdapter().getCount() > 1;
            }
        });
    }

    /** Chooses the customer and waits until its product rows are laid out. */
    private static RecyclerView chooseCustomer(Activity screen, int spinnerId, int position, int listId) {
        choose((Spinner) screen.findViewById(spinnerId), position);
        final RecyclerView list = screen.findViewById(listId);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requiring as many children as items means every row has a view holder, so row()
                // below can fetch any position without getting null.
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                        && list.getChildCount() == list.getAdapter().getItemCount();
            }
        });
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Works only for rows that are laid out, which chooseCustomer waits for; an unlaid row
        // gives a null holder and this throws.
        return list.findViewHolderForLayoutPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static double number(View parent, int id) {
        // Throws on an empty or non-numeric field, so it is only used where the screen has already
        // filled the value.
        return Double.parseDouble(text(parent, id));
    }

    private static void enter(View parent, int id, String value) {
        ((EditText) parent.findViewById(id)).setText(value);
        // Runs the queued main-thread work so the screen's recalculated sales, values and totals
        // are in place before the next assertion reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void menuSave(Activity screen) {
        // The confirm item either shows a toast when a check fails or opens a confirmation dialog,
        // which pressPositive then accepts.
        shadowOf(screen).clickMenuItem(R.id.action_confirm);
    }

    private static void pressPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for the OK dialog that shows the stand-in's message and returns its text. */
    private static String waitForMessage(final String start) {
        // A one-element array because the anonymous Callable cannot assign a local; it keeps the
        // last message seen so it can be returned after the wait.
        final String[] msg = new String[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d instanceof AlertDialog && d.isShowing()) {
                    TextView m = d.findViewById(android.R.id.message);
                    // A dialog without a message view counts as the empty text, which matches only
                    // an empty start.
                    msg[0] = m == null ? "" : m.getText().toString();
                }
                return msg[0] != null && msg[0].startsWith(start);
            }
        });
        return msg[0];
    }

    private static StockFormActivity openStockForm(String functionName) {
        MainActivity dashboard = AppTestSupport.loginAsAgent();
        StockFormActivity form = AppTestSupport.openFunction(dashboard, functionName, COMPANY_2, StockFormActivity.class);
        // The form can only be used once the customer list has arrived, so every test waits here
        // before choosing.
        waitForCustomers((Spinner) form.findViewById(R.id.spr_retails_customer));
        return form;
    }

    @Test
    public void retailStockIsTakenAndSaved() {
        // The released order supplies the received quantities: 12 of M2001 and 24 of M2002 for
        // customer C2002.
        releasedOrder("C2002", "M2001", 12, "M2002", 24);
        StockFormActivity form = openStockForm("Retail Stock");
        assertEquals("Retail Stock", form.getSupportActionBar().getTitle().toString());
        RecyclerView list = chooseCustomer(form, R.id.spr_retails_customer, 2, R.id.rec_stock_item_list); // Tienda Luna
        View juice = row(list, 0);
        View water = row(list, 1);
        assertEquals("M2001", text(juice, R.id.barcode_text_view_value_id));
        assertEquals(0, number(juice, R.id.opng_stk_text_view_value_id), 0);
        assertEquals(12, number(juice, R.id.recived_text_view_value_id), 0);
        assertEquals(1.9, number(juice, R.id.price_text_view_value_id), 0);

        enter(juice, R.id.clsng_stk_text_view_value_id, "2");
        enter(water, R.id.clsng_stk_text_view_value_id, "4");
        enter(water, R.id.adj_text_view_value_id, "2");
        // Sale is opening plus received less closing: juice 0 + 12 − 2 = 10, worth 10 × 1.9 = 19.
        assertEquals(10, number(juice, R.id.sales_text_view_value_id), 0);
        assertEquals(19, number(juice, R.id.value_text_view_value_id), 1e-9);
        // Water's adjustment is taken off too: 0 + 24 − 4 − 2 = 18, and 10.8 / 18 gives a price of
        // 0.6.
        assertEquals(18, number(water, R.id.sales_text_view_value_id), 0);
        assertEquals(10.8, number(water, R.id.value_text_view_value_id), 1e-9);
        // Total sale is the sum of the row values: 19 + 10.8 = 29.8.
        assertEquals(29.8, number(form.getWindow().getDecorView(), R.id.ret_stock_total_sale), 1e-9);

        // Two expenses with their amounts (each new one goes on top), then the older one removed.
        Spinner expenses = form.findViewById(R.id.spr_retails_expense);
        RecyclerView adjustments = form.findViewById(R.id.rec_adjustment_item_list);
        choose(expenses, 1); // Fuel
        // A new expense row is inserted at position 0, so the amount goes to the expense just
        // chosen.
        enter(row(adjustments, 0), R.id.amount_id, "3");
        choose(expenses, 2); // Tolls
        enter(row(adjustments, 0), R.id.amount_id, "1.5");
        // 3 for Fuel plus 1.5 for Tolls gives 4.5.
        assertEquals(4.5, number(form.getWindow().getDecorView(), R.id.ret_total_adjust), 1e-9);
        assertEquals("Fuel", text(row(adjustments, 1), R.id.descnew_id));
        // Fuel has moved down to position 1 once Tolls was added above it; removing it asks for
        // confirmation first.
        row(adjustments, 1).findViewById(R.id.adjust_btn).performClick();
        pressPositive();
        assertEquals(1, adjustments.getAdapter().getItemCount());
        View screen = form.getWindow().getDecorView();
        assertEquals(1.5, number(screen, R.id.ret_total_adjust), 1e-9);
        // Cash to be collected is total sale less expenses: 29.8 − 1.5 = 28.3.
        assertEquals(28.3, number(screen, R.id.cash_to_be_collected), 1e-9);

        AppTestSupport.type(form, R.id.edt_cash_collect, "30");
        // Collecting 30 against 28.3 leaves an excess of 1.7.
        assertEquals(1.7, number(screen, R.id.excess_shortfall), 1e-9);

        menuSave(form);
        pressPositive();
        String msg = waitForMessage("Stock saved");
        JsonObject take = lastTake("C2002");
        // The shown document number must be the DOC_NO of the newest stored take for C2002.
        assertTrue(msg, msg.contains("document " + take.get("DOC_NO").getAsLong()));
        assertEquals("MMGR18AP", take.get("Function_Code").getAsString());
        assertEquals(29.8, take.get("total_sale").getAsDouble(), 1e-9);
        assertEquals(1.5, take.get("total_adjust").getAsDouble(), 1e-9);
        assertEquals(1.7, take.get("balance").getAsDouble(), 1e-9);
        assertEquals(2, take.getAsJsonArray("rows").size());
        // After a save the form resets: no customer chosen and the product area hidden.
        assertEquals(0, ((Spinner) form.findViewById(R.id.spr_retails_customer)).getSelectedItemPosition());
        assertEquals(View.GONE, form.findViewById(R.id.data_available_li).getVisibility());

        // The next take opens with the closings and the balance left by this one.
        list = chooseCustomer(form, R.id.spr_retails_customer, 2, R.id.rec_stock_item_list);
        // The new opening is the last closing (2), nothing is received again, and the 1.7 balance
        // comes back as the opening shortfall.
        assertEquals(2, number(row(list, 0), R.id.opng_stk_text_view_value_id), 0);
        assertEquals(0, number(row(list, 0), R.id.recived_text_view_value_id), 0);
        assertEquals(1.7, number(form.getWindow().getDecorView(), R.id.opening_shortfall), 1e-9);
    }

    /** Chosen expenses keep their codes and amounts when another customer's products and expenses arrive. */
    @Test
    public void chosenExpensesStayWhenTheCustomerChanges() {
        StockFormActivity form = openStockForm("Retail Stock");
        final RecyclerView list = chooseCustomer(form, R.id.spr_retails_customer, 2, R.id.rec_stock_item_list); // Tienda Luna
        Spinner expenses = form.findViewById(R.id.spr_retails_expense);
        RecyclerView adjustments = form.findViewById(R.id.rec_adjustment_item_list);
        choose(expenses, 1); // Fuel
        enter(row(adjustments, 0), R.id.amount_id, "3");
        choose(expenses, 2); // Tolls
        enter(row(adjustments, 0), R.id.amount_id, "1.5");
        // The adapter object is compared, not the row count, because another customer's list can
        // have as many rows.
        final RecyclerView.Adapter<?> before = list.getAdapter();
        choose((Spinner) form.findViewById(R.id.spr_retails_customer), 1); // Supermercado Sol
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != before;
            }
        });
        AppTestSupport.type(form, R.id.edt_cash_collect, "0");
        menuSave(form);
        pressPositive();
        waitForMessage("Stock saved");
        // The save is stored under C2001, the customer at spinner position 1, not the earlier
        // C2002.
        JsonArray saved = lastTake("C2001").getAsJsonArray("adjustments");
        assertEquals(2, saved.size());
        // Expenses are saved in list order, newest first: Tolls (E02, 1.5) before Fuel (E01, 3).
        assertEquals("E02", saved.get(0).getAsJsonObject().get("EXP_CODE").getAsString());
        assertEquals(1.5, saved.get(0).getAsJsonObject().get("AMOUNT").getAsDouble(), 1e-9);
        assertEquals("E01", saved.get(1).getAsJsonObject().get("EXP_CODE").getAsString());
        assertEquals(3, saved.get(1).getAsJsonObject().get("AMOUNT").getAsDouble(), 1e-9);
    }

    @Test
    public void vanClosingStockIsSaved() {
        MainActivity dashboard = AppTestSupport.loginAsAgent();
        VanClosingStockForm form = AppTestSupport.openFunction(dashboard, "Van Sale Stock", COMPANY_2, VanClosingStockForm.class);
        waitForCustomers((Spinner) form.findViewById(R.id.spr_van_customer));
        // Position 1 of the van customers is C2003, whose take is read back below.
        RecyclerView list = chooseCustomer(form, R.id.spr_van_customer, 1, R.id.rec_van_sale_stock_item_list); // Bar Estrella
        assertEquals(48, number(row(list, 0), R.id.opng_stk_text_view_value_id), 0);
        enter(row(list, 0), R.id.clsng_stk_text_view_value_id, "40");
        // The van total is checked as text, so it must be shown as "8", not "8.0": 48 − 40.
        assertEquals("8", text(form.getWindow().getDecorView(), R.id.ret_van_total_sale));
        form.findViewById(R.id.van_btn_save).performClick();
        String msg = waitForMessage("Van stock saved");
        JsonObject take = lastTake("C2003");
        assertTrue(msg, msg.contains("document " + take.get("DOC_NO").getAsLong()));
        JsonObject cola = take.getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals(40, cola.get("CLOSING").getAsInt());
        assertEquals(8, cola.get("SALE").getAsInt());
        // Both product rows are saved, though only the first one was edited.
        assertEquals(2, take.getAsJsonArray("rows").size());
        assertEquals("MMGR19AP", take.get("Function_Code").getAsString());

        // Saving the emptied form again sends no rows: the stand-in refuses, and the screen says so.
        form.findViewById(R.id.van_btn_save).performClick();
        waitForMessage("No product rows");
        // The newest take of C2003 is still the first one, so the refused save stored nothing.
        assertEquals(take.get("DOC_NO"), lastTake("C2003").get("DOC_NO"));
    }

    @Test
    public void vanSaleApprovalShowsTheAssetRows() {
        // Built directly, without the agent login, unlike the other screens here.
        VanSaleApprovalFormActivity screen = Robolectric.buildActivity(VanSaleApprovalFormActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.retail_approval_item_list);
        // Lets the list's data reach the adapter before the rows are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Mercearia Central", text(row(list, 0), R.id.customer_name_id));
        assertEquals("1250.00", text(row(list, 0), R.id.customer_name_value_id));
    }

    @Test
    public void retailStockMistakesAreCaught() {
        ErpStandIn erp = AppTestSupport.standIn();
        StockFormActivity form = openStockForm("Retail Stock");
        menuSave(form);
        assertEquals(form.getString(R.string.stock_customer), ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes sure the next assertion sees a toast raised by the save
        // button, not the one left by the menu.
        ShadowToast.reset();
        form.findViewById(R.id.save_btn_retails).performClick();
        assertEquals(form.getString(R.string.stock_customer), ShadowToast.getTextOfLatestToast());

        synchronized (erp) { // the products have not arrived yet
            choose((Spinner) form.findViewById(R.id.spr_retails_customer), 1);
            menuSave(form);
        }
        assertEquals(form.getString(R.string.no_pro), ShadowToast.getTextOfLatestToast());

        RecyclerView list = chooseCustomer(form, R.id.spr_retails_customer, 1, R.id.rec_stock_item_list);
        menuSave(form);
        // With products loaded, the next missing input is the collected cash.
        assertEquals(form.getString(R.string.cash_co_enter), ShadowToast.getTextOfLatestToast());

        View juice = row(list, 0);
        double sale = number(juice, R.id.sales_text_view_value_id);
        // A closing one above the shown sale is refused: the field carries the sale_minus error
        // and the sale keeps its old value.
        enter(juice, R.id.clsng_stk_text_view_value_id, String.valueOf(sale + 1));
        assertEquals(form.getString(R.string.sale_minus),
                ((EditText) juice.findViewById(R.id.clsng_stk_text_view_value_id)).getError().toString());
        assertEquals(sale, number(juice, R.id.sales_text_view_value_id), 0);

        Spinner expenses = form.findViewById(R.id.spr_retails_expense);
        choose(expenses, 1);
        choose(expenses, 2);
        // Choosing an expense that is already listed is refused with a toast, so only two rows
        // remain.
        choose(expenses, 1);
        assertEquals(form.getString(R.string.expense_already_exit), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.rec_adjustment_item_list)).getAdapter().getItemCount());

        // The stand-in refuses a user it no longer knows: the save says why, and the next
        // customer's products are refused, so the first customer's products are gone.
        Common.SaveInPrefs(form, "user_Id", "U-unknown");
        AppTestSupport.type(form, R.id.edt_cash_collect, "0");
        menuSave(form);
        pressPositive();
        waitForMessage("This user may not take stock");
        choose((Spinner) form.findViewById(R.id.spr_retails_customer), 2);
        final View products = form.findViewById(R.id.data_available_li);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The product area being hidden shows that the new customer's products were
                // refused and the earlier ones cleared.
                return products.getVisibility() == View.GONE;
            }
        });
        menuSave(form);
        // With no products left, the save stops at the no_pro check again.
        assertEquals(form.getString(R.string.no_pro), ShadowToast.getTextOfLatestToast());
    }
}
