package prirorix.example.a1157.erpproject.App;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Switches the language of a context's resources. Views that are already shown keep their text,
 * so callers set their labels again after the change.
 */
public class LocaleUtils {

    /**
     * Makes locale the default and updates the configuration of the context's Resources, so
     * getResources() on the same context returns strings of the new language right after.
     */
    public static void changeLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
