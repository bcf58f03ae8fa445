/*
 * The program's start command (mvn -q test-compile exec:java): starts the stand-in for the ERP
 * server that these machines lack, points the app's company-registration address at it, and
 * launches the app under Robolectric the way Android would (the launcher activity, then the screen
 * it opens). It does the host's part only: it types nothing and taps nothing. It prints the screen
 * reached and writes a picture of it to target/start-screen.png.
 */
package erpstandin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import prirorix.example.a1157.erpproject.SplashScreen;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in, then runs {@link Launch} with JUnit and exits with its outcome. */
public class StartApp {

    /** Where the picture of the reached screen goes (relative to the working directory). */
    static final String PICTURE = "target/start-screen.png";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        ErpStandIn erp = ErpStandIn.start(0);
        System.setProperty("erp.register_url", erp.baseUrl() + "/register_company");
        System.out.println("ERP stand-in: " + erp.baseUrl());
        int code;
        try {
            Result result = new JUnitCore().run(Launch.class);
            for (Failure failure : result.getFailures()) {
                System.out.println("Start failed: " + failure.getMessage());
                System.out.println(failure.getTrace());
            }
            code = result.wasSuccessful() ? 0 : 1;
        } finally {
            erp.stop();
        }
        System.out.flush();
        System.exit(code);
    }

    /** The app's start as Android runs it: launcher activity, splash animation, next screen. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {

        @Test
        public void start() throws IOException {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, SplashScreen.class.getName());
            Robolectric.buildActivity(SplashScreen.class, launch).setup();

            // The splash waits 2 s, then plays its exit animation and starts the next screen.
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                looper.idleFor(Duration.ofMillis(100));
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                throw new AssertionError("the splash screen started no activity within 30 s");
            }
            Class<? extends Activity> screen;
            try {
                screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError("unknown activity " + next.getComponent().getClassName(), e);
            }
            Activity shown = Robolectric.buildActivity(screen, next).setup().get();
            for (int i = 0; i < 10; i++) {
                looper.idleFor(Duration.ofMillis(100));
            }

            System.out.println("Screen reached: " + shown.getClass().getName());
            View decor = shown.getWindow().getDecorView();
            printTexts(shown, decor);
            File png = writePicture(shown, decor);
            System.out.println("Picture: " + png.getAbsolutePath());
        }

        /** Prints the text and hint of every visible TextView (buttons and fields included). */
        private static void printTexts(Activity activity, View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                StringBuilder line = new StringBuilder("  ").append(view.getClass().getSimpleName());
                String id = idName(activity, view);
                if (!id.isEmpty()) {
                    line.append(" #").append(id);
                }
                if (text.getText() != null && text.getText().length() > 0) {
                    line.append(" text \"").append(text.getText()).append('"');
                }
                if (text.getHint() != null && text.getHint().length() > 0) {
                    line.append(" hint \"").append(text.getHint()).append('"');
                }
                System.out.println(line);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(activity, group.getChildAt(i));
                }
            }
        }

        private static String idName(Activity activity, View view) {
            if (view.getId() == View.NO_ID) {
                return "";
            }
            try {
                return activity.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return "";
            }
        }

        /** Draws the decor view into a bitmap and writes it as PNG to {@link #PICTURE}. */
        private static File writePicture(Activity activity, View decor) throws IOException {
            int width = decor.getWidth();
            int height = decor.getHeight();
            if (width <= 0 || height <= 0) {
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                width = metrics.widthPixels;
                height = metrics.heightPixels;
                decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, width, height);
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(PICTURE);
            File dir = png.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return png;
        }
    }
}
