// Stand-in for the native core behind com.belrilix.core.mobile.Mobile (a gomobile binding whose Go
// library cannot be had here): a Robolectric shadow that answers Mobile's natives, registered in
// robolectric.properties. It does the core's visible work from its inputs: it parses and validates the
// config JSON, reports its state through the EventSink (connecting, then connected; an invalid config
// ends in error with the reason), keeps the log buffer, counts the bytes it reads from a tunnel, reads the
// interface a tunnel config text asks for, and gives a version. It carries no traffic to a server.
package com.belrilix.core.mobile;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(Mobile.class)
public class ShadowMobile {
    public static final String VERSION = "stand-in 1.0";

    private static final Object lock = new Object();
    private static EventSink sink;
    private static Protector protector;
    private static String stateDir = "";
    private static String state = Mobile.StateIdle;
    private static String detail = "";
    private static long seq;
    private static long session;
    private static long rxBytes;
    private static long txBytes;
    private static boolean logBuffer = true;
    private static final List<String> logs = new ArrayList<>();
    private static String dnsServers = "";
    private static Exception errProtect;
    private static Exception errTcpModeRequiresStart;
    private static Exception errTunnelRequiresStartTunnel;
    /** The config JSON the last session started with. */
    public static volatile String config;
    /** Set by a test: the library "fails to load", as a missing native library would. */
    public static String loadFailure;

    @Resetter
    public static void reset() {
        synchronized (lock) {
            sink = null;
            protector = null;
            state = Mobile.StateIdle;
            detail = "";
            seq = 0;
            session = 0;
            rxBytes = 0;
            txBytes = 0;
            logs.clear();
            dnsServers = "";
            loadFailure = null;
            config = null;
        }
    }

    @Implementation
    protected static void _init() {}

    @Implementation
    protected static String version() {
        if (loadFailure != null) throw new UnsatisfiedLinkError(loadFailure);
        return VERSION;
    }

    /** "" for a config the core accepts, else the reason it refuses it. */
    @Implementation
    protected static String validateConfig(String configJSON) {
        JSONObject config;
        try {
            config = new JSONObject(configJSON);
        } catch (JSONException e) {
            return "config is not JSON: " + e.getMessage();
        }
        String server = config.optString("server", "");
        int colon = server.lastIndexOf(':');
        if (server.isEmpty() || colon <= 0) {
            return "server address must be host:port";
        }
        int port;
        try {
            port = Integer.parseInt(server.substring(colon + 1));
        } catch (NumberFormatException e) {
            port = -1;
        }
        if (port < 1 || port > 65535) {
            return "server port out of range: " + server.substring(colon + 1);
        }
        if ("vk".equals(config.optString("mode", "direct")) && config.optString("vk_link", "").isEmpty()) {
            return "vk mode needs a call link";
        }
        return "";
    }

    @Implementation
    protected static void start(String configJSON) {
        config = configJSON;
        String error = validateConfig(configJSON);
        long id;
        synchronized (lock) {
            id = ++session;
            rxBytes = 0;
            txBytes = 0;
        }
        if (!error.isEmpty()) {
            log(Mobile.LevelError, "config rejected: " + error);
            report(Mobile.StateError, error);
            return;
        }
        String server = object(configJSON).optString("server");
        log(Mobile.LevelInfo, "connecting to " + server);
        report(Mobile.StateConnecting, server);
        Thread worker = new Thread(() -> {
            synchronized (lock) {
                if (session != id) return;
            }
            log(Mobile.LevelInfo, "connected to " + server);
            report(Mobile.StateConnected, server);
        }, "core-session");
        worker.setDaemon(true);
        worker.start();
    }

    @Implementation
    protected static void startTunnel(String configJSON, long tunFD) {
        start(configJSON);
        if (tunFD < 0) return;
        long id;
        synchronized (lock) {
            id = session;
        }
        Thread reader = new Thread(() -> countTunnel(id, tunFD), "core-tunnel");
        reader.setDaemon(true);
        reader.start();
    }

    @Implementation
    protected static void startDirectTunnel(String configJSON, long tunFd, long mtu) {
        startTunnel(configJSON, tunFd);
    }

    @Implementation
    protected static void stop() {
        synchronized (lock) {
            session++;
        }
        log(Mobile.LevelInfo, "stopped");
        report(Mobile.StateIdle, "");
    }

    @Implementation
    protected static void restart(String configJSON, long delayMs) {
        stop();
        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        start(configJSON);
    }

    @Implementation
    protected static void reconnect() {
        String server;
        synchronized (lock) {
            if (!Mobile.StateConnected.equals(state)) return;
            server = detail;
        }
        log(Mobile.LevelInfo, "reconnecting to " + server);
        report(Mobile.StateConnecting, server);
        report(Mobile.StateConnected, server);
    }

    @Implementation
    protected static void wake() {
        log(Mobile.LevelInfo, "wake");
    }

    @Implementation
    protected static Snapshot getState() {
        synchronized (lock) {
            return new Snapshot(state, seq, detail);
        }
    }

    @Implementation
    protected static TunnelSnapshot tunnelStats() {
        synchronized (lock) {
            return new TunnelSnapshot(String.valueOf(session), rxBytes, txBytes);
        }
    }

