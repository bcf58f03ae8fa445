/*
 * Stand-in for Android's legacy Apache HTTP client class, which devices supply and the
 * Robolectric android-all jar lacks. Volley names it only on its path for Android 2.2 and
 * older; the JVM still loads it to check Volley.newRequestQueue, so tests need the type.
 * It is never created.
 */
package android.net.http;

import org.apache.http.client.HttpClient;

public abstract class AndroidHttpClient implements HttpClient {

    public static AndroidHttpClient newInstance(String userAgent) {
        throw new UnsupportedOperationException("Android 2.2 HTTP stack is not available");
    }
}
