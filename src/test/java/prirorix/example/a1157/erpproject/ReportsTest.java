/*
 * Robolectric tests for the sales-summary, agent-wise and sales MIS report screens. They check the
 * figures shown against eight orders seeded into erp before each test and removed after it. Each
 * test logs in as an agent, opens one report, and sets dates or a month through the app's own
 * picker dialogs. It then idles the main looper so that loads and their UI updates finish before
 * rows are read. The helpers flatten list rows, dialog lines and the MIS table into "a|b|c"
 * strings so that a whole table is compared in one assertion. The expected numbers are sums over
 * the seeded lines.
 */
package prirorix.example.a1157.erpproject;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import erpstandin.ErpStandIn;
import erpstandin.OrderEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prirorix.example.a1157.erpproject.AppTestSupport.choose;
import static prirorix.example.a1157.erpproject.AppTestSupport.waitUntil;

/**
 * The sales-summary, agent-wise and MIS reports against the stand-in. The
 * orders they read are put into the stand-in's stored "orders" list by {@link #seedOrders()} in
 * the shape /insertOrderForm stores, dated 2023-2024 so that
 * orders placed today by other tests do not touch these figures.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Holds the exact objects added in seedOrders, so removeOrders takes out these and not orders
     * placed by other tests.
     */
    private final List<JsonObject> seeded = new ArrayList<JsonObject>();

    @Before
    public void seedOrders() {
        // The seeds vary user (101, 102), company (1, 2), status and month (March 2024, February
        // 2024, March 2023), so each expected figure shows which of them a report counts. 990001
        // is worth 10 x 2.30 + 2 x 7.50 = 38.00.
        seeded.add(order(990001, "2024-03-04", "101", 1, "C1001", "released",
                line("M1001", "Rice 1kg", 10, 2.30), line("M1002", "Olive Oil 1L", 2, 7.50)));
        seeded.add(order(990002, "2024-03-04", "101", 1, "C1002", "pending", line("M1003", "Biscuits 200g", 5, 1.10)));
        seeded.add(order(990003, "2024-03-05", "101", 1, "C1001", "pending", line("M1001", "Rice 1kg", 4, 2.30)));
        seeded.add(order(990004, "2024-03-04", "102", 1, "C1003", "pending", line("M1004", "Coffee Beans 500g", 3, 8)));
        seeded.add(order(990005, "2024-03-06", "101", 1, "C1001", "cancelled", line("M1001", "Rice 1kg", 100, 2.30)));
        seeded.add(order(990006, "2024-03-07", "101", 2, "C2001", "pending", line("M2001", "Orange Juice 1L", 6, 1.75)));
        seeded.add(order(990007, "2024-02-10", "101", 1, "C1001", "pending", line("M1002", "Olive Oil 1L", 1, 7.50)));
        seeded.add(order(990008, "2023-03-15", "101", 1, "C1002", "released", line("M1003", "Biscuits 200g", 10, 1.10)));
        ErpStandIn erp = AppTestSupport.standIn();
        synchronized (erp) {
            // Added under the erp lock, like every other access to its stored lists in these
            // tests.
            erp.stored(OrderEndpoints.ORDERS).addAll(seeded);
        }
    }

    /** Takes the seeded orders out again, so other test classes (release, stock) never see them. */
    @After
    public void removeOrders() {
        ErpStandIn erp = AppTestSupport.standIn();
        synchronized (erp) {
            erp.stored(OrderEndpoints.ORDERS).removeAll(seeded);
        }
    }

    private static JsonObject order(long no, String date, String user, int company, String soldTo, String status,
                                    JsonObject... lines) {
        JsonObject o = new JsonObject();
        o.addProperty("ORDER_NO", no);
        o.addProperty("ORDER_DATE", date);
        o.addProperty("user_Id", user);
        o.addProperty("COMPANY_CODE", company);
        o.addProperty("SOLDTOPARTY", soldTo);
        o.addProperty("SHIPTOPARTY", "");
        o.addProperty("DISTCHANNEL_CODE", "10");
        o.addProperty("STATUS", status);
        // Only released orders get a release date, equal to their order date.
        o.addProperty("RELEASE_DATE", status.equals("released") ? date : "");
        JsonArray a = new JsonArray();
        for (JsonObject l : lines) {
            a.add(l);
        }
        o.add("lines", a);
        return o;
    }

    private static JsonObject line(String mat, String desc, double qty, double price) {
        JsonObject l = new JsonObject();
        l.addProperty("MAT_CODE", mat);
        l.addProperty("DESCRIPTION", desc);
        l.addProperty("QTY", qty);
        l.addProperty("PACK_QTY", 1);
        l.addProperty("UOM", "PC");
        l.addProperty("PRICE", price);
        // Rounded to cents so that double products match two-decimal figures. For example, 4 x
        // 2.30 is 9.199999999999999 in double; times 100 it rounds to 920, giving 9.2.
        l.addProperty("VALUE", Math.round(qty * price * 100) / 100.0);
        // With no discount, each line's VALUE is its full qty x price.
        l.addProperty("Discount_Value", 0);
        l.addProperty("Discount_Perc", 0);
        return l;
    }

    private static <T extends Activity> T open(String function, Class<T> screen) {
        MainActivity dashboard = AppTestSupport.loginAsAgent();
        return AppTestSupport.openFunction(dashboard, function, 0, screen);
    }

    /** Taps a date field and sets the date picker it opens (month 1-12). */
    private static void pickDate(Activity a, int field, int year, int month, int day) {
        a.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run 0 to 11, hence month - 1.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after OK lets the screen's date handling run before the caller checks toasts or
        // visibility.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the given views in each laid-out row of the list. */
    private static List<String> rows(RecyclerView list, int... ids) {
        // Idles first so that pending adapter updates are laid out. Only laid-out children are
        // read, so rows scrolled out of view are not included.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // Each cell is trimmed and joined with "|", with none before the first cell.
                row.append(row.length() == 0 ? "" : "|")
                        .append(((TextView) list.getChildAt(i).findViewById(id)).getText().toString().trim());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    private static void waitVisible(final View v) {
        waitUntil(() -> v.getVisibility() == View.VISIBLE);
    }

    /** Taps an order number and returns the lines shown in the dialog it opens. */
    private static List<String> orderLines(View orderNo) {
        orderNo.performClick();
        // Waits for the product-list dialog, reads seven columns per line, and closes the dialog
        // with img_back so that the next tap reaches the screen.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rec_dialoge_agent_wise_product) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> lines = rows((RecyclerView) dialog.findViewById(R.id.rec_dialoge_agent_wise_product),
                R.id.custom_product_desc, R.id.custom_status_code, R.id.custom_order_qty, R.id.custom_inv_qty,
                R.id.custom_order_price, R.id.custom_order_val, R.id.custom_inv_val);
        dialog.findViewById(R.id.img_back).performClick();
        return lines;
    }

    private static View rowView(RecyclerView list, int row, int id) {
        // Reads the child at that layout position, so the row must be on screen.
        return list.getChildAt(row).findViewById(id);
    }

    @Test
    public void salesSummaryShowsAgentsDaysOrdersAndLines() {
        ReportActivity screen = open("Sales Summary Report", ReportActivity.class);
        pickDate(screen, R.id.rpt_form_date_sales, 2024, 3, 1);
        pickDate(screen, R.id.rpt_to_date_sales, 2024, 3, 31);
        final RecyclerView summary = screen.findViewById(R.id.rpt_sales_summary);
        waitUntil(() -> summary.getAdapter() != null);
        screen.findViewById(R.id.click_sales_summary).performClick();
        // Gives two seconds of main-looper time for the summary load to post its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.li_data_sales_summary).getVisibility());
        // Agent1 on 2024-03-04 has 990001 (38.00) and 990002 (5.50): 2 orders totalling 43.5.
        // 990004 (user 102, 3 x 8 = 24.0) appears as agent2, and 990003 gives 4 x 2.30 = 9.2. The
        // cancelled 990005, company-2 990006 and February 990007 have no rows.
        assertEquals(Arrays.asList("agent1|2024-03-04|2|43.5", "agent2|2024-03-04|1|24.0", "agent1|2024-03-05|1|9.2"),
                rows(summary, R.id.sales_agent_name, R.id.sales_order_date, R.id.sales_total_order_no,
                        R.id.sales_total_order_val));

        // Tapping the agent in the second row, agent2, shows that agent's orders.
        rowView(summary, 1, R.id.sales_agent_name).performClick();
        final RecyclerView orders = screen.findViewById(R.id.rpt_agent_wise);
        waitUntil(() -> orders.getAdapter() != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.li_avaial_agent_click).getVisibility());
        assertEquals("agent2", ((TextView) screen.findViewById(R.id.rpt_agent_name)).getText().toString());
        // The order is pending, so its invoice value is 0.
        assertEquals(Arrays.asList("990004|Cafe Avenida|2024-03-04|24.00|0"), rows(orders, R.id.rpt_sales_wise_order_no,
                R.id.rpt_sales_wise_customer, R.id.rpt_sales_wise_order_dt, R.id.rpt_sales_wise_order_val,
                R.id.rpt_sales_wise_invoice_val));
        // The line reads: code and description, status, 3 ordered, 0 invoiced, price 8.0, value
        // 24.00, invoice value 0.
        assertEquals(Arrays.asList("M1004 - Coffee Beans 500g|pending|3|0|8.0|24.00|0"),
                orderLines(rowView(orders, 0, R.id.rpt_sales_wise_order_no)));
    }

    @Test
    public void salesSummaryRefusesABackwardRangeAndShowsNoData() {
        ReportActivity screen = open("Sales Summary Report", ReportActivity.class);
        pickDate(screen, R.id.rpt_form_date_sales, 2024, 3, 10);
        // A to date before the from date is refused with a toast, and the data layout stays
        // hidden.
        pickDate(screen, R.id.rpt_to_date_sales, 2024, 3, 1);
        assertEquals("To date must not be before from date", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.data_available_li).getVisibility());

        // The expected toast after a new from date shows that the refused to date was not kept.
        pickDate(screen, R.id.rpt_form_date_sales, 2023, 1, 1);
        assertEquals("Please select to date", ShadowToast.getTextOfLatestToast());
        // No seeded order falls on 2023-01-01 or 2023-01-02 (the 2023 seed is dated 2023-03-15),
        // so the no-data layout appears.
        pickDate(screen, R.id.rpt_to_date_sales, 2023, 1, 2);
        waitVisible(screen.findViewById(R.id.no_data_li));
        assertEquals(View.GONE, screen.findViewById(R.id.data_available_li).getVisibility());
    }

    @Test
    public void agentWiseShowsTheAgentsOrdersAndLines() {
        AgentWiseReport screen = open("Agent Wise Report", AgentWiseReport.class);
        // The agent name is filled in from the logged-in agent before any date is picked.
        assertEquals("agent1", ((TextView) screen.findViewById(R.id.rpt_agent_name)).getText().toString());
        pickDate(screen, R.id.rpt_form_date, 2024, 3, 1);
        pickDate(screen, R.id.rpt_to_date, 2024, 3, 31);
        final RecyclerView orders = screen.findViewById(R.id.rpt_agent_wise);
        waitUntil(() -> orders.getAdapter() != null);
        screen.findViewById(R.id.click_agent_wise).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.li_agent_available).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.no_data_li_agent).getVisibility());
        // Only agent1's non-cancelled company-1 orders from March 2024 are expected. Released
        // 990001 carries its full 38.00 as invoice value, while pending 990002 and 990003 show 0.
        assertEquals(Arrays.asList("990001|Mercado Central|38.00|38.00", "990002|Loja do Bairro|5.50|0",
                "990003|Mercado Central|9.20|0"), rows(orders, R.id.rpt_sales_wise_order_no,
                R.id.rpt_sales_wise_customer, R.id.rpt_sales_wise_order_val, R.id.rpt_sales_wise_invoice_val));
        // Released lines show invoiced quantity and value equal to the ordered ones.
        assertEquals(Arrays.asList("M1001 - Rice 1kg|released|10|10|2.3|23.00|23.00",
                "M1002 - Olive Oil 1L|released|2|2|7.5|15.00|15.00"),
                orderLines(rowView(orders, 0, R.id.rpt_sales_wise_order_no)));
    }

    @Test
    public void agentWiseRefusesABackwardRangeAndShowsNoData() {
        AgentWiseReport screen = open("Agent Wise Report", AgentWiseReport.class);
        pickDate(screen, R.id.rpt_form_date, 2024, 3, 10);
        pickDate(screen, R.id.rpt_to_date, 2024, 3, 1);
        assertEquals("To date must not be before from date", ShadowToast.getTextOfLatestToast());
        // As on the summary screen, a new from date after a refused range asks for the to date
        // again, though with different wording.
        pickDate(screen, R.id.rpt_form_date, 2023, 1, 1);
        assertEquals("Select to date", ShadowToast.getTextOfLatestToast());
        pickDate(screen, R.id.rpt_to_date, 2023, 1, 2);
        // Unlike the summary test, the no-data state here is awaited only after click_agent_wise
        // is tapped.
        screen.findViewById(R.id.click_agent_wise).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitVisible(screen.findViewById(R.id.no_data_li_agent));
        assertEquals(View.GONE, screen.findViewById(R.id.data_available_li).getVisibility());
    }

    private static void pickMonth(SalesMIS screen, int year, int month) {
        screen.findViewById(R.id.sales_mis_year).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The month picker holds 0 to 11, so March is value 2, while the year picker takes the
        // year itself. The dialog is a support AlertDialog, so its positive button confirms the
        // pick.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker_month)).setValue(month - 1);
        ((NumberPicker) dialog.findViewById(R.id.picker_year)).setValue(year);
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SalesMIS openMis() {
        final SalesMIS screen = open("Sales MIS Report", SalesMIS.class);
        // Tests must not choose a measure before this spinner has an adapter, so openMis waits for
        // it.
        waitUntil(() -> ((Spinner) screen.findViewById(R.id.sales_qty_value)).getAdapter() != null);
        return screen;
    }

    @Test
    public void misTabulatesTheMeasureByTheChosenParameters() {
        SalesMIS screen = openMis();
        Spinner para1 = screen.findViewById(R.id.sales_mis_param1);
        // Eight parameter entries and three measure entries; the indices chosen below are
        // positions in these lists.
        assertEquals(8, para1.getAdapter().getCount());
        assertEquals(3, ((Spinner) screen.findViewById(R.id.sales_qty_value)).getAdapter().getCount());
        choose(para1, 4);                                                    // Customer
        choose((Spinner) screen.findViewById(R.id.sales_mis_param2), 6);     // Category
        choose((Spinner) screen.findViewById(R.id.sales_qty_value), 2);      // Value
        pickMonth(screen, 2024, 3);
        // The month field shows the pick as two-digit month, a space, then the year.
        assertEquals("03 2024", ((TextView) screen.findViewById(R.id.sales_mis_year)).getText().toString());
        screen.findViewById(R.id.btn_send_para_details).performClick();
        waitVisible(screen.findViewById(R.id.data_available_mis));

        List<String> rows = misRows(screen);
        // A header, then one row per customer and category. Mercado Central's current month is
        // 38.00 (990001) + 9.20 (990003), with the cancelled 990005 adding nothing. Its 7.50
        // previous month is 990007, and its year to date is 54.70. Loja do Bairro's 11.00 previous
        // year is 990008 (10 x 1.10). Supermercado Sol's 10.50 is 990006 (6 x 1.75). Cafe Avenida,
        // ordered by user 102, has no row.
        assertEquals(Arrays.asList("Customer|Category|CURRMNTH|PREVMNTH|CURRYEAR|PREVYEAR",
                "Loja do Bairro|Snacks|5.50|0.00|5.50|11.00",
                "Mercado Central|Grocery|47.20|7.50|54.70|0.00",
                "Supermercado Sol|Juices|10.50|0.00|10.50|0.00",
                "Total||63.20|7.50|70.70|11.00"), rows);

        // Para2 back to its placeholder and Category again: the list item keeps its id.
        Spinner para2 = screen.findViewById(R.id.sales_mis_param2);
        // Going back to index 0 and then to Category again must leave param3 enabled, and the
        // resubmitted table must match the first.
        choose(para2, 0);
        choose(para2, 6);
        assertTrue(screen.findViewById(R.id.sales_mis_param3).isEnabled());
        screen.findViewById(R.id.btn_send_para_details).performClick();
        // Ends when the screen either disables param3 or shows no_data_li_adjust. The asserts then
        // require the data layout and the same rows.
        waitUntil(() -> !screen.findViewById(R.id.sales_mis_param3).isEnabled()
                || screen.findViewById(R.id.no_data_li_adjust).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.data_available_mis).getVisibility());
        assertEquals(rows, misRows(screen));
    }

    /** The MIS table's rows as "cell|cell|..." texts; only the last row (the total) is bold. */
    private static List<String> misRows(SalesMIS screen) {
        TableLayout table = screen.findViewById(R.id.mytable);
        List<String> rows = new ArrayList<String>();
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            StringBuilder text = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                text.append(c == 0 ? "" : "|").append(cell.getText().toString().trim());
                Typeface face = cell.getTypeface();
                // Bold must be set on the last row and on no body row; the header row, r = 0,
                // counts as not bold whatever its typeface.
                assertEquals(r == table.getChildCount() - 1, r > 0 && face != null
                        && (face.getStyle() & Typeface.BOLD) != 0);
            }
            rows.add(text.toString());
        }
        return rows;
    }

    @Test
    public void misStopsAtTheFirstMissingOrRepeatedParameter() {
        SalesMIS screen = openMis();
        View submit = screen.findViewById(R.id.btn_send_para_details);
        Spinner para2 = screen.findViewById(R.id.sales_mis_param2);
        Spinner para3 = screen.findViewById(R.id.sales_mis_param3);
        // Each submit reports the first failing check, in this order: para1, month, para1 against
        // para2, para2 against para3, para1 against para3, then the measure.
        submit.performClick();
        assertEquals("Select Para1", ShadowToast.getTextOfLatestToast());
        choose((Spinner) screen.findViewById(R.id.sales_mis_param1), 4);
        submit.performClick();
        assertEquals("Please select month", ShadowToast.getTextOfLatestToast());
        pickMonth(screen, 2024, 3);
        // Customer (4) is now chosen in both para1 and para2.
        choose(para2, 4);
        submit.performClick();
        assertEquals("Para1 and Para2 must differ", ShadowToast.getTextOfLatestToast());
        choose(para2, 5);
        // para2 moves to 5 and para3 is set to 5 as well; afterwards para3 goes to 4 to clash with
        // para1, then to 6 to clear every clash.
        choose(para3, 5);
        submit.performClick();
        assertEquals("Para2 and Para3 must differ", ShadowToast.getTextOfLatestToast());
        choose(para3, 4);
        submit.performClick();
        assertEquals("Para1 and Para3 must differ", ShadowToast.getTextOfLatestToast());
        choose(para3, 6);
        submit.performClick();
        assertEquals("Please select quantity or value", ShadowToast.getTextOfLatestToast());
        // No submit got past validation, so the table layout never became visible.
        assertEquals(View.GONE, screen.findViewById(R.id.data_available_mis).getVisibility());
    }
}
