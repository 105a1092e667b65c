// Stand-in for the Java half of gomobile's go.Seq, which the native core ships with (the core itself
// cannot be had here). It keeps the reference bookkeeping that generated proxies call.
package go;

import java.util.HashMap;
import java.util.Map;

public final class Seq {
    /** A Java proxy of an object that lives on the native side. */
    public interface Proxy {
        int incRefnum();
    }

    private static final Map<Integer, Proxy> tracked = new HashMap<>();
    private static final Map<Integer, Integer> counts = new HashMap<>();

    private Seq() {}

    /** Loads the binding; the stand-in has nothing to load. */
    public static void touch() {}

    public static synchronized void trackGoRef(int refnum, Proxy proxy) {
        tracked.put(refnum, proxy);
        counts.merge(refnum, 1, Integer::sum);
    }

    public static synchronized void incGoRef(int refnum, Proxy proxy) {
        counts.merge(refnum, 1, Integer::sum);
    }
}
