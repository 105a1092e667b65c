/*
 * Holds two pieces of screen state: a message dialog and the result of a latency ping. Emitting
 * into events wakes the collector started in init, which calls measure once per event. measure
 * marks a ping as running, takes the probe URL from settings or the first built-in one, times it
 * over the active network on the IO dispatcher, and stores the result. statusFlow mirrors the
 * proxy service's running flag.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrilix.app.ProxyServiceState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A message for the shell's message dialog; key gives each message its own dialog state. */
data class DialogState(@JvmField val message: String = "", @JvmField val showDialog: Boolean = false, @JvmField val key: Long = 0) {
    fun isActive(): Boolean = showDialog
}

/** The last ping: its time in ms (null when it failed or has not run), and whether one runs. */
data class PingStats(@JvmField val latencyMs: Long? = null, @JvmField val measuring: Boolean = false, @JvmField val measured: Boolean = false)

/**
 * The shell's message dialog and the Home ping (PingController names the same thing): refreshPing
 * (ActionTask variant 9) emits on events, and each event measures the active network's latency.
 */
class StateHolder(private val probe: NetworkProbe, private val settingsStore: SettingsStore) : ViewModel() {
    private val dialog = MutableStateFlow(DialogState())

    @JvmField
    val dialogState: StateFlow<DialogState> = dialog

    /**
     * One extra slot: an event sent while a measurement runs waits there, and tryEmit fails for
     * further ones until it is taken. With no collector, events are dropped.
     */
    @JvmField
    val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Whether the proxy runs (the tunnel screen locks the split tunnel meanwhile). */
    @JvmField
    val statusFlow: StateFlow<BackendStatus> =
        ProxyServiceState.isRunning.map { BackendStatus(it) }.stateIn(viewModelScope, SharingStarted.Eagerly, BackendStatus(ProxyServiceState.isRunning.value))

    private val pingState = MutableStateFlow(PingStats())

    val ping: StateFlow<PingStats> = pingState

    /**
     * A single collector runs measure calls one after another, so two pings never overlap.
     */
    init {
        viewModelScope.launch { events.collect { measure() } }
    }

    /**
     * Only hides the dialog; the message and key stay as they were.
     */
    fun dismissDialog() = dialog.update { it.copy(showDialog = false) }

    private suspend fun measure() {
        // The previous latency stays visible while the new ping runs.
        pingState.update { it.copy(measuring = true) }
        val url = settingsStore.probeUrlGetter.first() ?: NetworkProbe.PROBE_URLS[0] as String
        val latency = withContext(Dispatchers.IO) {
            // With no active network the latency is null, and the result is stored as measured
            // with no value.
            probe.connectivityManager.activeNetwork?.let { NetworkProbe.measureLatency(probe, it, url) }
        }
        pingState.value = PingStats(latency, measuring = false, measured = true)
    }
}

/** The proxy service's state as the tunnel screen reads it. */
data class BackendStatus(private val running: Boolean) {
    fun isRunning() = running
}
