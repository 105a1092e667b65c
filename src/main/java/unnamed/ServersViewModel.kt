/*
 * Backs the server list and the remote management of a server over SSH. The list actions (add,
 * select, test, rename) each run as a ConfigSaveWork in viewModelScope, and its kind number
 * chooses the work. control finds the server in the repository's current list and sets the shared
 * server monitor to Checking or Working. It then sends the command through SshClient and sets the
 * monitor from the reply. manage and apply are built on control, and ConnectCoroutine wraps apply
 * so it can be launched as a coroutine body. Repo and SshConnector adapt SettingsStore and
 * SshClient for callers that pass a Continuation.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrilix.app.data.SshConfig
import com.belrilix.app.viewmodel.ServerState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The server list's view model: adds, selects,
 * renames and tests servers through ConfigSaveWork kinds 11 to 14.
 */
class ServersViewModel(
    val repository: Repo,
    private val sshClient: SshClient,
    val tunnelManager: TunnelManager,
    val context: Context,
) : ViewModel() {
    /** The user's server as its SSH side last saw it. */
    @JvmField
    val serverState: StateFlow<ServerState> = sshClient.serverMonitor.state

    val connector = SshConnector(sshClient)

    /** The SSH test of the last server tested from the list. */
    val status = StatusHolder()

    /**
     * Shared eagerly from construction and seeded with an empty list, so state.value can be read
     * before the repository's first emission.
     */
    val hostsState = ListSnapshot(repository.hosts.stateIn(viewModelScope, SharingStarted.Eagerly, ServerListState(emptyList(), null)))

    /**
     * extraBufferCapacity 1 lets the tryEmit in open succeed without suspending. With no collector
     * the route is dropped. While one buffered route is still unconsumed by a collector, a second
     * tryEmit returns false.
     */
    private val routes = MutableSharedFlow<Any>(extraBufferCapacity = 1)

    /** Routes this view model asks the shell to open. */
    val navigation: SharedFlow<Any> = routes

    /**
     * The trailing number picks the work ConfigSaveWork does; the kinds use different constructor
     * shapes, and only add carries a callback for the new id.
     */
    fun addServer(name: String, onAdded: ResultCallback) = launch(ConfigSaveWork(name, this, onAdded, null, 11))

    fun select(id: String) = launch(ConfigSaveWork(this, id, null, 12))

    fun testSsh(id: String) = launch(ConfigSaveWork(this, id, null, 13))

    fun rename(id: String, name: String) = launch(ConfigSaveWork(this, id, name, null, 14))

    fun open(route: Any) = routes.tryEmit(route)

    /**
     * Runs a control command on a server over its SSH login (on host, when given, instead of the login's own),
     * showing Checking for a status read and Working for the rest, then the state the reply gives.
     */
    suspend fun control(serverId: String, command: RemoteCommand, host: String? = null): ControlResponse? {
        // first() takes the list as it is now and does not wait for changes. An unknown id or a
        // server without an SSH login returns null before the monitor is touched.
        val server = repository.hosts.first().servers.firstOrNull { it.id == serverId } ?: return null
        val ssh = server.sshConfig ?: return null
        val monitor = sshClient.serverMonitor
        // Only the action "status" shows Checking; for example, "stop" shows Working("stop").
        monitor.state.value = if (command.action == "status") ServerState.Checking else ServerState.Working(command.action)
        // host replaces only the ip of a copy of the login; the stored login is left as it is.
        val reply = sshClient.control(if (host == null) ssh else ssh.copy(ip = host), command)
        // The monitor's state comes from the reply and replaces Checking or Working.
        monitor.state.value = monitor.stateOf(reply)
        return reply
    }

    /** Reads a server's state, or runs an action (ActionType) on it. */
    fun manage(serverId: String, action: ActionType?) = viewModelScope.launch {
        // A null action reads the status. stop is sent as a plain RemoteCommand, while update,
        // upload-build and apply use LongRunningCommand.
        when (action) {
            null -> control(serverId, RemoteCommand("status"))
            ActionType.STOP -> control(serverId, RemoteCommand("stop"))
            ActionType.UPDATE -> control(serverId, LongRunningCommand("update"))
            ActionType.UPLOAD_BUILD -> control(serverId, LongRunningCommand("upload-build"))
            ActionType.APPLY -> control(serverId, LongRunningCommand("apply"))
        }
    }

    /** Applies a tunnel config to a server and keeps the address and secret its reply gives (ConnectCoroutine). */
    suspend fun apply(serverId: String, host: String?, port: String, protocol: String, profile: String, secret: String, count: Int) {
        // For example, protocol "udp", port "443" and count 2 give apply --protocol udp --port 443
        // --profile … --secret … --count 2.
        val command = LongRunningCommand("apply", "--protocol", protocol, "--port", port, "--profile", profile, "--secret", secret, "--count", count.toString())
        val reply = control(serverId, command, host) ?: return
        // Only an "ok" reply is stored. A reply without a port falls back to the port asked for,
        // parsed as an Int ("abc" gives null). A reply without a secret falls back to the secret
        // sent.
        if (reply.code == "ok") repository.settingsStore.updateServer(serverId) { it.withTunnel(reply.copy(port = reply.port ?: port.toIntOrNull(), secret = reply.secret ?: secret)) }
    }

    /**
     * Runs in viewModelScope, so unfinished work is cancelled when the view model is cleared.
     */
    private fun launch(work: ConfigSaveWork) = CoroutineBuilders.launch(viewModelScope, null, null, work, 3)

    /** The list as last read, without waiting. */
    class ListSnapshot(@JvmField val state: StateFlow<ServerListState>)

    /** The SSH test status: a StatusConnecting, StatusConnected or StatusFailed, or null before any test. */
    class StatusHolder {
        val value = MutableStateFlow<Any?>(null)

        @Suppress("UNUSED_PARAMETER")
        fun update(expected: Any?, status: Any) {
            // The new status replaces the value whatever expected holds.
            value.value = status
        }
    }
}

