/*
 * Shows a full-screen splash with the app's version name, animates a title in, and after a 2000 ms
 * delay plays an exit animation whose end opens the next screen. A stored boolean preference
 * chooses between the login and authentication screens, and the splash finishes in both cases so
 * back navigation does not return to it.
 */
package prirorix.example.a1157.erpproject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import prirorix.example.a1157.erpproject.App.Common;

public class SplashScreen extends AppCompatActivity {

    private Animation animation;
    private TextView txt_order_management,version;
    private AVLoadingIndicatorView progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        progressBar = (AVLoadingIndicatorView)findViewById(R.id.loading_bar);
        txt_order_management =(TextView)findViewById(R.id.txt_order_management);
        version =(TextView)findViewById(R.id.version_number);
        version.setText("Version : "+getVersionName(SplashScreen.this));

        // The fly-in runs only on a fresh start, not when the activity is recreated, while the
        // delayed exit is scheduled every time.
        if (savedInstanceState == null) {
            flyIn();
        }
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                endSplash();
            }
        }, 2000);
        }

    private void flyIn() {
            animation = AnimationUtils.loadAnimation(this, R.anim.logo_animation);
            txt_order_management.startAnimation(animation);
    }

    private void endSplash() {
       animation = AnimationUtils.loadAnimation(this, R.anim.logo_animation_back);
       txt_order_management.startAnimation(animation);
       // Navigation waits for the exit animation's end callback rather than a fixed delay.
       animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                 showmainscreen();
            }public void onAnimationStart(Animation animation) {
            }public void onAnimationRepeat(Animation animation) {
            }
       }); }

    public AVLoadingIndicatorView getProgressBar() {
        return progressBar;
    }


    private void showmainscreen() {
        SharedPreferences preferences = Common.get_shared_preference_object(SplashScreen.this);
        // The flag defaults to false when the key has never been written, so that case goes to
        // AuthenticateActivity.
        Boolean validate=preferences.getBoolean("yrytrfbcvdf", false);
        if (validate) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            this.finish();
        }
        else {
            startActivity(new Intent(this, AuthenticateActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            this.finish();
        }


    }
    /**
     * Returns the installed package's versionName, or an empty string if the package lookup throws
     * NameNotFoundException.
     */
    public String getVersionName(Context context) {
        String versionname = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionname = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionname;
    }
}
