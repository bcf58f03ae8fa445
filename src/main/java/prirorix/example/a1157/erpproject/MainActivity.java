package prirorix.example.a1157.erpproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.adapter.adptr_choose_form;
import prirorix.example.a1157.erpproject.model.ChooseDashboardElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dashboard. Lists the functions saved under "form_data" at login, one row each, and shows the
 * logged-in user and the last login in the header. Without saved functions it returns to the
 * login screen.
 */
public class MainActivity extends AppCompatActivity {

    private RecyclerView rec_dashboard;
    private TextView txt_dashboard_user, txt_dashboard_last_login;
    private adptr_choose_form choose_form;
    private List<ChooseDashboardElement> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        data = new ArrayList<>();
        ChooseDashboardElement[] forms = null;
        try {
            Gson gson = new GsonBuilder().create();
            forms = gson.fromJson(Common.GetFromPrefs(this, Common.FORM_CODE_DATA), ChooseDashboardElement[].class);
        } catch (Exception e) {
            e.toString();
        }
        // fromJson("") returns null: nothing was saved, so the user has to log in again.
        if (forms == null || forms.length == 0) {
            showLogin();
            return;
        }
        data.addAll(Arrays.asList(forms));

        setContentView(R.layout.activity_main);
        txt_dashboard_user = (TextView) findViewById(R.id.txt_dashboard_user);
        txt_dashboard_last_login = (TextView) findViewById(R.id.txt_dashboard_last_login);
        rec_dashboard = (RecyclerView) findViewById(R.id.rec_dashboard);

        txt_dashboard_user.setText(getString(R.string.start_logged_in_as, Common.GetFromPrefs(this, Common.USER_Name)));
        String last_login = Common.GetFromPrefs(this, Common.LASTLOGINDATE);
        if (!last_login.isEmpty()) {
            txt_dashboard_last_login.setText(getString(R.string.start_last_login, last_login));
            txt_dashboard_last_login.setVisibility(View.VISIBLE);
        }

        // The adapter gets this activity as its context: it opens dialogs and starts activities
        // with it.
        choose_form = new adptr_choose_form(this, data);
        rec_dashboard.setHasFixedSize(true);
        GridLayoutManager gd1 = new GridLayoutManager(this, 1);
        rec_dashboard.setLayoutManager(gd1);
        rec_dashboard.setAdapter(choose_form);
    }

    private void showLogin() {
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
