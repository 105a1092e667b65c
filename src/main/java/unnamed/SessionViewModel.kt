/*
 * Gives the home screen its state as StateFlows and forwards connect and disconnect to
 * ConnectionService. The status comes straight from StatusStore. The title, settings and loading
 * flag are derived flows shared eagerly in viewModelScope from empty or default starting values,
 * so the screen can read them before the stores emit. The network is read once at construction and
 * again only when refreshNetwork is called.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Home's view model: the session's status, the active server and its settings, the network, connect and disconnect. */
class SessionViewModel(
    private val settingsStore: SettingsStore,
    statusStore: StatusStore,
    private val connection: ConnectionService,
    private val logger: SessionLogger,
    private val context: Context,
) : ViewModel() {
    val status: StateFlow<ServerStatus> = statusStore.status

    /**
     * With no active server the title is the empty string.
     */
    val title: StateFlow<String> = settingsStore.serverFlowSource.map { it.activeServer()?.name ?: "" }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    val settings: StateFlow<ServerSettings> = settingsStore.proxyStateFlow.stateIn(viewModelScope, SharingStarted.Eagerly, ServerSettings())

    /** A connect was asked for and the core has not answered yet. */
    val loading: StateFlow<Boolean> = status.map { it.state == com.belrilix.core.mobile.Mobile.StateConnecting }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val network = MutableStateFlow(currentNetwork())

    suspend fun hasServer(): Boolean = settingsStore.serverFlowSource.first().activeServer() != null

    fun connect() = connection.start()

    fun disconnect() = connection.stop()

    /** Every app's traffic goes through: VPN mode without a split tunnel. */
    fun allowAllApps() = viewModelScope.launch {
        // Does nothing when no server is active. A server without a config gets default
        // ServerSettings before vpnMode and splitTunnelMode are set.
        val id = settingsStore.serverFlowSource.first().activeServerId ?: return@launch
        settingsStore.updateServer(id) { it.copy(config = (it.config ?: ServerSettings()).copy(vpnMode = true, splitTunnelMode = "all")) }
    }

    fun refreshNetwork() {
        network.value = currentNetwork()
    }

    private fun currentNetwork(): NetworkInfo? {
        // Without a ConnectivityManager the network is null.
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return null
        val monitor = NetworkDnsMonitor(context, AppScope(viewModelScope.coroutineContext), logger, null, null)
        // The network kept is the least one under the monitor's networkOrder; when no network is
        // collected, the result is null.
        return monitor.collectNetworks(manager).minWithOrNull(monitor.networkOrder) as NetworkInfo?
    }
}
