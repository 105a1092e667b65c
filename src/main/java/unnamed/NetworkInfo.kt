/*
 * Supports NetworkDnsMonitor. NetworkInfo describes one usable network, and MapperFunction picks
 * its rank or label. MapperSet chains such selectors into a Comparator, so networks can be sorted
 * by rank and then by label. DnsNetworkCallback turns ConnectivityManager events into calls to
 * NetworkDnsMonitor.launchIfIdle. When events come close together, it also schedules a later
 * NetworkSwitchWork warmup through the monitor's scope, keeping the job in the monitor's retryJob.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.os.SystemClock
import kotlinx.coroutines.launch

/** A usable network: its rank (ethernet 0, wifi 1, cellular 2, bluetooth 3), transport label and interface. */
data class NetworkInfo(@JvmField val rank: Int, @JvmField val label: String, @JvmField val interfaceName: String, @JvmField val network: Network)

/** A transport's rank and label. */
class TransportInfo(@JvmField val type: Any, @JvmField val name: Any)

/** Function1 (the tree's implementers name the method invoke). */
interface EventMapper : Function1<Any?, Any?>

/** The network orderings of NetworkDnsMonitor: 18 by rank, 19 by label. */
class MapperFunction(private val kind: Int) : EventMapper {
    /**
     * Kind 18 gives the Int rank and every other kind the String label, so a selector only
     * compares values of one type.
     */
    override fun invoke(p1: Any?): Any? = (p1 as NetworkInfo).let { if (kind == 18) it.rank else it.label }
}

/** compareBy over selectors, in order (kind 0). */
class MapperSet(@Suppress("UNUSED_PARAMETER") kind: Int, private val selectors: Array<EventMapper>) : Comparator<Any?> {
    /**
     * compareValuesBy tries the selectors in order and returns the first non-zero result, with
     * null sorting first: ethernet at rank 0 comes before wifi at rank 1, and equal ranks fall
     * through to the label.
     */
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int = compareValuesBy(a, b, *selectors.map { s -> { x: Any? -> s(x) as Comparable<*>? } }.toTypedArray())
}

/** Collection helpers. */
object StringJoiner {
    /**
     * Joins each item's text with separator: items a and b with ", " give "a, b".
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun joinToString(items: List<*>, separator: String, prefix: String?, postfix: String?, transform: Any?, mask: Int): String =
        items.joinToString(separator)
}

/**
 * Network events for NetworkDnsMonitor: each one asks for a check (after its debounce); one within 3 s of the
 * previous is checked again once that has passed (NetworkSwitchWork.warmup, replacing the previous retry).
 */
class DnsNetworkCallback(private val monitor: NetworkDnsMonitor, private val manager: ConnectivityManager) : ConnectivityManager.NetworkCallback() {
    /**
     * Time of the previous event in elapsedRealtime milliseconds, 0 before any event.
     */
    @Volatile
    private var lastEvent = 0L

    private fun check(reason: String) {
        // The previous time is read before lastEvent moves on, so launchIfIdle and isRecent both
        // measure against the event before this one. Example: events at 10000 and 11000 ms; the
        // second sees 10000, so a retry is scheduled from 11000.
        val time = lastEvent
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
        val now = SystemClock.elapsedRealtime()
        lastEvent = now
        NetworkDnsMonitor.launchIfIdle(monitor, time, manager, reason)
        if (NetworkDnsMonitor.isRecent(time)) {
            // Cancelling first leaves only the latest close event's retry pending.
            monitor.retryJob?.cancel()
            monitor.retryJob = monitor.scope.launch { NetworkSwitchWork().warmup(monitor, now, manager) }
        }
    }

    /**
     * All four callbacks feed the same check with a short reason, so a lost network or a
     * capability or link change counts the same as a new one.
     */
    override fun onAvailable(network: Network) = check("available")

    override fun onLost(network: Network) = check("lost")

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) = check("capabilities")

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) = check("link")
}
