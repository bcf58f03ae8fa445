package prirorix.example.a1157.erpproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import erpstandin.ErpStandIn;
import erpstandin.OrderEndpoints;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.Helper.SQLiteHandler;
import prirorix.example.a1157.erpproject.adapter.adptr_order_item_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prirorix.example.a1157.erpproject.AppTestSupport.choose;
import static prirorix.example.a1157.erpproject.AppTestSupport.nextActivity;
import static prirorix.example.a1157.erpproject.AppTestSupport.openFunction;
import static prirorix.example.a1157.erpproject.AppTestSupport.waitUntil;

/** Sales orders (SDT004AP) and drafts (SDT006AP), from the dashboard against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Set before every test by logIn and used to open each function screen.
     */
    private MainActivity dashboard;

    @Before
    public void logIn() {
        dashboard = AppTestSupport.loginAsAgent();
    }

    @Test
    public void newOrderWithMoreLinesThanFitOnScreenSendsEveryLine() {
        OrderFormActivity form = openForm(1, 1);        // Mercado Central, ship-to Armazem
        add(form, "rice");                              // customer price 2.30
        add(form, "oil");                               // customer price 7.50
        add(form, "biscuit");                           // no customer price: list price 1.20
        // New lines go on top, so after three adds the rice line is at position 2; substring(2)
        // drops the "@ " prefix seen as "@ 7.50".
        assertEquals("2.30", line(form, 2).price_text_view_value_id.getText().toString().substring(2));
        // Two plus taps and one minus leave the biscuits one pack above where they started, 48
        // units in the stored order.
        line(form, 0).button_plus_id.performClick();    // biscuits 2 packs
        line(form, 0).button_plus_id.performClick();
        line(form, 0).button_minus_id.performClick();
        line(form, 1).edt_qty.setText("3");              // oil 3 packs = 18 x 7.50 = 135
        idle();
        line(form, 1).button_discount.performClick();   // channel 10: 10 % off the oil line
        Dialog discount = ShadowDialog.getLatestDialog();
        ((TextView) discount.findViewById(R.id.edt_discount)).setText("10");
        discount.findViewById(R.id.discount_save).performClick();
        idle();
        // The swipe is given the view holder and its adapter position directly rather than through
        // a touch gesture.
        form.onSwiped(line(form, 2), ItemTouchHelper.LEFT, 2);   // swipe the rice away ...
        idle();
        assertEquals(2, cart(form).getAdapter().getItemCount());
        form.findViewById(android.support.design.R.id.snackbar_action).performClick();   // ... and undo
        idle();
        assertEquals(3, cart(form).getAdapter().getItemCount());
        // Biscuits 48 x 1.20 = 57.60, oil 135 less 13.50 = 121.50, rice 12 x 2.30 = 27.60,
        // together 206.70, shown without trailing zeros.
        assertEquals("206.7", total(form));            // 57.60 + 121.50 + 27.60 (rice at 2.30)
        View last = cart(form).getLayoutManager().findViewByPosition(2);
        int[] at = new int[2];
        last.getLocationInWindow(at);
        // The third row reaches below the bottom of the window, so the confirmed order must
        // include a line that was off screen.
        assertTrue("the cart fits on the screen", at[1] + last.getHeight() > form.getWindow().getDecorView().getHeight());

        JsonObject order = confirm(form);
        assertEquals("Order no. " + order.get("ORDER_NO").getAsLong() + " generated successfully", message());
        assertEquals("C1001", order.get("SOLDTOPARTY").getAsString());
        assertEquals("S1001", order.get("SHIPTOPARTY").getAsString());
        assertEquals(1, order.get("COMPANY_CODE").getAsInt());
        assertEquals("pending", order.get("STATUS").getAsString());
        // Each line is shown as material code, units and value, in cart order from top to bottom.
        assertEquals("[M1003 48 57.6, M1002 18 121.5, M1001 12 27.6]", lines(order));
        JsonObject oil = order.getAsJsonArray("lines").get(1).getAsJsonObject();
        // 10 % of the oil line's 135 is 13.50.
        assertEquals(13.5, oil.get("Discount_Value").getAsDouble(), 0.001);
        assertEquals(10, oil.get("Discount_Perc").getAsDouble(), 0.001);
        // A confirmed order resets the cart, total and customer spinner.
        assertEquals(0, cart(form).getAdapter().getItemCount());
        assertEquals("0", total(form));
        assertEquals(0, ((Spinner) form.findViewById(R.id.spr_customer_list)).getSelectedItemPosition());
    }

    @Test
    public void cartRowActsOnItsOwnLineAfterAnUndoneSwipe() {
        OrderFormActivity form = openForm(1, 1);
        add(form, "rice");                              // 12 x 2.30
        add(form, "oil");                               // 6 x 7.50, on top
        form.onSwiped(line(form, 0), ItemTouchHelper.LEFT, 0);   // the rice line is bound again at 0 ...
        idle();
        form.findViewById(android.support.design.R.id.snackbar_action).performClick();   // ... and moves to 1
        // The counting vibrator is installed as the form's vibrator service only now, so only the
        // quantity change below is counted.
        CountingVibrator vibrator = new CountingVibrator();
        ((ShadowContextImpl) Shadow.extract(form.getBaseContext())).setSystemService(Context.VIBRATOR_SERVICE, vibrator);
        // Two packs of rice are 24 units at 2.30, giving 55.2.
        line(form, 1).edt_qty.setText("2");
        idle();
        assertEquals(1, vibrator.count);
        assertEquals("55.2", line(form, 1).value_text_view_value_id.getText().toString());

        line(form, 1).button_discount.performClick();
        Dialog discount = ShadowDialog.getLatestDialog();
        // The discount dialog shows the value of the line it was opened from.
        assertEquals("55.2", ((TextView) discount.findViewById(R.id.total_amount_value)).getText().toString());
        ((TextView) discount.findViewById(R.id.edt_discount)).setText(".");
        ((TextView) discount.findViewById(R.id.edt_discount)).setText("10");
        discount.findViewById(R.id.search_close).performClick();    // closed, not saved: no discount
        // Three packs of rice are 36 x 2.30 = 82.8, with no discount.
        line(form, 1).button_plus_id.performClick();
        assertEquals("82.8", line(form, 1).value_text_view_value_id.getText().toString());
        // Oil stays at one pack, 6 x 7.50 = 45, so the undone swipe left each row on its own line.
        assertEquals("[M1002 6 45, M1001 36 82.8]", lines(confirm(form)));
    }

    @Test
    public void scannedBarcodeAddsTheLinkedProductAtTheCustomersPrice() {
        OrderFormActivity form = openForm(1, 2);        // Mercado Central, ship-to Loja 2
        // Starting an activity that nothing resolves now fails, so the first tap finds no scanner
        // and shows its dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        form.findViewById(R.id.barcode_scanner_id).performClick();
        idle();
        assertEquals(form.getString(R.string.n_scanner_found),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // A scanner activity with the SCAN action is registered so the second tap finds one.
        IntentFilter scan = new IntentFilter("com.google.zxing.client.android.SCAN");
        scan.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "CaptureActivity");
        shadowOf(form.getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(form.getPackageManager()).addIntentFilterForActivity(scanner, scan);
        form.findViewById(R.id.barcode_scanner_id).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
        // The scan result is handed back as if the scanner had returned it.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "5601000010027"));
        idle();
        assertEquals(1, cart(form).getAdapter().getItemCount());
        assertEquals("M1002", line(form, 0).barcode_text_view_value_id.getText().toString());
        // The linked product is priced at this customer's 7.50.
        assertEquals("@ 7.50", line(form, 0).price_text_view_value_id.getText().toString());
        assertEquals("[M1002 6 45]", lines(confirm(form)));
    }

    @Test
    public void draftIsSavedAndListedWithItsTotal() {
        OrderFormActivity form = openForm(2, 1);        // Loja do Bairro: biscuits at 1.10
        add(form, "biscuit");
        // Two packs of biscuits: 48 units at 1.10 give the draft total 52.8.
        line(form, 0).button_plus_id.performClick();
        saveDraft(form);
        assertEquals(form.getString(R.string.order_draft_successfully), message());
        // The draft must be kept only in the app's database, with no copy under external storage.
        assertFalse("draft copy on shared storage", new File(Environment.getExternalStorageDirectory(), "Order_Management").exists());
        assertEquals(0, cart(form).getAdapter().getItemCount());
        assertEquals("0", total(form));
        assertEquals(0, ((Spinner) form.findViewById(R.id.spr_customer_list)).getSelectedItemPosition());

        RetailApprovalFormActivity drafts = openFunction(dashboard, "Draft Orders", 0, RetailApprovalFormActivity.class);
        assertEquals(1, draftList(drafts).getAdapter().getItemCount());
        assertEquals("Loja do Bairro", draftText(drafts, 0, R.id.customer_name_id));
        assertEquals("52.8", draftText(drafts, 0, R.id.draft_total_value));
    }

    @Test
    public void draftsOfAnOlderDatabaseStayAndNewOnesAreSaved() {
        // The database file is created before the app opens it, so the app finds an older schema.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("order_manage_app");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);   // version 4: no stock, no channel
        old.execSQL("CREATE TABLE product_list(product_id INTEGER PRIMARY KEY AUTOINCREMENT, product_user_id, product_uom,"
                + " product_price, product_qty, product_value, product_mat_code, product_packsize, product_desc, product_pactqty,"
                + " product_packuom, draft_sold_to, draft_ship_to, product_total, draft_sold_to_code, draft_ship_to_code,"
                + " company_code, discount_value, discount_percent, cash_sale)");
        old.execSQL("INSERT INTO product_list(product_user_id, product_value, product_total, draft_sold_to, draft_ship_to,"
                + " company_code) VALUES ('101', '60', '60', 'Mercado Central', 'Mercado Central - Loja 2', '1')");
        // Version 4 makes the app's helper upgrade this file instead of creating a new one.
        old.setVersion(4);
        old.close();

        OrderFormActivity form = openForm(2, 1);
        add(form, "biscuit");
        saveDraft(form);
        RetailApprovalFormActivity drafts = openFunction(dashboard, "Draft Orders", 0, RetailApprovalFormActivity.class);
        // The older draft stays next to the new one after the upgrade.
        assertEquals(2, draftList(drafts).getAdapter().getItemCount());
        assertEquals("Loja do Bairro", draftText(drafts, 0, R.id.customer_name_id));
        assertEquals("26.4", draftText(drafts, 0, R.id.draft_total_value));
        assertEquals("Mercado Central - Loja 2", draftText(drafts, 1, R.id.customer_name_value_id));
        // The old row's product_total of 60 is shown as 60.0.
        assertEquals("60.0", draftText(drafts, 1, R.id.draft_total_value));
    }

    @Test
    public void editedDraftIsSavedAgainThenConfirmedAndDeleted() {
        OrderFormActivity form = openForm(1, 1);
        add(form, "rice");
        saveDraft(form);
        RetailApprovalFormActivity drafts = openFunction(dashboard, "Draft Orders", 0, RetailApprovalFormActivity.class);
        OrderFormActivity edit = editDraft(drafts, 0);
        assertEquals(1, cart(edit).getAdapter().getItemCount());
        add(edit, "oil");
        add(edit, "biscuit");
        // The first yes confirms saving the draft; the second answers the saved message.
        shadowOf(edit).clickMenuItem(R.id.action_draft);
        yes();
        yes();                                          // "saved as draft": OK opens the draft list
        drafts = nextActivity(edit, RetailApprovalFormActivity.class);
        edit = editDraft(drafts, 0);
        assertEquals(3, cart(edit).getAdapter().getItemCount());

        JsonObject order = confirm(edit);
        // Biscuits at Mercado Central's list price: 24 x 1.20 = 28.8; oil 6 x 7.50 = 45; rice 12 x
        // 2.30 = 27.6.
        assertEquals("[M1003 24 28.8, M1002 6 45, M1001 12 27.6]", lines(order));
        assertEquals("S1001", order.get("SHIPTOPARTY").getAsString());
        // Answering the success message opens the draft list, where the confirmed draft no longer
        // appears.
        yes();
        drafts = nextActivity(edit, RetailApprovalFormActivity.class);
        assertEquals(0, draftList(drafts).getAdapter().getItemCount());
        // The local table holds no matching rows either, so the deletion reached SQLite, not only
        // the list.
        assertTrue(new SQLiteHandler(drafts).getAllDraftOrder("", "", "101", "1").isEmpty());
    }

    @Test
    public void cancellingADraftDeletesThatDraftAndNoOther() {
        OrderFormActivity form = openForm(1, 1);
        add(form, "rice");
        saveDraft(form);
        pick(form, 1, 2);
        add(form, "oil");
        saveDraft(form);
        pick(form, 2, 1);
        add(form, "biscuit");
        saveDraft(form);
        RetailApprovalFormActivity drafts = openFunction(dashboard, "Draft Orders", 0, RetailApprovalFormActivity.class);
        // Three drafts come from three customer and ship-to pairs picked in turn on the same form.
        assertEquals(3, draftList(drafts).getAdapter().getItemCount());   // Loja do Bairro, Armazem, Loja 2

        assertEquals(2, draftList(drafts).getChildCount());                 // Loja 2 (draft line 2) is not laid out yet
        // Cancels Loja do Bairro; the rows below move up.
        cancelDraft(drafts, 0);
        assertEquals("Mercado Central - Armazem", draftText(drafts, 0, R.id.customer_name_value_id));
        // Row 1 now shows draft number 2, the Loja 2 draft that was not laid out before the
        // cancel.
        assertEquals("2", draftText(drafts, 1, R.id.draft_order_id));
        draftList(drafts).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_single_item_button_id).performClick();
        // The edit button on row 0 carries the ship-to of the item now at that position.
        assertEquals("Mercado Central - Armazem", shadowOf(drafts).getNextStartedActivity().getStringExtra("ship_to_name"));
        cancelDraft(drafts, 0);
        List<?> left = new SQLiteHandler(drafts).getAllDraftOrder("", "", "101", "1");
        assertEquals(1, left.size());
        // Only the Loja 2 draft remains in the database.
        assertEquals(1, new SQLiteHandler(drafts).getAllDraftOrder("Mercado Central", "Mercado Central - Loja 2", "101", "1").size());
    }

    @Test
    public void searchRowsCountTheirOwnPacks() {
        // Company position 1 in the dashboard dialog gives the drinks products.
        OrderFormActivity form = openFunction(dashboard, "Sales Order", 1, OrderFormActivity.class);   // drinks
        pick(form, 7, 1);                               // Bar Estrella, channel 20
        form.findViewById(R.id.search_product_item).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((SearchView) search.findViewById(R.id.search_product)).setQuery("330", false);
        final RecyclerView found = search.findViewById(R.id.rec_search_list);
        // Waits for two search rows, since the query matches more than one product.
        waitUntil(() -> found.findViewHolderForAdapterPosition(1) != null);
        View cola = found.findViewHolderForAdapterPosition(0).itemView;
        View lemonade = found.findViewHolderForAdapterPosition(1).itemView;
        cola.findViewById(R.id.button_plus_id).performClick();
        cola.findViewById(R.id.button_plus_id).performClick();
        lemonade.findViewById(R.id.button_plus_id).performClick();
        // Two taps on cola give 3.0 and one on lemonade 2.0, so each row counts its own packs.
        assertEquals("3.0", ((TextView) cola.findViewById(R.id.pack_qty_text_view_value_id)).getText().toString());
        assertEquals("2.0", ((TextView) lemonade.findViewById(R.id.pack_qty_text_view_value_id)).getText().toString());
    }

    @Test
    public void orderHistoryOpensAsABottomSheetWithItsRows() {
        // No customer is picked; the history is reached without one.
        OrderFormActivity form = openForm(0, 0);
        form.findViewById(R.id.view_order_txt_id).performClick();
        idle();
        // The bottom sheet is found through the tag it was shown with.
        DialogFragment sheet = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("Dialogue");
        assertTrue(sheet.getDialog().isShowing());
        RecyclerView rows = sheet.getView().findViewById(R.id.rec_view_order);
        assertEquals(11, rows.getAdapter().getItemCount());
    }

    @Test
    public void orderFormRefusesWhatItsCodeChecks() {
        // With no customer and ship-to, the checks run in the order the assertions list.
        OrderFormActivity form = openForm(0, 0);
        form.findViewById(R.id.search_product_item).performClick();
        assertEquals(form.getString(R.string.select_customer), ShadowToast.getTextOfLatestToast());
        shadowOf(form).clickMenuItem(R.id.action_confirm);
        assertEquals(form.getString(R.string.customer_ship), ShadowToast.getTextOfLatestToast());
        pick(form, 1, 0);
        form.findViewById(R.id.search_product_item).performClick();
        assertEquals(form.getString(R.string.select_ship_to), ShadowToast.getTextOfLatestToast());
        pick(form, 1, 1);
        shadowOf(form).clickMenuItem(R.id.action_confirm);
        assertEquals(form.getString(R.string.pleease_scan_bar), ShadowToast.getTextOfLatestToast());

        add(form, "rice");
        add(form, "rice");
        // Adding the same product twice is refused and leaves a single line.
        assertEquals(form.getString(R.string.product_already_present), message());
        assertEquals(1, cart(form).getAdapter().getItemCount());
        // One pack is the minimum; minus at one pack is refused.
        line(form, 0).button_minus_id.performClick();
        assertEquals(form.getString(R.string.atleast_quantity), message());
        line(form, 0).edt_qty.setText("51");             // 51 x 12 = 612 > stock 600
        idle();
        assertEquals(form.getString(R.string.qty_less_stcok), line(form, 0).edt_qty.getError().toString());
        // The pack count stays at 1.0 after the refused quantity.
        assertEquals("1.0", line(form, 0).pack_qty_text_view_value_id.getText().toString());

        final List<JsonObject> orders = AppTestSupport.standIn().stored(OrderEndpoints.ORDERS);
        int before = count(orders);
        Common.SaveInPrefs(form, "token", "expired");   // the server refuses: its title and Msg show
        shadowOf(form).clickMenuItem(R.id.action_confirm);
        // Confirms the prompt, which sends the order with the replaced token.
        yes();
        waitUntil(() -> "Please log in again.".equals(message()));
        // Nothing was stored and the cart keeps its line after the refusal.
        assertEquals(before, count(orders));
        assertEquals(1, cart(form).getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ steps

    private OrderFormActivity openForm(int customer, int shipTo) {
        OrderFormActivity form = openFunction(dashboard, "Sales Order", 0, OrderFormActivity.class);
        // Position 0 leaves the spinners at their placeholders.
        if (customer > 0) {
            pick(form, customer, shipTo);
        }
        return form;
    }

    private static void pick(OrderFormActivity form, int customer, int shipTo) {
        choose((Spinner) form.findViewById(R.id.spr_customer_list), customer);
        choose((Spinner) form.findViewById(R.id.spr_ship_to_list), shipTo);
    }

    /** Searches the product by description and taps the first row found. */
    private static void add(OrderFormActivity form, String text) {
        form.findViewById(R.id.search_product_item).performClick();
        final Dialog search = ShadowDialog.getLatestDialog();
        ((SearchView) search.findViewById(R.id.search_product)).setQuery(text, false);
        final RecyclerView found = search.findViewById(R.id.rec_search_list);
        waitUntil(() -> found.findViewHolderForAdapterPosition(0) != null);
        // Only the first row found is added, so the text should match one product first.
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Closing the search dialog applies the addition before the cart is read.
        search.findViewById(R.id.search_close).performClick();
        idle();
    }

    private static void saveDraft(OrderFormActivity form) {
        shadowOf(form).clickMenuItem(R.id.action_draft);
        yes();
    }

    /** Confirms the order and returns what the stand-in stored. */
    private static JsonObject confirm(OrderFormActivity form) {
        // The stored list is counted first so the new order can be told apart.
        final List<JsonObject> orders = AppTestSupport.standIn().stored(OrderEndpoints.ORDERS);
        final int before = count(orders);
        shadowOf(form).clickMenuItem(R.id.action_confirm);
        yes();
        waitUntil(() -> count(orders) > before && message().startsWith("Order no."));
        synchronized (AppTestSupport.standIn()) {
            // The newest stored order is last in the list.
            return orders.get(orders.size() - 1);
        }
    }

    private static int count(List<JsonObject> orders) {
        synchronized (AppTestSupport.standIn()) {
            return orders.size();
        }
    }

    private static String lines(JsonObject order) {
        StringBuilder s = new StringBuilder();
        for (com.google.gson.JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            s.append(s.length() == 0 ? "[" : ", ").append(l.get("MAT_CODE").getAsString()).append(' ')
                    .append(ErpStandIn.plain(l.get("QTY").getAsDouble())).append(' ')
                    .append(ErpStandIn.plain(l.get("VALUE").getAsDouble()));
        }
        return s.append(']').toString();
    }

    private static OrderFormActivity editDraft(RetailApprovalFormActivity drafts, int row) {
        draftList(drafts).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.edit_single_item_button_id).performClick();
        // The form opened from a draft is created from the intent the list started.
        OrderFormActivity edit = nextActivity(drafts, OrderFormActivity.class);
        idle();
        return edit;
    }

    private static void cancelDraft(RetailApprovalFormActivity drafts, int row) {
        draftList(drafts).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cancel_single_item_button_id).performClick();
        yes();
        assertEquals(drafts.getString(R.string.order_cancle), ShadowToast.getTextOfLatestToast());
    }

    private static RecyclerView draftList(RetailApprovalFormActivity drafts) {
        return drafts.findViewById(R.id.retail_approval_item_list);
    }

    private static String draftText(RetailApprovalFormActivity drafts, int row, int id) {
        idle();
        // Idle first so the list is laid out; a row not laid out has no view holder.
        View item = draftList(drafts).findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private static RecyclerView cart(OrderFormActivity form) {
        return form.findViewById(R.id.rec_order_item_list);
    }

    private static adptr_order_item_list.MyViewHolder line(OrderFormActivity form, int position) {
        idle();
        adptr_order_item_list.MyViewHolder holder =
                (adptr_order_item_list.MyViewHolder) cart(form).findViewHolderForAdapterPosition(position);
        // A line that is not laid out fails here with its position rather than later on null.
        assertNotNull("no row view for cart line " + position, holder);
        return holder;
    }

    /** The total shown in the bottom bar, which must fit there whole. */
    private static String total(OrderFormActivity form) {
        idle();
        TextView total = form.findViewById(R.id.total_value_id);
        String text = total.getText().toString();
        // The total must fit on one line within the text view's width less its padding.
        assertTrue("total " + text + " cut off", total.getLineCount() == 1 && total.getPaint().measureText(text)
                <= total.getWidth() - total.getTotalPaddingLeft() - total.getTotalPaddingRight());
        return text;
    }

    /** Taps the positive button of the latest (support) alert dialog. */
    private static void yes() {
        idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives an empty text when there is no dialog or it has no message view.
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Counts the vibrations the app asks for. */
    private static class CountingVibrator extends Vibrator {
        /**
         * Each call of the vibrate method below adds one.
         */
        int count;

        @Override
        public boolean hasVibrator() {
            return true;
        }

        @Override
        public boolean hasAmplitudeControl() {
            return false;
        }

        @Override
        public void vibrate(int uid, String opPkg, VibrationEffect vibe, String reason, VibrationAttributes attributes) {
            count++;
        }

        @Override
        public void cancel() {
        }

        @Override
        public void cancel(int usageFilter) {
        }
    }
}
