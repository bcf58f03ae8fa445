package prirorix.example.a1157.erpproject;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Test
    public void agentLogsInAndSeesTheDashboard() {
        MainActivity dashboard = AppTestSupport.loginAsAgent();
        RecyclerView list = AppTestSupport.findRecycler(dashboard.getWindow().getDecorView());
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
