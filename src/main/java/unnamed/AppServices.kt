package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import com.belrilix.app.viewmodel.ServerState

// Services and view models of the Koin module (SwitchFunction case 28) whose members come with the
// jobs that use them.

/** The proxy's status (ProxyStore in ProxyTrampolineActivity names the same thing). */
class StatusStore

/** Runs server refreshes in its own scope (ControllerActions in TunnelManager names the same thing). */
class ControllerHolder(val sshClient: SshClient) {
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /** Reads the server's state again. */
    suspend fun refresh() = sshClient.refresh()
}

/** The app's background tasks. */
class TaskManager(val logger: SessionLogger)

/** The SSH side of the user's own server: its session, its state and its control commands. */
class SshClient(val context: Context, val logger: SessionLogger) {
    /** The host and port of the open SSH session, if any. */
    @Volatile
    var activeEndpoint: ServerEndpoint? = null

    val serverMonitor = ServerMonitor()

    /** Reads the active server's state into serverMonitor. */
    suspend fun refresh() = Unit

    fun log(message: String) = logger.log(message, LogLevel.Event)

    /** Runs a control command on the active server; null without a reply. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun openTunnel(command: RemoteCommand, longRunning: Boolean): ControlResponse? = null
}

/** The user's server as last seen. */
class ServerMonitor {
    val state = MutableStateFlow<ServerState>(ServerState.Unknown)
}

/** The tunnel profile settings. */
class ProfileService(val settingsStore: SettingsStore)

/** Starts and stops the proxy service (ProxyController in ProxyTrampolineActivity names the same thing). */
class ConnectionService(val context: Context)

/** The server list over SettingsStore (HostListModel's repository). */
class Repo(val settingsStore: SettingsStore)

/** The session log's entries. */
class LogRepository(val logger: SessionLogger)

/** Reports the SSH connection status of the server list. */
class StatusReporter

class SessionViewModel(val settingsStore: SettingsStore) : ViewModel()

class SetupViewModel(val settingsStore: SettingsStore) : ViewModel()

/** The add-a-server wizard (ProxyViewModel names the same thing). */
class TunnelViewModel(val settingsStore: SettingsStore) : ViewModel()

class ConfigViewModel(val settingsStore: SettingsStore) : ViewModel()

class ImportViewModel(val settingsStore: SettingsStore) : ViewModel()
