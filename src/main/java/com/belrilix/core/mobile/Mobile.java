/*
 * Exposes the native core to Java as static members: state and log-level string constants, native
 * calls that start, stop, restart, configure and query the core, and setters for callbacks and
 * error values. The static initializer prepares the Seq bridge and runs _init once, so the class
 * must be loaded (touch() does this) before native calls. The two nested proxy classes each stand
 * for an object held on the native side, identified by an integer refnum that is registered with
 * Seq.
 */
package com.belrilix.core.mobile;

import go.Seq;

public abstract class Mobile {
    // Initializes the Go runtime bindings before any native call.
    static {
        // Seq is touched before _init so that the bridge is ready before the first native call
        // this class makes.
        Seq.touch();
        _init();
    }

    private Mobile() {} // uninstantiable

    // No-op; calling it forces the static initializer to run.
    public static void touch() {}

    private static native void _init();

    public static final String LevelDebug = "debug";

    public static final String LevelError = "error";

    public static final String LevelInfo = "info";

    public static final String LevelWarn = "warn";

    public static final String StateCaptcha = "captcha";

    public static final String StateConnected = "connected";

    public static final String StateConnecting = "connecting";

    public static final String StateError = "error";

    public static final String StateIdle = "idle";

    public static native void clearLogs();

    public static native String configToArgs(String config);

    public static native String defaultConfigJSON();

    public static native String dumpLogs();

    public static native Exception getErrProtect();

    public static native Exception getErrTCPModeRequiresStart();

    public static native Exception getErrTunnelRequiresStartTunnel();

    public static native Snapshot getState();

    public static native TunnelParams parseTunnelConfig(String config, long tunFd);

    public static native void reconnect();

    /**
     * Restarts the core with a new config, waiting delayMs between stop and start.
     */
    public static native void restart(String configJSON, long delayMs);

    public static native void setDNSServers(String csv);

    public static native void setErrProtect(Exception v);

    public static native void setErrTCPModeRequiresStart(Exception v);

    public static native void setErrTunnelRequiresStartTunnel(Exception v);

    public static native void setEventSink(EventSink sink);

    public static native void setLogBuffer(boolean enabled);

    /**
     * Installs the socket protector used for sockets that must bypass the tunnel.
     */
    public static native void setProtect(Protector p);

    public static native void setStateDir(String dir);

    public static native void start(String configJSON);

    public static native void startDirectTunnel(String configJSON, long tunFd, long mtu);

    public static native void startTunnel(String configJSON, long tunFD);

    public static native void stop();

    public static native TunnelSnapshot tunnelStats();

    public static native String validateConfig(String configJSON);

    public static native String version();

    public static native void wake();

    public static final class proxyProtector implements Seq.Proxy, Protector {
        /**
         * Handle of the native object this proxy stands for; it is set once in the constructor and
         * returned by incRefnum.
         */
        private final int refnum;

        public proxyProtector(int refnum) {
            this.refnum = refnum;
            // Every proxy is registered with Seq under its refnum as it is built, tying the Java
            // object to that handle.
            Seq.trackGoRef(refnum, this);
        }

        @Override
        public final int incRefnum() {
            // Raises the reference count held for this handle before returning it, so the handle
            // can be passed back across the bridge.
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        @Override
        public native boolean protect(long fd);
    }

    /**
     * Uses the same refnum scheme as proxyProtector, but for EventSink: each callback is a native
     * method, so events sent to it run in native code.
     */
    public static final class proxyEventSink implements Seq.Proxy, EventSink {
        private final int refnum;

        public proxyEventSink(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }

        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        @Override
        public native void onState(String state, long seq, long unixMs, String detail);

        @Override
        public native void onLog(String level, String line, long unixMs);

        @Override
        public native void onCaptcha(String url, boolean manual);
    }
}
