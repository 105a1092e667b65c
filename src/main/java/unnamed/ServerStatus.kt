/*
 * Holds the proxy session's status as one StateFlow that the core's reports write and screens
 * read. update replaces state and detail together: it stamps lastCheckTime on a connected report
 * and zeroes the traffic when the state goes back to idle. traffic replaces only the sample. Both
 * go through MutableStateFlow.update, so each concurrent caller applies its change to the latest
 * value.
 */
package unnamed

import android.os.SystemClock
import com.belrilix.core.mobile.Mobile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** The session as the core reports it: one of Mobile's State* values, its detail, and the traffic. */
data class ServerStatus(
    @JvmField val state: String = Mobile.StateIdle,
    @JvmField val detail: String = "",
    @JvmField val traffic: TrafficSample = TrafficSample(0, 0, 0, 0),
) {
    val connected: Boolean get() = state == Mobile.StateConnected
    /**
     * Captcha counts as active, so a session waiting on a captcha still reads as in progress while
     * connected stays false.
     */
    val active: Boolean get() = state == Mobile.StateConnecting || state == Mobile.StateConnected || state == Mobile.StateCaptcha
}

/** Bytes per second received and sent, and the session's totals. */
data class TrafficSample(
    @JvmField val rxRate: Long,
    @JvmField val txRate: Long,
    @JvmField val rxTotal: Long,
    @JvmField val txTotal: Long,
)

/** The session's status (ProxyStore in ProxyTrampolineActivity names the same thing). */
class StatusStore {
    private val current = MutableStateFlow(ServerStatus())

    val status: StateFlow<ServerStatus> = current

    /** When the core last reported the session up (elapsed realtime); 0 before that. */
    @JvmField
    @Volatile
    var lastCheckTime = 0L

    fun update(state: String, detail: String) {
        if (state == Mobile.StateConnected) lastCheckTime = SystemClock.elapsedRealtime()
        // Any state other than idle keeps the last sample; for example, a failure report leaves
        // the previous rates and totals on screen.
        current.update { it.copy(state = state, detail = detail, traffic = if (state == Mobile.StateIdle) TrafficSample(0, 0, 0, 0) else it.traffic) }
    }

    fun traffic(sample: TrafficSample) = current.update { it.copy(traffic = sample) }
}
