/*
 * Robolectric tests that drive the sales-order release and purchase-order approval screens against
 * the shared ErpStandIn object. They seed orders straight into its stored "orders" list, tap rows,
 * confirm dialogs, and then read both the screen and the stored records. Each test opens its
 * screen through a fresh agent login, waits on background loading with waitUntil, and reads
 * results from the latest dialog. Every read or write of erp's data happens inside synchronized
 * (erp), the same lock the helpers take, and a test that changes shared data puts it back in a
 * finally block.
 */
package prirorix.example.a1157.erpproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import erpstandin.ErpStandIn;
import erpstandin.OrderEndpoints;
import erpstandin.ReleaseEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static prirorix.example.a1157.erpproject.AppTestSupport.choose;
import static prirorix.example.a1157.erpproject.AppTestSupport.waitUntil;

/** Sales-order release (SDT003AP) and purchase-order approval (MMPU13AP) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {

    /**
     * The ErpStandIn returned by AppTestSupport.standIn(). Orders that pendingOrder adds to it are
     * not taken out again here, except the rice order in aRefusedReloadHidesTheLastFiltersOrders.
     */
    private final ErpStandIn erp = AppTestSupport.standIn();

    @Test
    public void releasingAnOrderRaisesABillAndCancellingDropsIt() {
        // Coffee line: 10 x 8 = 80 gross, and the 10% discount takes 8, so the row later shows an
        // order value of "72.0". Its nonzero discount is what the has_discount marker is checked
        // against.
        String coffee = pendingOrder("C1003", "S1004", line("M1004", "Coffee Beans 500g", 10, 8, 10));
        // Sugar has no discount (10 x 2 = 20). It stays pending after the coffee release so that
        // its bill list can be checked.
        String sugar = pendingOrder("C1003", "S1004", line("M1005", "Sugar 1kg", 10, 2, 0));
        SoReleasActivity screen = open("Sales Order Release", SoReleasActivity.class);
        // The plant is picked before the agent, so the screen answers with the agent toast instead
        // of loading the list.
        choose(screen.findViewById(R.id.spr_company_list), 1);             // plant 1100 of company 1, no agent yet
        assertEquals("Please select agent", ShadowToast.getTextOfLatestToast());
        choose(screen.findViewById(R.id.spr_agent_list), 1);               // agent A01 (user agent1)
        RecyclerView list = screen.findViewById(R.id.rec_release_item_list);
        // Once the sugar row is found the list has loaded, so the coffee row can be looked up
        // without a further wait.
        waitUntil(() -> row(list, R.id.so_no_text_view_id, sugar) != null);
        View row = row(list, R.id.so_no_text_view_id, coffee);
        assertEquals("72.0", text(row, R.id.order_value_text_view_id));
        assertEquals("10000.0", text(row, R.id.cr_limit_text_view_id));
        assertEquals("960.0", text(row, R.id.os_text_view_id));
        assertEquals(View.VISIBLE, row.findViewById(R.id.has_discount).getVisibility());

        // Tapping the order number opens a dialog of its lines; dialogList waits until every line
        // is laid out, so getChildAt(0) is valid.
        row.findViewById(R.id.so_no_text_view_id).performClick();          // its lines
        RecyclerView lines = dialogList(R.id.rec_dialoge_item_for_release);
        assertEquals("Coffee Beans 500g", text(lines.getChildAt(0), R.id.description_text_view_value_id));
        row.findViewById(R.id.over_due_li).performClick();                  // the customer's outstanding bills
        assertEquals(1, dialogList(R.id.rec_release_order_over_item_list).getAdapter().getItemCount());

        // Releasing asks for confirmation first; confirm taps Yes on that AlertDialog, and answer
        // then waits for the following message dialog.
        row.findViewById(R.id.release_btn).performClick();
        confirm();
        assertEquals("Order " + coffee + " released, bill INV" + coffee + " raised", answer());
        // The released order leaves the pending list, and its stored STATUS is then read back
        // under the erp lock.
        waitUntil(() -> row(list, R.id.so_no_text_view_id, coffee) == null);
        assertEquals("released", order(coffee).get("STATUS").getAsString());

        row = row(list, R.id.so_no_text_view_id, sugar);
        // Sugar is sold to the same customer, C1003, so its bill list now holds two bills, one of
        // them the INV bill just raised for coffee. The order of the two is not fixed, hence the
        // check against both rows.
        row.findViewById(R.id.order_value_li).performClick();
        RecyclerView bills = dialogList(R.id.rec_release_order_over_item_list);
        assertEquals(2, bills.getAdapter().getItemCount());
        assertTrue(("INV" + coffee).equals(text(bills.getChildAt(0), R.id.release_bill_no))
                || ("INV" + coffee).equals(text(bills.getChildAt(1), R.id.release_bill_no)));
        // Cancelling goes through the same confirm and answer steps as releasing.
        row.findViewById(R.id.cancel_single_item_button_id).performClick();
        confirm();
        assertEquals("Order " + sugar + " cancelled", answer());
        waitUntil(() -> row(list, R.id.so_no_text_view_id, sugar) == null);
        assertEquals("cancelled", order(sugar).get("STATUS").getAsString());
    }

    @Test
    public void aRefusedReloadHidesTheLastFiltersOrders() {
        // Sold to C1001 and shipped to S1001: 5 x 2.3 with no discount.
        String rice = pendingOrder("C1001", "S1001", line("M1001", "Rice 1kg", 5, 2.3, 0));
        // Keeps a reference to the original plants array, which the finally block puts back
        // unchanged.
        JsonArray plants = erp.data().getAsJsonArray("plants");
        try {
            SoReleasActivity screen = open("Sales Order Release", SoReleasActivity.class);
            // Here the agent is chosen first, so picking plant 1100 loads the list straight away.
            choose(screen.findViewById(R.id.spr_agent_list), 1);               // agent A01
            choose(screen.findViewById(R.id.spr_company_list), 1);             // plant 1100
            RecyclerView list = screen.findViewById(R.id.rec_release_item_list);
            waitUntil(() -> row(list, R.id.so_no_text_view_id, rice) != null);
            JsonArray stillOpen = new JsonArray();                             // the ERP has closed plant 1200 since login
            for (JsonElement plant : plants) {
                if (plant.getAsJsonObject().get("PLANT_CODE").getAsInt() != 1200) {
                    stillOpen.add(plant);
                }
            }
            // add replaces the "plants" member with the filtered copy, under the erp lock like
            // every other write.
            synchronized (erp) {
                erp.data().add("plants", stillOpen);
            }
            // The selected plant is no longer in erp's data, so the reload is refused. The screen
            // must switch to its no-data layout rather than keep showing the plant 1100 rows.
            choose(screen.findViewById(R.id.spr_company_list), 2);             // plant 1200: refused
            waitUntil(() -> screen.findViewById(R.id.no_data_li).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.findViewById(R.id.data_available_li).getVisibility());
        } finally {
            // Restores the plants and removes the rice order even when an assertion above fails,
            // so later tests see the original data.
            synchronized (erp) {
                erp.data().add("plants", plants);
                erp.stored(OrderEndpoints.ORDERS).removeIf(o -> rice.equals(ErpStandIn.str(o, "ORDER_NO")));
            }
        }
    }

    @Test
    public void approvingAPurchaseOrderTakesItOffTheList() {
        PurchaseOrder screen = open("Purchase Order Approval", PurchaseOrder.class);
        Spinner plants = screen.findViewById(R.id.po_plant_code);
        Spinner types = screen.findViewById(R.id.po_type);
        // Counts of 3 against two plants and two types leave one further entry in each spinner;
        // the choices below are made at index 1.
        waitUntil(() -> plants.getCount() == 3 && types.getCount() == 3);   // 2 plants of company 1, 2 types
        choose(plants, 1);
        choose(types, 1);
        screen.findViewById(R.id.po_from_value).performClick();             // the value bands
        RecyclerView bands = dialogList(R.id.rec_purchase_from_to);
        // Choosing the first value band fills po_to_value with the band's upper bound, read here
        // through the window's decor view.
        bands.getChildAt(0).findViewById(R.id.txt_po_from_value).performClick();
        assertEquals("10000", text(screen.getWindow().getDecorView(), R.id.po_to_value));
        search(screen);
        RecyclerView list = screen.findViewById(R.id.rec_purchase_item_list);
        waitUntil(() -> row(list, R.id.po_no_text_view_id, "4500000101") != null);
        // Exactly one purchase order matches this plant, type and value band.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, R.id.po_no_text_view_id, "4500000101");
        assertEquals("3000.0", text(row, R.id.po_total_value));
        row.findViewById(R.id.po_no_text_view_id).performClick();           // its lines
        assertEquals(2, dialogList(R.id.rec_custom_dialogue_po).getAdapter().getItemCount());
        // Closes the lines dialog before the release button on the row underneath is tapped.
        ShadowDialog.getLatestDialog().dismiss();
        row.findViewById(R.id.po_release_btn).performClick();
        confirm();
        assertEquals("Purchase order 4500000101 approved", answer());
        // After approval the list empties, and a fresh search with the same choices finds nothing
        // and shows the no-data layout.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        search(screen);
        waitUntil(() -> screen.findViewById(R.id.no_data_li).getVisibility() == View.VISIBLE);
    }

    @Test
    public void purchaseOrderSearchNeedsEveryChoiceAndCancelIsRecorded() {
        PurchaseOrder screen = open("Purchase Order Approval", PurchaseOrder.class);
        Spinner plants = screen.findViewById(R.id.po_plant_code);
        waitUntil(() -> plants.getCount() == 3);
        // One toast per missing choice, in the order the screen checks them.
        String[] expected = {"Select plant", "Please select PO type", "Please select the from value",
                "Please select value range"};
        // Each pass fills in one more choice before searching, so the toast names the first choice
        // still missing. Pass 0 has nothing chosen; pass 3 has the plant, type and from value but
        // no to value.
        for (int step = 0; step < expected.length; step++) {
            if (step == 1) {
                choose(plants, 1);
            } else if (step == 2) {
                choose(screen.findViewById(R.id.po_type), 1);
            } else if (step == 3) {
                ((EditText) screen.findViewById(R.id.po_from_value)).setText("10000");
            }
            search(screen);
            assertEquals(expected[step], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) screen.findViewById(R.id.po_to_value)).setText("100,000");
        search(screen);                                                      // not a plain number: no search, no crash
        ((EditText) screen.findViewById(R.id.po_to_value)).setText("100000");
        // With a to value of 100000, the range 10000 to 100000 lists order 4500000102.
        search(screen);
        RecyclerView list = screen.findViewById(R.id.rec_purchase_item_list);
        waitUntil(() -> row(list, R.id.po_no_text_view_id, "4500000102") != null);
        row(list, R.id.po_no_text_view_id, "4500000102").findViewById(R.id.po_cancel_single_item_button_id).performClick();
        confirm();
        assertEquals("Purchase order 4500000102 cancelled", answer());
        waitUntil(() -> row(list, R.id.po_no_text_view_id, "4500000102") == null);
        // Cancelling stores a decision record for the document with release_indicator "0". get()
        // throws if no such record was stored, which fails the test.
        assertEquals("0", erp.stored(ReleaseEndpoints.PO_DECISIONS).stream()
                .filter(d -> "4500000102".equals(ErpStandIn.str(d, "DOC_NO"))).findFirst().get()
                .get("release_indicator").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A pending order as /insertOrderForm stores it, placed today by agent1 (user 101, agent A01)
     * in company 1.
     */
    private String pendingOrder(String soldTo, String shipTo, JsonObject... lines) {
        JsonObject order = new JsonObject();
        // The order number and date are drawn from erp under its lock, together with the insert.
        // The distribution channel is copied from the sold-to customer's record.
        synchronized (erp) {
            order.addProperty("ORDER_NO", erp.nextNumber("test_orders", 9000001));
            order.addProperty("ORDER_DATE", erp.todayText());
            order.addProperty("user_Id", "101");
            order.addProperty("COMPANY_CODE", 1);
            order.addProperty("SOLDTOPARTY", soldTo);
            order.addProperty("SHIPTOPARTY", shipTo);
            order.addProperty("DISTCHANNEL_CODE", ErpStandIn.str(erp.customer(soldTo), "DISTCHANNEL_CODE"));
            order.addProperty("STATUS", "pending");
            // RELEASE_DATE stays empty for a pending order, as in the report seeds, where only
            // released orders carry one.
            order.addProperty("RELEASE_DATE", "");
            JsonArray array = new JsonArray();
            for (JsonObject line : lines) {
                array.add(line);
            }
            order.add("lines", array);
            erp.stored(OrderEndpoints.ORDERS).add(order);
        }
        // Returned as text because the tests compare it with the order number shown in list rows.
        return order.get("ORDER_NO").getAsString();
    }

    /**
     * The discount is a percentage of qty x price: qty 10, price 8 and 10% give gross 80,
     * Discount_Value 8 and VALUE 72.
     */
    private static JsonObject line(String mat, String description, double qty, double price, double discountPerc) {
        JsonObject line = new JsonObject();
        double gross = qty * price;
        line.addProperty("MAT_CODE", mat);
        line.addProperty("DESCRIPTION", description);
        line.addProperty("QTY", qty);
        line.addProperty("PACK_QTY", 1);
        line.addProperty("UOM", "PC");
        line.addProperty("PRICE", price);
        line.addProperty("VALUE", gross - gross * discountPerc / 100);
        line.addProperty("Discount_Value", gross * discountPerc / 100);
        line.addProperty("Discount_Perc", discountPerc);
        return line;
    }

    private JsonObject order(String soNo) {
        synchronized (erp) {
            return erp.stored(OrderEndpoints.ORDERS).stream()
                    .filter(o -> soNo.equals(ErpStandIn.str(o, "ORDER_NO"))).findFirst().get();
        }
    }

    /**
     * Every call logs in afresh as the agent and opens the named dashboard function, so each test
     * starts from the dashboard.
     */
    private static <T extends Activity> T open(String function, Class<T> screen) {
        MainActivity dashboard = AppTestSupport.loginAsAgent();
        return AppTestSupport.openFunction(dashboard, function, 0, screen);
    }

    /** Taps the search button (wired only by android:onClick in the layout). */
    private static void search(PurchaseOrder screen) {
        // The search button is reached through its parent: every Button among po_to_value's
        // siblings is clicked.
        ViewGroup bar = (ViewGroup) screen.findViewById(R.id.po_to_value).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof Button) {
                bar.getChildAt(i).performClick();
            }
        }
    }

    /** The laid-out row whose view {@code id} shows {@code text}, scrolling through the list; or null. */
    private static View row(RecyclerView list, int id, String text) {
        if (list.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only laid-out positions have a view holder, so each position is scrolled to and
            // given a pass through waitUntil before the lookup. A null holder is skipped, and null
            // is returned once the list is exhausted.
            list.scrollToPosition(i);
            waitUntil(() -> true);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && text.equals(text(holder.itemView, id))) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Waits for a dialog holding the list {@code id} and returns the list, laid out. */
    private static RecyclerView dialogList(int id) {
        // Ready only once the newest dialog is showing, holds the list, and has laid out one child
        // per adapter item, so callers can index children by item position.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView r = d != null && d.isShowing() ? d.findViewById(id) : null;
            return r != null && r.getAdapter() != null && r.getChildCount() == r.getAdapter().getItemCount();
        });
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Answers Yes to the confirmation. */
    private static void confirm() {
        // Assumes the newest dialog is the confirmation AlertDialog opened by the tap just before.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the stand-in's answer in its message dialog, reads it and taps OK. */
    private static String answer() {
        // The confirmation is still the latest dialog here; waiting for a different AlertDialog
        // that is showing avoids reading the confirmation's own text.
        Dialog first = ShadowDialog.getLatestDialog();
        waitUntil(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    private static String text(View v, int id) {
        // Reads the shown text of the TextView with that id under v.
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
