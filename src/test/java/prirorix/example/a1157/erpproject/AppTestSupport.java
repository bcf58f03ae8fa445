package prirorix.example.a1157.erpproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import erpstandin.ErpStandIn;
import prirorix.example.a1157.erpproject.App.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: one ERP stand-in per class loader, the app's setting pointed at it, and the
 * app's own start (company authentication, login, dashboard) driven the way a person would.
 */
public final class AppTestSupport {

    public static final String COMPANY_ID = "DEMO";
    public static final String COMPANY_PASSWORD = "demo123";
    public static final String USER = "agent1";
    public static final String PASSWORD = "pass1";

    private static ErpStandIn server;

    private AppTestSupport() {
    }

    /**
     * Forgets the preferences object that Common caches for the life of the process: each test
     * runs in a new application, as after a fresh install.
     */
    public static void freshInstall() {
        try {
            java.lang.reflect.Field pref = Common.class.getDeclaredField("pref");
            pref.setAccessible(true);
            pref.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the stand-in once and points AppConfig's company-registration address at it. */
    public static synchronized ErpStandIn standIn() {
        if (server == null) {
            server = ErpStandIn.start(0);
            System.setProperty("erp.register_url", server.baseUrl() + "/register_company");
        }
        return server;
    }

    /** Runs the main looper until the condition holds; answers arrive on Volley's threads. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity that {@code from} starts next and creates it as Android would. */
    public static <T extends Activity> T nextActivity(Activity from, Class<T> expected) {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Authenticates the company on a first run: the base URL is resolved through /check_ip. */
    public static LoginActivity authenticate() {
        freshInstall();
        standIn();
        AuthenticateActivity auth = Robolectric.buildActivity(AuthenticateActivity.class).setup().get();
        type(auth, R.id.auth_company, COMPANY_ID);
        type(auth, R.id.auth_password, COMPANY_PASSWORD);
        auth.auth_device(null);
        LoginActivity login = nextActivity(auth, LoginActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Common.GetFromPrefs(RuntimeEnvironment.getApplication(), "asdasfsfwrewqdvbgsd545").isEmpty();
            }
        });
        return login;
    }

    /** Logs the user in from the login screen, in English, and returns the dashboard. */
    public static MainActivity login(LoginActivity login, String user, String password) {
        choose((Spinner) login.findViewById(R.id.img_lang), 1);
        type(login, R.id.mail_id, user);
        type(login, R.id.password, password);
        login.findViewById(R.id.signin).performClick();
        return nextActivity(login, MainActivity.class);
    }

    public static MainActivity loginAsAgent() {
        return login(authenticate(), USER, PASSWORD);
    }

    /** Taps the dashboard row of a function; where the company dialog shows, picks a company and OKs it. */
    public static <T extends Activity> T openFunction(MainActivity dashboard, String functionName,
                                                      int companyPosition, Class<T> screen) {
        RecyclerView list = findRecycler(dashboard.getWindow().getDecorView());
        assertNotNull(list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            android.widget.TextView name = child.findViewById(R.id.textOrderName);
            if (name != null && functionName.equals(name.getText().toString())) {
                row = child;
            }
        }
        assertNotNull("no dashboard row " + functionName, row);
        row.findViewById(R.id.layout_one_id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.spr_company_list) != null) {
            choose((Spinner) dialog.findViewById(R.id.spr_company_list), companyPosition);
            dialog.findViewById(R.id.dialog_button_go).performClick();
        }
        return nextActivity(dashboard, screen);
    }

    public static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
