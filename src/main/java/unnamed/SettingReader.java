/*
 * One hc1 function whose behaviour is chosen by selector at construction; h switches on it. Most
 * cases read one SettingsStore key from a qd2 preferences object through c and substitute a
 * default when the key is absent; other cases copy a ConnectRequest, build objects or return
 * wb4.a. Each case casts p0 to the type it expects, so a selector paired with the wrong argument
 * type throws ClassCastException, and the getClass calls throw NullPointerException on a null
 * argument.
 */
package unnamed;

import java.util.List;

public final class SettingReader implements hc1 {
    public final int selector;

    public SettingReader(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object h(final Object p0) {
        int i = this.selector;
        ServerInfo noServer = null;
        wb4 unit = wb4.a;
        // Defaults used below: "" for missing strings, false for most flags, and true only for
        // HAPTICS_ENABLED, NOTIFICATIONS_ENABLED and AUTO_RECONNECT in cases 11, 14 and 17.
        String str = "";
        boolean enabledByDefault = true;
        boolean bool = false;
        switch (i) {
            case 0:
                // Integer division truncates toward zero: 25 gives 2, -25 gives -2.
                return ((Integer) p0).intValue() / 12;
            case 1: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                String value = (String) pref.c(SettingsStore.LISTEN_ADDRESS);
                // A missing LISTEN_ADDRESS becomes the empty string, never null.
                return value != null ? value : str;
            }
            case 2: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                String value = (String) pref.c(SettingsStore.DNS_SERVER);
                return value != null ? value : str;
            }
            case 3: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Boolean value = (Boolean) pref.c(SettingsStore.SHOW_LOGS);
                return value != null ? value.booleanValue() : bool;
            }
            case 4: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Boolean value = (Boolean) pref.c(SettingsStore.USE_TCP);
                return value != null ? value.booleanValue() : bool;
            }
            case 5: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Boolean value = (Boolean) pref.c(SettingsStore.USE_TLS);
                return value != null ? value.booleanValue() : bool;
            }
            case 6: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Boolean value = (Boolean) pref.c(SettingsStore.USE_IPV6);
                return value != null ? value.booleanValue() : bool;
            }
            case 7: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Boolean value = (Boolean) pref.c(SettingsStore.SPLIT_TUNNELING);
                return value != null ? value.booleanValue() : bool;
            }
            case 8: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Boolean value = (Boolean) pref.c(SettingsStore.DYNAMIC_COLOR);
                return value != null ? value.booleanValue() : bool;
            }
            case 9: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                String serverId = (String) pref.c(SettingsStore.SELECTED_SERVER_ID);
                String serverName;
                // No SELECTED_SERVER_ID yields null even if a name is stored; an id without a name
                // yields ServerInfo(id, "").
                return serverId != null ? new ServerInfo(serverId, (serverName = (String) pref.c(SettingsStore.SELECTED_SERVER_NAME)) != null ? serverName : str) : noServer;
            }
            case 10: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Boolean value = (Boolean) pref.c(SettingsStore.ONBOARDING_SEEN);
                return value != null ? value.booleanValue() : bool;
            }
            case 11: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Boolean value = (Boolean) pref.c(SettingsStore.HAPTICS_ENABLED);
                return value != null ? value.booleanValue() : enabledByDefault;
            }
            case 12: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                List modes = ThemeModeParser.MODES;
                // The raw THEME_MODE string, which may be null, is handed to ThemeModeParser.parse
                // with no default applied here.
                return ThemeModeParser.parse((String) pref.c(SettingsStore.THEME_MODE));
            }
            case 13: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Boolean value = (Boolean) pref.c(SettingsStore.PURE_BLACK);
                return value != null ? value.booleanValue() : bool;
            }
            case 14: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Boolean value = (Boolean) pref.c(SettingsStore.NOTIFICATIONS_ENABLED);
                return value != null ? value.booleanValue() : enabledByDefault;
            }
            case 15: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Boolean value = (Boolean) pref.c(SettingsStore.START_ON_BOOT);
                return value != null ? value.booleanValue() : bool;
            }
            case 16: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Boolean value = (Boolean) pref.c(SettingsStore.KEEP_ALIVE);
                return value != null ? value.booleanValue() : bool;
            }
            case 17: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Boolean value = (Boolean) pref.c(SettingsStore.AUTO_RECONNECT);
                return value != null ? value.booleanValue() : enabledByDefault;
            }
            case 18: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Boolean value = (Boolean) pref.c(SettingsStore.BATTERY_PROMPT_SHOWN);
                return value != null ? value.booleanValue() : bool;
            }
            case 19: {
                ConnectRequest state = (ConnectRequest) p0;
                state.getClass();
                // Returns a new ConnectRequest built by copy$default whose permissionState is a
                // copy of the current one made with one argument passed as true.
                return ConnectRequest.copy$default(state, null, null, null,
                        PermissionState.copy$default(state.permissionState, null, null, null, 0, 0, false, false, false, null, false, false, null, null,
                        false, false, null, null, null, null, null, null, true, false, null, 14680063), null, null,
                        null, 119);
            }
            case 20: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                // Unlike the other string cases, no default is applied, so a missing LAST_ERROR
                // returns null.
                return (String) pref.c(SettingsStore.LAST_ERROR);
            }
            case 21: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Object first = pref.c(SettingsStore.PENDING_HOST);
                Object second = pref.c(SettingsStore.PENDING_PORT);
                // Either half of the jq2 pair is null when PENDING_HOST or PENDING_PORT is absent.
                return new jq2(first, second);
            }
            case 22: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Boolean value = (Boolean) pref.c(SettingsStore.EXPERIMENTAL_FEATURES);
                return value != null ? value.booleanValue() : bool;
            }
            case 23: {
                qd2 pref = (qd2) p0;
                pref.getClass();
                Integer value = (Integer) pref.c(SettingsStore.SOCKS_PORT);
                // A missing SOCKS_PORT falls back to 1080.
                return value != null ? value.intValue() : 1080;
            }
            case 24: {
                ((hn0) p0).getClass();
                // The hn0 argument is only null-checked; each call returns a new qd2 built with
                // true.
                return new qd2(true);
            }
            case 25: {
                ((me) p0).getClass();
                return y72.k(m11.e(null, 0.0F, 3), m11.f(null, 0.0F, 3));
            }
            case 26: {
                ClassSource source = (ClassSource) p0;
                source.getClass();
                // Passes the runtime class of the argument, so a subclass instance yields its own
                // class rather than ClassSource.
                return w43.a(source.getClass());
            }
            case 27: {
                n52 scope = (n52) p0;
                // The upper 32 bits of the packed long from scope.a().N() become the width; e.g.
                // 0x0000012C000000C8 gives 300.
                float width = (int) (scope.a().N() >> 32);
                scope.c(dq4.b, width);
                // dq4.b gets the width and dq4.a gets 0.
                scope.c(dq4.a, 0.0F);
                return unit;
            }
            case 28: {
                b54 value = (b54) p0;
                // The b54 argument is ignored; only wb4.a is returned.
                return unit;
            }
            // Any selector outside 0 to 28, including negative ones, lands here and expects an
            // oa0.
            default: {
                oa0 value = (oa0) p0;
                value.getClass();
                return fu1.a(value);
            }
        }
    }
}
