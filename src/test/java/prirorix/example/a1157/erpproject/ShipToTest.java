/*
 * Robolectric tests for the AddShipToParty screen, reached through AppTestSupport's login and
 * function helpers, with the ErpStandIn from AppTestSupport.standIn() recording each submitted
 * party in its ADDED_SHIP_TOS list. The helpers spinner(), labels() and submit() all read the
 * screen field, so a test must set it first, through open() or directly. The @Before count and the
 * @After truncation bracket every test, so the shared list returns to its starting size for other
 * test classes. The tests cover three cases: a complete submission that comes back on the next
 * login, the order in which empty fields are reported, and a screen whose customer list request is
 * refused.
 */
package prirorix.example.a1157.erpproject;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import erpstandin.ErpStandIn;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.model.M_Ship_to_Customer;
import prirorix.example.a1157.erpproject.model.M_city_list;
import prirorix.example.a1157.erpproject.model.M_country_list;
import prirorix.example.a1157.erpproject.model.M_state_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static prirorix.example.a1157.erpproject.AppTestSupport.choose;
import static prirorix.example.a1157.erpproject.AppTestSupport.type;
import static prirorix.example.a1157.erpproject.AppTestSupport.waitUntil;

/** Adding a ship-to party (SDM010AP) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShipToTest {

    /**
     * Set by open() or by the refused-list test; the helpers call findViewById on it, so using
     * them before it is set throws NullPointerException.
     */
    private AddShipToParty screen;
    /**
     * Index where this test's additions begin in ADDED_SHIP_TOS; the cleanup clears from here, and
     * the validation test compares against it to prove nothing was stored.
     */
    private int shipTosBefore;

    @Before
    public void countShipTos() {
        shipTosBefore = AppTestSupport.standIn().stored(ErpStandIn.ADDED_SHIP_TOS).size();
    }

    /** Drops the parties this test added, so other test classes see the data file's ship-tos. */
    @After
    public void dropAddedShipTos() {
        ErpStandIn erp = AppTestSupport.standIn();
        // The list is changed under the ErpStandIn's monitor, as every edit of its data in this
        // file is; subList(...).clear() removes only indexes from the starting count upward, e.g.
        // 3 stored before and 4 after removes just index 3.
        synchronized (erp) {
            List<JsonObject> added = erp.stored(ErpStandIn.ADDED_SHIP_TOS);
            added.subList(shipTosBefore, added.size()).clear();
        }
    }

    private AddShipToParty open() {
        MainActivity dashboard = AppTestSupport.loginAsAgent();
        screen = AppTestSupport.openFunction(dashboard, "Add Ship To Party", 0, AddShipToParty.class);
        // The sold-to spinner has no adapter until the screen has loaded its customers, so open()
        // returns only once every spinner test can read real entries.
        waitUntil(() -> spinner(R.id.spn_sold_to).getAdapter() != null);
        return screen;
    }

    private Spinner spinner(int id) {
        return (Spinner) screen.findViewById(id);
    }

    /** The spinner's labels, placeholder first. */
    private List<String> labels(int id) {
        SpinnerAdapter a = spinner(id).getAdapter();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < a.getCount(); i++) {
            Object o = a.getItem(i);
            // The label getter is chosen by the item's model type; anything not a customer,
            // country or state is cast to M_city_list, so a spinner holding any other type fails
            // here with ClassCastException.
            list.add(o instanceof M_Ship_to_Customer ? ((M_Ship_to_Customer) o).getDescription()
                    : o instanceof M_country_list ? ((M_country_list) o).getCountry_name()
                    : o instanceof M_state_list ? ((M_state_list) o).getState_name()
                    : ((M_city_list) o).getCity_name());
        }
        return list;
    }

    private void submit() {
        screen.findViewById(R.id.ask_party_button).performClick();
    }

    @Test
    public void addsAPartyThatComesWithTheNextLogin() {
        open();
        assertEquals(Arrays.asList("Select customer", "Mercado Central", "Loja do Bairro", "Cafe Avenida",
                "Quiosque Praia"), labels(R.id.spn_sold_to));
        assertEquals(Arrays.asList("Please select country", "Portugal", "Spain"), labels(R.id.spn_country));
        // Index 0 of each spinner is the placeholder, so index 1 is the first real entry; the
        // state list is asserted only after a country is chosen because it is filled from that
        // choice, and likewise the cities from the state.
        choose(spinner(R.id.spn_country), 1);
        assertEquals(Arrays.asList("Select State", "Lisboa", "Porto"), labels(R.id.spn_state));
        choose(spinner(R.id.spn_state), 2);
        assertEquals(Arrays.asList("Select City", "Porto", "Vila Nova de Gaia"), labels(R.id.spn_city));
        choose(spinner(R.id.spn_city), 2);
        // Sold-to index 2 is the second customer, which the stored record below must show as
        // CUSTOMER_NO C1002, and city index 2 must give city_code 1302.
        choose(spinner(R.id.spn_sold_to), 2);
        type(screen, R.id.party_name, "Loja do Bairro - Gaia");
        type(screen, R.id.party_address, "Rua do Cais 5");
        submit();

        // The ProgressDialog shown while sending is skipped, so the wait ends on the reply dialog
        // carrying the result message.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String msg = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(msg, msg.startsWith("Ship-to party S") && msg.contains("Loja do Bairro - Gaia"));
        // A successful send resets the form: spinners back to the placeholder at position 0 and
        // the name field emptied.
        assertEquals(0, spinner(R.id.spn_sold_to).getSelectedItemPosition());
        assertEquals(0, spinner(R.id.spn_country).getSelectedItemPosition());
        assertEquals("", ((TextView) screen.findViewById(R.id.party_name)).getText().toString());

        // Splitting the message on spaces makes word 2 the partner number, e.g. "Ship-to party SX
        // added" yields "SX", which the startsWith check above guarantees begins with S.
        String partnerNo = msg.split(" ")[2];
        List<JsonObject> added = AppTestSupport.standIn().stored(ErpStandIn.ADDED_SHIP_TOS);
        // The newest entry is taken as this submission; its partner number, customer and city must
        // all match what was chosen on the screen.
        JsonObject party = added.get(added.size() - 1);
        assertEquals(partnerNo, party.get("PARTNER_NO").getAsString());
        assertEquals("C1002", party.get("CUSTOMER_NO").getAsString());
        assertEquals("1302", party.get("city_code").getAsString());

        // A fresh login fetches the master data again, and its stored ship_to_party section must
        // include the new partner, so an added party is served to later logins.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppTestSupport.login(login, AppTestSupport.USER, AppTestSupport.PASSWORD);
        String shipTos = Common.GetFromPrefs(RuntimeEnvironment.getApplication(), "ship_to_party");
        assertTrue(shipTos, shipTos.contains("\"PARTNER_NO\":\"" + partnerNo + "\"")
                && shipTos.contains("Loja do Bairro - Gaia"));
    }

    @Test
    public void submitStopsAtTheFirstMissingField() {
        open();
        submit();
        assertEquals("Select customer", ShadowToast.getTextOfLatestToast());
        choose(spinner(R.id.spn_sold_to), 1);
        submit();
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.party_name, "Mercado Central - Sintra");
        submit();
        assertEquals("Please enter address", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.party_address, "Rua Nova 1");
        submit();
        assertEquals("Please select country", ShadowToast.getTextOfLatestToast());
        choose(spinner(R.id.spn_country), 1);
        submit();
        assertEquals("Please select state", ShadowToast.getTextOfLatestToast());
        choose(spinner(R.id.spn_state), 1);
        submit();
        assertEquals("Please select city", ShadowToast.getTextOfLatestToast());
        assertEquals(shipTosBefore, AppTestSupport.standIn().stored(ErpStandIn.ADDED_SHIP_TOS).size());
    }

    @Test
    public void aRefusedListReplyLeavesNothingToSend() {
        MainActivity dashboard = AppTestSupport.loginAsAgent();
        ErpStandIn erp = AppTestSupport.standIn();
        JsonObject user = erp.userById("101");
        // The original companies are kept so the finally block can restore them, keeping user 101
        // intact for later tests even if an assertion fails.
        JsonElement companies = user.get("companies");
        JsonArray company2Only = new JsonArray();
        company2Only.add(2);
        synchronized (erp) {
            user.add("companies", company2Only);       // since login the user no longer works for company 1
        }
        try {
            screen = AppTestSupport.openFunction(dashboard, "Add Ship To Party", 0, AddShipToParty.class);
            // The wait ends once the ProgressDialog has been dismissed, meaning the refused reply
            // has been handled; the sold-to spinner must then still have no adapter.
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                    && !ShadowDialog.getLatestDialog().isShowing());
            assertNull(spinner(R.id.spn_sold_to).getAdapter());
            type(screen, R.id.party_name, "Mercado Central - Sintra");
            type(screen, R.id.party_address, "Rua Nova 1");
            // With a name and address typed but no customer list, submit still stops at the
            // customer check.
            submit();
            assertEquals("Select customer", ShadowToast.getTextOfLatestToast());
        } finally {
            synchronized (erp) {
                user.add("companies", companies);
            }
        }
    }
}
