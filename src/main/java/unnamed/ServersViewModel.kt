package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrilix.app.data.SshConfig
import com.belrilix.app.viewmodel.ServerState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The server list's view model (ServerViewModel and HostListModel name the same thing): adds, selects,
 * renames and tests servers through ConfigSaveWork kinds 11 to 14.
 */
class ServersViewModel(
    val repository: Repo,
    sshClient: SshClient,
    val syncController: TunnelManager,
    val context: Context,
) : ViewModel() {
    /** The user's server as its SSH side last saw it. */
    @JvmField
    val serverState: StateFlow<ServerState> = sshClient.serverMonitor.state

    val connector = SshConnector(sshClient)

    /** The SSH test of the last server tested from the list. */
    val status = StatusHolder()

    val hostsState = ListSnapshot(repository.hosts.stateIn(viewModelScope, SharingStarted.Eagerly, ServerListState(emptyList(), null)))

    private val routes = MutableSharedFlow<Any>(extraBufferCapacity = 1)

    /** Routes this view model asks the shell to open. */
    val navigation: SharedFlow<Any> = routes

    fun addServer(name: String, onAdded: ResultCallback) = launch(ConfigSaveWork(name, this, onAdded, null, 11))

    fun select(id: String) = launch(ConfigSaveWork(this, id, null, 12))

    fun testSsh(id: String) = launch(ConfigSaveWork(this, id, null, 13))

    fun rename(id: String, name: String) = launch(ConfigSaveWork(this, id, name, null, 14))

    fun open(route: Any) = routes.tryEmit(route)

    private fun launch(work: ConfigSaveWork) = CoroutineBuilders.launch(viewModelScope, null, null, work, 3)

    /** The list as last read, without waiting. */
    class ListSnapshot(@JvmField val state: StateFlow<ServerListState>)

    /** The SSH test status: a StatusConnecting, StatusConnected or StatusFailed, or null before any test. */
    class StatusHolder {
        val value = MutableStateFlow<Any?>(null)

        @Suppress("UNUSED_PARAMETER")
        fun update(expected: Any?, status: Any) {
            value.value = status
        }
    }
}

object StatusConnecting {
    val INSTANCE: StatusConnecting get() = this
}

object StatusConnected {
    val INSTANCE: StatusConnected get() = this
}

data class StatusFailed(val message: String)

/** Called with the id of the server just added. */
fun interface ResultCallback {
    fun accept(id: String)
}

/** The server list over SettingsStore, for continuation-passing callers (HostListModel's repository). */
class Repo(val settingsStore: SettingsStore) {
    val hosts = settingsStore.serverFlowSource

    fun saveHost(entry: ConnectRequest, activate: Boolean, continuation: Resumable): Any? =
        continuation.call { settingsStore.saveServer(entry, activate) }

    fun select(id: String, continuation: Resumable): Any? = continuation.call { settingsStore.selectServer(id) }

    fun updateHost(id: String?, name: String?, continuation: Resumable): Any? =
        continuation.call { settingsStore.renameServer(id ?: "", name ?: "") }
}

/** Logs in to a server over SSH (HostListModel's connector). */
class SshConnector(private val sshClient: SshClient) {
    val secrets = this

    /** The sudo mode a login needs, learned by the last test of the same host, or null. */
    fun lookup(config: SshConfig, continuation: Resumable): Any? = continuation.call { sshClient.knownSudoMode(config) }

    /** Done, or a Result.Failure with the reason. */
    fun connect(config: SshConfig, continuation: Resumable): Any? = continuation.callForResult {
        runCatching { sshClient.test(config) }.fold({ Done }, { failure(it) })
    }
}