object StatusConnecting {
    /**
     * INSTANCE is the object itself.
     */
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

/** The server list over SettingsStore, for continuation-passing callers. */
class Repo(val settingsStore: SettingsStore) {
    val hosts = settingsStore.serverFlowSource

    /**
     * Each Repo method hands its SettingsStore call to continuation.call and returns what call
     * returns.
     */
    fun saveHost(entry: ConnectRequest, activate: Boolean, continuation: Continuation<Any?>): Any? =
        continuation.call { settingsStore.saveServer(entry, activate) }

    fun select(id: String, continuation: Continuation<Any?>): Any? = continuation.call { settingsStore.selectServer(id) }

    /**
     * A null id or name is passed on as an empty string.
     */
    fun updateHost(id: String?, name: String?, continuation: Continuation<Any?>): Any? =
        continuation.call { settingsStore.renameServer(id ?: "", name ?: "") }
}

/** Logs in to a server over SSH. */
class SshConnector(private val sshClient: SshClient) {
    /**
     * secrets is this same connector, so lookup and connect are reached through either name.
     */
    val secrets = this

    /** The sudo mode a login needs, learned by the last test of the same host, or null. */
    fun lookup(config: SshConfig, continuation: Continuation<Any?>): Any? = continuation.call { sshClient.knownSudoMode(config) }

    /** Done, or a Result.Failure with the reason. */
    fun connect(config: SshConfig, continuation: Continuation<Any?>): Any? = continuation.callForResult {
        // runCatching turns any Throwable from the test into failure(it); a test that returns
        // gives Done, whatever it returned.
        runCatching { sshClient.test(config) }.fold({ Done }, { failure(it) })
    }
}

/** The apply of ServerConnectionAction on the server's own SSH host, or on host when given. */
open class ConnectCoroutine @JvmOverloads constructor(
    private val viewModel: ServersViewModel,
    private val serverId: String,
    private val port: String,
    private val protocol: String,
    private val profile: String,
    private val secret: String,
    private val count: Int,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val host: String? = null,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * Passes the host given at construction; null keeps the login's own ip.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.apply(serverId, host, port, protocol, profile, secret, count)
}

/** The apply of ServerConnectionAction through another host than the login's own. */
class FallbackConnectCoroutine(
    viewModel: ServersViewModel, host: String, serverId: String, port: String, protocol: String, profile: String, secret: String, count: Int,
    completion: kotlin.coroutines.Continuation<*>?,
) : ConnectCoroutine(viewModel, serverId, port, protocol, profile, secret, count, completion, host)