    /**
     * The interface a tunnel config text asks for: its Address, AllowedIPs (the routes), DNS and MTU lines
     * ("Key = value", lists comma-separated), with the core's defaults for what it leaves out.
     */
    @Implementation
    protected static TunnelParams parseTunnelConfig(String config, long tunFd) {
        int mtu = 1280;
        List<String> addresses = new ArrayList<>();
        List<String> routes = new ArrayList<>();
        List<String> dns = new ArrayList<>();
        for (String line : config.split("\n")) {
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            String value = line.substring(eq + 1).trim();
            switch (line.substring(0, eq).trim().toLowerCase(java.util.Locale.ROOT)) {
                case "address": addresses.addAll(items(value)); break;
                case "allowedips": routes.addAll(items(value)); break;
                case "dns": dns.addAll(items(value)); break;
                case "mtu":
                    // An MTU it cannot read keeps the default, as the core does.
                    try { mtu = Integer.parseInt(value); } catch (NumberFormatException keepDefault) { }
                    break;
                default: break;
            }
        }
        return new TunnelParams(mtu, orDefault(addresses, "10.77.0.2/32"), orDefault(routes, "0.0.0.0/0"), orDefault(dns, "1.1.1.1"));
    }

    @Implementation
    protected static String configToArgs(String config) {
        JSONObject json = object(config);
        StringBuilder args = new StringBuilder();
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (args.length() > 0) args.append(' ');
            args.append("--").append(key.replace('_', '-')).append('=').append(json.opt(key));
        }
        return args.toString();
    }

    @Implementation
    protected static String defaultConfigJSON() {
        return "{\"server\":\"\",\"mode\":\"direct\",\"listen\":\"127.0.0.1:1080\"}";
    }

    @Implementation
    protected static void setDNSServers(String csv) {
        synchronized (lock) {
            dnsServers = csv;
        }
        log(Mobile.LevelInfo, "dns servers: " + csv);
    }

    /** The DNS servers last handed to the core. */
    public static String dnsServers() {
        synchronized (lock) {
            return dnsServers;
        }
    }

    @Implementation
    protected static void setEventSink(EventSink eventSink) {
        synchronized (lock) {
            sink = eventSink;
        }
    }

    @Implementation
    protected static void setProtect(Protector p) {
        synchronized (lock) {
            protector = p;
        }
    }

    @Implementation
    protected static void setStateDir(String dir) {
        synchronized (lock) {
            stateDir = dir;
        }
    }

    @Implementation
    protected static void setLogBuffer(boolean enabled) {
        synchronized (lock) {
            logBuffer = enabled;
            if (!enabled) logs.clear();
        }
    }

    @Implementation
    protected static String dumpLogs() {
        synchronized (lock) {
            return String.join("\n", logs);
        }
    }

    @Implementation
    protected static void clearLogs() {
        synchronized (lock) {
            logs.clear();
        }
    }

    @Implementation
    protected static Exception getErrProtect() {
        return errProtect;
    }

    @Implementation
    protected static void setErrProtect(Exception v) {
        errProtect = v;
    }

    @Implementation
    protected static Exception getErrTCPModeRequiresStart() {
        return errTcpModeRequiresStart;
    }

    @Implementation
    protected static void setErrTCPModeRequiresStart(Exception v) {
        errTcpModeRequiresStart = v;
    }

    @Implementation
    protected static Exception getErrTunnelRequiresStartTunnel() {
        return errTunnelRequiresStartTunnel;
    }

    @Implementation
    protected static void setErrTunnelRequiresStartTunnel(Exception v) {
        errTunnelRequiresStartTunnel = v;
    }

    private static void report(String newState, String newDetail) {
        EventSink target;
        long number;
        synchronized (lock) {
            state = newState;
            detail = newDetail;
            number = ++seq;
            target = sink;
        }
        if (target != null) target.onState(newState, number, System.currentTimeMillis(), newDetail);
    }

    private static void log(String level, String line) {
        EventSink target;
        synchronized (lock) {
            if (logBuffer) logs.add(level + " " + line);
            target = sink;
        }
        if (target != null) target.onLog(level, line, System.currentTimeMillis());
    }

    /**
     * Counts what the apps send into the tunnel: the bytes read from its descriptor (which the service
     * owns and closes), polling at its end, for as long as the session lasts.
     */
    private static void countTunnel(long id, long tunFd) {
        try {
            FileDescriptor descriptor = new FileDescriptor();
            Field fd = FileDescriptor.class.getDeclaredField("fd");
            fd.setAccessible(true);
            fd.setInt(descriptor, (int) tunFd);
            InputStream in = new FileInputStream(descriptor);
            byte[] packet = new byte[65536];
            while (true) {
                int read = in.read(packet);
                synchronized (lock) {
                    if (session != id) return;
                    if (read > 0) txBytes += read;
                }
                if (read <= 0) Thread.sleep(50);
            }
        } catch (Exception e) {
            log(Mobile.LevelWarn, "tunnel read ended: " + e.getMessage());
        }
    }

    private static JSONObject object(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static List<String> items(String list) {
        List<String> out = new ArrayList<>();
        for (String item : list.split(",")) {
            if (!item.trim().isEmpty()) out.add(item.trim());
        }
        return out;
    }

    private static List<String> orDefault(List<String> values, String fallback) {
        if (values.isEmpty()) values.add(fallback);
        return values;
    }
}
