/*
 * Robolectric tests of the app's start sequence, built on AppTestSupport helpers (freshInstall,
 * authenticate, login, loginAsAgent) and the ErpStandIn that answers requests and records logins.
 * Outcomes are read from stored preferences via pref(), from toasts and dialogs, and from the next
 * started activity. Replies are awaited by polling with waitUntil, or, in the authentication test,
 * by running main-looper tasks one at a time. The dashboard helpers rowNames and tap find rows in
 * the dashboard's RecyclerView by their textOrderName label, and started() pops the next intent
 * the dashboard launched.
 */
package prirorix.example.a1157.erpproject;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import erpstandin.StartEndpoints;
import prirorix.example.a1157.erpproject.App.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prirorix.example.a1157.erpproject.AppTestSupport.*;

/** The app's start on the ERP stand-in: company authentication, language, login, dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Missing keys come back as "" in the refusal tests, which is how they check that nothing was
     * stored.
     */
    private static String pref(String name) {
        return Common.GetFromPrefs(RuntimeEnvironment.getApplication(), name);
    }

    /**
     * Only the latest toast is compared, so an earlier toast with other text never ends the wait.
     */
    private static void waitForToast(final String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads only the RecyclerView's laid-out children, so the list assertions assume every
     * function row is on screen.
     */
    private static List<String> rowNames(MainActivity dashboard) {
        RecyclerView list = findRecycler(dashboard.getWindow().getDecorView());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textOrderName)).getText().toString());
        }
        return names;
    }

    /** Taps the dashboard row named {@code name}; returns the company dialog it shows, or null. */
    private static Dialog tap(MainActivity dashboard, String name) {
        RecyclerView list = findRecycler(dashboard.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.textOrderName)).getText().toString())) {
                row.findViewById(R.id.layout_one_id).performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls see consecutive
     * launches.
     */
    private static String started(MainActivity dashboard) {
        return shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void companyAuthenticationStoresTheUrlsResolvesTheBaseAndOpensLogin() throws Exception {
        freshInstall();
        String base = standIn().baseUrl();
        ActivityController<AuthenticateActivity> screen = Robolectric.buildActivity(AuthenticateActivity.class).setup();
        AuthenticateActivity auth = screen.get();
        type(auth, R.id.auth_company, COMPANY_ID);
        type(auth, R.id.auth_password, COMPANY_PASSWORD);
        auth.findViewById(R.id.btn_auth_device).performClick();

        // One main-thread task at a time until the answer finishes the screen: the URL check is under way.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Wall-clock cap of 15 seconds on the loop, after which the isFinishing assertion fails
        // instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        // Running single tasks lets the loop stop the moment the screen starts finishing, while
        // its loading dialog is still up, which the next assertions depend on.
        while (!auth.isFinishing() && System.currentTimeMillis() < end) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        assertTrue(auth.isFinishing());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying the finished screen must dismiss the loading dialog it still shows.
        screen.pause().stop().destroy();
        assertFalse("the loading dialog outlived its screen", loading.isShowing());

        nextActivity(auth, LoginActivity.class);
        // The base URL is stored after the screen has finished, hence the wait; static_ip must
        // then hold a JSON array whose first object's Url is that same base.
        waitUntil(() -> base.equals(pref("asdasfsfwrewqdvbgsd545")));
        assertEquals(base, new JSONArray(pref("static_ip")).getJSONObject(0).getString("Url"));
        assertTrue(Common.get_shared_preference_object(RuntimeEnvironment.getApplication()).getBoolean("yrytrfbcvdf", false));
    }

    @Test
    public void authenticationFlagsTheEmptyFieldSendsNothingAndShowsTheStandInsRefusal() {
        freshInstall();
        standIn();
        AuthenticateActivity auth = Robolectric.buildActivity(AuthenticateActivity.class).setup().get();
        View submit = auth.findViewById(R.id.btn_auth_device);
        TextView companyError = auth.findViewById(R.id.text_view_line);
        TextView passwordError = auth.findViewById(R.id.text_view_line_p);

        submit.performClick();
        assertTrue(companyError.isShown());
        assertTrue(auth.findViewById(R.id.view_line_c).isShown());
        assertEquals("Please enter company ID", companyError.getText().toString());
        assertFalse(passwordError.isShown());

        type(auth, R.id.auth_company, COMPANY_ID);
        submit.performClick();
        assertFalse(companyError.isShown());
        assertTrue(passwordError.isShown());
        assertTrue(auth.findViewById(R.id.view_line_p).isShown());
        assertEquals("Please enter password", passwordError.getText().toString());
        assertNull("a request was sent", ShadowDialog.getLatestDialog());

        type(auth, R.id.auth_password, "wrong");
        // Typing into the password field hides its error line again.
        assertFalse(passwordError.isShown());
        submit.performClick();
        waitForToast("Invalid company id or password");
        assertNull(shadowOf(auth).getNextStartedActivity());
        // A refused authentication leaves static_ip empty and the authenticated flag false.
        assertEquals("", pref("static_ip"));
        assertFalse(Common.get_shared_preference_object(RuntimeEnvironment.getApplication()).getBoolean("yrytrfbcvdf", false));
    }

    @Test
    public void choosingALanguageStoresItAndRelabelsTheLoginScreen() {
        LoginActivity login = authenticate();
        Spinner lang = login.findViewById(R.id.img_lang);
        TextInputLayout user = login.findViewById(R.id.text_mail_id);
        TextInputLayout password = login.findViewById(R.id.text_password);
        Button signin = login.findViewById(R.id.signin);

        choose(lang, 2);
        assertEquals("pt", pref("lang"));
        assertEquals("ID de utilizador", user.getHint().toString());
        assertEquals("Palavra-passe", password.getHint().toString());
        assertEquals("Entrar", signin.getText().toString());

        choose(lang, 1);
        assertEquals("en", pref("lang"));
        assertEquals("User ID", user.getHint().toString());
        assertEquals("Password", password.getHint().toString());
        assertEquals("Login", signin.getText().toString());
    }

    @Test
    public void loginUnpacksTheMasterDataAndOpensTheDashboard() throws Exception {
        MainActivity dashboard = loginAsAgent();
        assertEquals(USER, pref("agent_name"));
        assertEquals("101", pref("user_Id"));
        assertEquals(standIn().userByToken(pref("token")).get("UserName").getAsString(), USER);
        assertEquals("10", pref("dist_channel"));
        assertEquals(12, new JSONArray(pref("form_data")).length());
        assertEquals(2, new JSONArray(pref("company_details")).length());
        assertEquals(9, new JSONArray(pref("product_list")).length());
        assertEquals(standIn().master("customers").size(), new JSONArray(pref("customer_details")).length());
        for (String section : new String[] {"ship_to_party", "customer_material_price", "sales_agent_details",
                "plants_details", "barcode_matcode_link"}) {
            assertTrue(section, new JSONArray(pref(section)).length() > 0);
        }
        assertEquals("Logged in as agent1",
                ((TextView) dashboard.findViewById(R.id.txt_dashboard_user)).getText().toString());
    }

    @Test
    public void loginChecksItsFieldsInOrderAndShowsTheStandInsRefusal() {
        LoginActivity login = authenticate();
        View signin = login.findViewById(R.id.signin);
        Dialog lastShown = ShadowDialog.getLatestDialog();

        signin.performClick();
        assertEquals("Please enter user ID", ShadowToast.getTextOfLatestToast());
        type(login, R.id.mail_id, USER);
        signin.performClick();
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password, "wrong");
        signin.performClick();
        assertEquals("Please select language", ShadowToast.getTextOfLatestToast());
        assertSame("a request was sent", lastShown, ShadowDialog.getLatestDialog());

        choose((Spinner) login.findViewById(R.id.img_lang), 1);
        signin.performClick();
        waitForToast("Invalid user name or password");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", pref("form_data"));
    }

    /** Volley's worker threads now alive. */
    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    /** A double tap on Login sends a second request before the first answers. */
    @Test
    public void aDoubleTapOnLoginClosesBothLoadingDialogsAndStartsNoNewThreads() {
        LoginActivity login = authenticate();
        long threads = requestThreads();
        choose((Spinner) login.findViewById(R.id.img_lang), 1);
        type(login, R.id.mail_id, USER);
        type(login, R.id.password, "wrong");
        View signin = login.findViewById(R.id.signin);
        signin.performClick();
        signin.performClick();

        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a loading dialog is still open", dialog.isShowing());
        }
        assertEquals("request threads started", threads, requestThreads());
    }

    @Test
    public void dashboardListsTheFunctionsAndOpensTheScreenForTheChosenCompany() {
        MainActivity dashboard = loginAsAgent();
        List<String> expected = new ArrayList<>();
        for (JsonObject f : standIn().master("functions")) {
            expected.add(f.get("FUNCTION_NAME").getAsString());
        }
        assertEquals(expected, rowNames(dashboard));

        // Collection skips the company dialog.
        assertNull(tap(dashboard, "Collection"));
        assertEquals(CollectionFormAcivity.class.getName(), started(dashboard));
        assertEquals("SDT005AP", Common.FUNCTION_CODE);

        // The last row: the dialog lists the user's companies; OK opens the screen for the one chosen.
        Dialog dialog = tap(dashboard, "Edit Collection");
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        Spinner companies = dialog.findViewById(R.id.spr_company_list);
        assertEquals(2, companies.getCount());
        // Company spinner index 1 must set COMPANY_CODE to 2 before the chosen screen starts.
        choose(companies, 1);
        dialog.findViewById(R.id.dialog_button_go).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(EditCollectionForm.class.getName(), started(dashboard));
        assertEquals(2, Common.COMPANY_CODE);
        assertEquals("Prirorix Drinks", Common.COMPANY_NAME);
    }

    @Test
    public void anotherUserGetsOnlyItsFunctionsAndCompaniesAndSeesItsPreviousLogin() {
        LoginActivity first = authenticate();
        login(first, "agent2", "pass2");
        List<JsonObject> logins = standIn().stored(StartEndpoints.LOGINS);
        String previous = logins.get(logins.size() - 1).get("login_date_time").getAsString();
        String firstToken = pref("token");

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity dashboard = login(again, "agent2", "pass2");
        assertEquals(previous, pref("last_login"));
        TextView lastLogin = dashboard.findViewById(R.id.txt_dashboard_last_login);
        assertTrue(lastLogin.isShown());
        assertEquals("Last login: " + previous, lastLogin.getText().toString());
        assertNotEquals(firstToken, pref("token"));
        assertEquals("102", pref("user_Id"));
        assertEquals("20", pref("dist_channel"));
        assertEquals(4, rowNames(dashboard).size());

        Dialog dialog = tap(dashboard, "Sales Order");
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.spr_company_list)).getCount());
        dialog.findViewById(R.id.dialog_button_go).performClick();
        assertEquals(OrderFormActivity.class.getName(), started(dashboard));
        assertEquals(1, Common.COMPANY_CODE);
    }

    @Test
    public void dashboardWithoutSavedFunctionsReturnsToLogin() {
        freshInstall();
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(dashboard.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
