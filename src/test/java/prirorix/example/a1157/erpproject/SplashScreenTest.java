/*
 * Robolectric tests for SplashScreen after AppTestSupport.freshInstall(). The screen shows its
 * version and title, then, from a delayed main-looper task, starts AuthenticateActivity on a first
 * run or LoginActivity once a boolean preference is set. splashUntilNext proves nothing starts
 * before that delay and then advances the looper four seconds.
 */
package prirorix.example.a1157.erpproject;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import prirorix.example.a1157.erpproject.App.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() {
        AppTestSupport.freshInstall();
    }

    /**
     * The null check first proves the next screen is not started during setup; idleFor then runs
     * only tasks due within four seconds, so a longer splash delay would make this return null.
     */
    private Intent splashUntilNext(SplashScreen splash) {
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherShowsItsScreenThenOpensCompanyAuthenticationOnFirstRun() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TextView version = splash.findViewById(R.id.version_number);
        assertEquals(View.VISIBLE, version.getVisibility());
        assertEquals("Version : 1.0", version.getText().toString());
        assertTrue(splash.findViewById(R.id.txt_order_management).isShown());

        Intent next = splashUntilNext(splash);
        assertEquals(AuthenticateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensLoginOnceTheCompanyIsAuthenticated() {
        // This boolean is the one the successful company authentication in StartFlowTest sets to
        // true; commit() writes it before the activity is built and reads it.
        Common.get_shared_preference_object(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("yrytrfbcvdf", true).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        Intent next = splashUntilNext(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
