/*
 * Tracks the device's non-VPN internet networks to report DNS servers and a key for the preferred
 * network. Candidates are gathered by collectNetworks, ranked by transport, and the smallest under
 * the networkOrder comparator is chosen. getDnsServers and getActiveNetworkKey both rely on that
 * choice. Connection work runs as coroutine jobs on the injected scope, throttled by launchIfIdle,
 * and stop cancels those jobs, forgets activeNetwork and unregisters the network callback. Job,
 * network and cache fields are volatile, so writes from coroutine threads are seen by other
 * threads.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

import java.net.InetAddress;
import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class NetworkDnsMonitor {
    public final Context context;
    public final SessionLogger logger;
    public final ActionTask onAvailable;
    public final ActionTask onLost;
    public final MapperSet networkOrder;
    public volatile String dnsCache;
    public volatile String cachedKey;
    public volatile Job connectionJob;
    public volatile Job retryJob;
    public volatile Network activeNetwork;
    public final CoroutineScope scope;
    public DnsNetworkCallback networkCallback;

    public NetworkDnsMonitor(Context context, AppScope scope, SessionLogger logger, ActionTask onNetworkAvailable, ActionTask onNetworkLost) {
        scope.getClass();
        logger.getClass();
        this.context = context;
        this.scope = scope;
        this.logger = logger;
        this.onAvailable = onNetworkAvailable;
        this.onLost = onNetworkLost;
        this.dnsCache = "";
        // Comparator used by minWithOrNull to pick one NetworkInfo among the candidates.
        this.networkOrder = new MapperSet(0, new EventMapper[]{new MapperFunction(18), new MapperFunction(19)});
    }

    // Starts a new connection job unless the last event was under 3 seconds ago or a job is still active.
    public static final void launchIfIdle(NetworkDnsMonitor monitor, long timestamp, ConnectivityManager manager, String key) {
        // The timestamp must come from SystemClock.elapsedRealtime, the clock isRecent compares
        // against.
        if (!isRecent(timestamp)) {
            Job job = monitor.connectionJob;
            if (job == null || !job.isActive()) {
                // Storing the job here makes any later call see it as active and skip launching
                // until it finishes.
                monitor.connectionJob = CoroutineBuilders.launch(monitor.scope, null, null, new ConfigSaveWork(monitor, manager, key, null, 1), 3);
                return;
            }
        }
    }

    public static final boolean isRecent(long timestamp) {
        // True when fewer than 3000 ms have elapsed. For example, an event 2999 ms ago counts as
        // recent, while one 3000 ms ago does not.
        return SystemClock.elapsedRealtime() - timestamp < 3000L;
    }

    public final ArrayList collectNetworks(ConnectivityManager manager) {
        Network[] allNetworks = manager.getAllNetworks();
        allNetworks.getClass();
        ArrayList networkInfos = new ArrayList<>();
        for (Network network : allNetworks) {
            NetworkInfo networkInfo = null;
            // The network held in activeNetwork is never offered as a candidate.
            if (!Intrinsics.areEqual(network, activeNetwork)) {
                NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
                // Only internet-capable, non-VPN networks remain.
                if (networkCapabilities != null && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                    TransportInfo type;
                    // Transports are tested in this order, so a network reporting both ethernet
                    // and wifi gets rank 0. Any other transport gives no entry.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        type = new TransportInfo(0, "ethernet");
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        type = new TransportInfo(1, "wifi");
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        type = new TransportInfo(2, "cellular");
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                        type = new TransportInfo(3, "bluetooth");
                    } else {
                        type = null;
                    }
                    if (type != null) {
                        int rank = ((Number) type.type).intValue();
                        String typeLabel = (String) type.name;
                        LinkProperties linkProperties = manager.getLinkProperties(network);
                        String interfaceName = null;
                        if (linkProperties != null) {
                            interfaceName = linkProperties.getInterfaceName();
                        }
                        // Missing link properties or interface name are stored as an empty string
                        // rather than null.
                        if (interfaceName == null) {
                            interfaceName = "";
                        }
                        network.getClass();
                        networkInfo = new NetworkInfo(rank, typeLabel, interfaceName, network);
                    }
                    if (networkInfo != null) {
                        networkInfos.add(networkInfo);
                    }
                }
            }
        }
        return networkInfos;
    }

    public final String getDnsServers() {
        Iterable iterable;
        try {
            Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            systemService.getClass();
            ConnectivityManager manager = (ConnectivityManager) systemService;
            String dnsServers = null;
            // An empty candidate list yields null here, which falls through to the empty-string
            // result.
            NetworkInfo networkInfo = (NetworkInfo) CollectionsKt.minWithOrNull(collectNetworks(manager), networkOrder);
            Network network = null;
            if (networkInfo != null) {
                network = networkInfo.network;
            }
            if (network != null) {
                LinkProperties linkProps = manager.getLinkProperties(network);
                if (linkProps != null) {
                    iterable = linkProps.getDnsServers();
                    if (iterable != null) {
                        ArrayList list = new ArrayList<>();
                        for (InetAddress address : (Iterable<InetAddress>) iterable) {
                            String hostAddress = address.getHostAddress();
                            if (hostAddress != null) {
                                list.add(hostAddress);
                            }
                        }
                        ArrayList servers = new ArrayList<>();
                        for (Object server : list) {
                            if (!StringsKt.isBlank((String) server)) {
                                servers.add(server);
                            }
                        }
                        // Keeps only non-null, non-blank host addresses, joined with commas, so
                        // two servers become "first,second".
                        dnsServers = StringJoiner.joinToString(servers, ",", null, null, null, 62);
                    }
                }
            }
            if (dnsServers != null) {
                return dnsServers;
            }
        } catch (Exception e) {
        }
        // Reached when there is no candidate network, no link properties or DNS list, or when any
        // exception was thrown above.
        return "";
    }

    public final String getActiveNetworkKey(ConnectivityManager manager) {
        NetworkInfo info = (NetworkInfo) CollectionsKt.minWithOrNull(collectNetworks(manager), networkOrder);
        if (info != null) {
            // The key is the network, its transport label and its interface name separated by "|".
            // It is null when no candidate exists.
            return String.valueOf(info.network) + "|" + String.valueOf(info.label) + "|" + info.interfaceName;
        }
        return null;
    }

    public final void stop() {
        Job job = connectionJob;
        if (job != null) {
            job.cancel(null);
        }
        connectionJob = null;
        Job job2 = retryJob;
        if (job2 != null) {
            job2.cancel(null);
        }
        retryJob = null;
        // Jobs are cancelled and cleared before the callback is unregistered. Any unregister
        // failure is swallowed.
        activeNetwork = null;
        DnsNetworkCallback callback = this.networkCallback;
        if (callback != null) {
            try {
                Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
                systemService.getClass();
                ((ConnectivityManager) systemService).unregisterNetworkCallback(callback);
            } catch (Exception unused) {
            }
        }
        // Cleared even if unregistering threw, so a second stop does nothing further.
        this.networkCallback = null;
    }
}
