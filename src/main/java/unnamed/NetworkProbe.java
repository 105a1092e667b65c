/*
 * Measures HTTP round-trip latency over one specific Android Network. measureLatency opens the URL
 * through that network and times the wait for the response code with the elapsed-realtime clock.
 * It reports whole milliseconds, or null when the code is negative or any step throws. PROBE_URLS
 * lists two HTTPS probe endpoints, and the ConnectivityManager comes from the application context.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.SystemClock;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class NetworkProbe {
    public static final List PROBE_URLS = CollectionsKt.listOf(
            "https://www.google.com/generate_204",
            "https://cp.cloudflare.com/generate_204"
    );
    public final ConnectivityManager connectivityManager;
    public volatile long lastProbeNanos;

    public NetworkProbe(Context context) {
        this.connectivityManager = context.getApplicationContext().getSystemService(ConnectivityManager.class);
    }

    public static final Long measureLatency(NetworkProbe networkProbe, Network network, String urlString) {
        networkProbe.getClass();
        try {
            // Opening through the given Network binds the connection to that network instead of
            // the default route.
            URLConnection openConnection = network.openConnection(new URL(urlString));
            openConnection.getClass();
            // A URL that does not yield an HTTP connection fails this cast, and the outer catch
            // turns that into null.
            HttpURLConnection connection = (HttpURLConnection) openConnection;
            try {
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                // Redirects and caches are turned off, so the timed reply comes from the probe URL
                // itself; each timeout is 3000 ms.
                connection.setInstanceFollowRedirects(false);
                connection.setUseCaches(false);
                // Timing starts after setup, so only connecting and waiting for the response code
                // are measured.
                long start = SystemClock.elapsedRealtimeNanos();
                int code = connection.getResponseCode();
                // getResponseCode returns -1 when the reply is not valid HTTP, and that case
                // yields no measurement.
                if (code < 0) {
                    connection.disconnect();
                    return null;
                }
                long duration = SystemClock.elapsedRealtimeNanos() - start;
                try {
                    // A failure while closing the body stream does not change the measured result,
                    // so it is ignored.
                    connection.getInputStream().close();
                } catch (Exception e) {
                }
                // Integer division truncates: 42,700,000 ns gives 42 ms.
                return duration / 1000000L;
            } catch (Exception e2) {

            }
            // Reached only when a step above throws; the connection is dropped and null is
            // returned.
            connection.disconnect();

            return null;
        } catch (Exception e3) {
            return null;
        }
    }
}
