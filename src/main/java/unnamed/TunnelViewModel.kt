/*
 * Drives the wizard from the SSH step through installation, holding one MutableStateFlow of
 * TunnelUiState that every step changes through update. setSsh stores the form and runs the
 * save-and-test work. On success it asks the server's control script for its status and moves to
 * the config step. install launches ProxyConnectWork, which runs the remote install, saves the
 * server, resets the wizard and emits the new id on installed. Probe records each test's outcome,
 * and DraftRepository writes SSH settings back into the same state flow.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrilix.app.data.SshConfig
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The add-a-server wizard: the SSH step saves and
 * tests the login (ConfigSaveWork kind 16), the config step edits the draft, and ProxyConnectWork installs
 * the server and adds it to the list.
 */
class TunnelViewModel(
    val settingsStore: SettingsStore,
    val sshClient: SshClient,
    val context: Context,
    val tunnelManager: TunnelManager,
) : ViewModel() {
    @JvmField
    val state = MutableStateFlow(TunnelUiState())

    /** The running install. */
    @JvmField
    var job: Job? = null

    /** An SSH test or an install is under way. */
    val busy = MutableStateFlow(false)

    /** The id of each server an install added. */
    val installed = MutableSharedFlow<String>(extraBufferCapacity = 1)

    val feedback = Feedback(context)
    val probe = Probe(sshClient)
    /**
     * Shares the view model's state flow, so its saves land in the same state the screens observe.
     */
    val repository = DraftRepository(state)

    /** Saves the SSH form and tests it; a good login moves on to the config step. */
    fun setSsh(draft: SshConfig) {
        // Clearing sshValid and testStatus first makes the form show a pending test instead of the
        // previous outcome.
        state.update { it.copy(sshConfig = draft, sshValid = false, testStatus = null) }
        viewModelScope.launch {
            busy.value = true
            awaitWork<Any?> { ConfigSaveWork(this@TunnelViewModel, draft, it, 16) }
            // The outcome is whatever the probe last recorded, not the work's return value. The
            // status call then reads the config from the state rather than draft, so fields stored
            // there during the work are included. Any exception, or any reply without code "ok"
            // and installed set, becomes null.
            val failure = probe.failure
            // A server installed already keeps its proxy port, and the config step says so.
            val installed = if (failure != null) null else
                runCatching { sshClient.control(state.value.sshConfig, RemoteCommand("status")) }.getOrNull()?.takeIf { it.code == "ok" && it.installed }
            busy.value = false
            state.update {
                // Success example: a status reply with port 56123 moves to the config step with
                // serverStatus and serverFrozen true and listenPort "56123". A reply without a
                // port keeps the draft's listenPort. On failure the current step stays and the
                // described error is shown.
                if (failure == null) it.copy(type = ConnectionType.Config, sshValid = true, testStatus = null, serverStatus = installed != null,
                    serverFrozen = installed != null, proxyStatus = installed?.port?.let { port -> it.proxyStatus.copy(listenPort = port.toString()) } ?: it.proxyStatus)
                else it.copy(sshValid = false, testStatus = ErrorMessages.describe(failure, context))
            }
        }
    }

    fun setConfig(draft: ProxyStatus) = state.update { it.copy(proxyStatus = draft) }

    /** Starts the install with the current draft (the config step's install button). */
    fun install() {
        // Returns without any state change while validation reports a problem.
        if (!state.value.isConfigValid()) return
        // Progress is reset to step 0 with no error. On the error step this also clears
        // errorState, which makes ErrorScreen show its installing text while the new run proceeds.
        state.update { it.copy(steps = Steps(names = ProxyConnectWork.STEPS)) }
        // Any earlier install is cancelled, so job always refers to the newest launch.
        job?.cancel()
        job = viewModelScope.launch { ProxyConnectWork(this@TunnelViewModel, null).invoke(this) }
    }

    /** From the config step back to the SSH step. */
    fun backToSsh() = state.update { if (it.type == ConnectionType.Config) it.copy(type = ConnectionType.Ssh) else it }

    /** Back to the config step, the install's progress dropped. */
    fun reset() {
        job?.cancel()
        // Dropping steps also clears errorState, which is derived from it.
        state.update { it.copy(type = ConnectionType.Config, steps = null) }
    }

    /** Haptic feedback. */
    class Feedback(private val context: Context) {
        fun perform(type: HapticType) = Haptics.perform(context, type)
    }

    /** Tests a login; lastConfig carries the host key and sudo mode it learned, failure why it failed. */
    class Probe(private val sshClient: SshClient) {
        @Volatile
        var lastConfig: SshConfig? = null

        @Volatile
        var failure: Throwable? = null

        fun test(config: SshConfig, continuation: Continuation<Any?>): Any? = continuation.call {
            runCatching { sshClient.probe(config) }
                .onSuccess { lastConfig = it; failure = null }
                .onFailure { lastConfig = null; failure = it }
                .isSuccess
        }
    }

    /** Keeps the SSH settings in the wizard's state. */
    class DraftRepository(private val state: MutableStateFlow<TunnelUiState>) {
        /**
         * Each save goes through update and copy, so only the named field of sshConfig changes and
         * the rest of the state is kept.
         */
        fun saveConfig(config: SshConfig, continuation: Continuation<Any?>): Any? = continuation.call { state.update { it.copy(sshConfig = config) } }

        fun saveHostKey(key: String, continuation: Continuation<Any?>): Any? =
            continuation.call { state.update { it.copy(sshConfig = it.sshConfig.copy(hostFingerprint = key)) } }

        fun saveSudoMode(mode: String, continuation: Continuation<Any?>): Any? =
            continuation.call { state.update { it.copy(sshConfig = it.sshConfig.copy(sudoMode = mode)) } }
    }
}

/**
 * The install: runs the control script's install on the server with the draft, then adds the server, with
 * its SSH login and proxy address, to the list and makes it active. A failure stops on its step.
 */
class ProxyConnectWork(private val viewModel: TunnelViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The login and the draft are read once at the start, so edits made to the form during the
     * install do not change what is installed or saved.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.state
        val ssh = state.value.sshConfig
        val draft = state.value.proxyStatus
        viewModel.busy.value = true
        try {
            step(0)
            val reply = viewModel.sshClient.control(ssh, LongRunningCommand("install", *installArguments(draft)))
            // A reply other than "ok" fails with its code and detail; the finally block still
            // clears busy.
            if (reply.code != "ok") return fail("${reply.code}: ${reply.detail}")
            step(1)
            // The reply's port and secret take precedence over the draft's. For example, with no
            // port in the reply and listenPort "56000", the address is the SSH ip followed by
            // ":56000".
            val address = "${ssh.ip}:${reply.port ?: draft.listenPort}"
            val server = ConnectRequest(
                name = ssh.ip,
                endpoint = ServerEndpoint(ssh.ip, ssh.port),
                config = ServerSettings(host = address, password = reply.secret ?: draft.secret),
                sshConfig = ssh,
            )
            // The stored server for this SSH endpoint is updated in place (TunnelManager's rule for the same server), not twinned.
            viewModel.tunnelManager.saveServer(server)
            viewModel.settingsStore.saveServer(server, true)
            viewModel.feedback.perform(HapticType.SUCCESS)
            state.update { TunnelUiState() }
            // tryEmit never suspends. With no collector the id is discarded, and the single buffer
            // slot lets one id wait for a collector that is still busy.
            viewModel.installed.tryEmit(server.id)
        } catch (e: Exception) {
            fail(ErrorMessages.describe(e, viewModel.context))
        } finally {
            viewModel.busy.value = false
        }
    }

    /**
     * Creates a progress record if none exists, then sets the index and its name: 0 gives
     * "install" and 1 gives "save".
     */
    private fun step(index: Int) = viewModel.state.update { it.copy(steps = (it.steps ?: Steps(names = STEPS)).copy(index = index, current = STEPS[index])) }

    private fun fail(message: String) {
        viewModel.feedback.perform(HapticType.ERROR)
        // The step name in current is kept, so errorState reports where the install stopped, for
        // example "save" for a failed save.
        viewModel.state.update { it.copy(type = ConnectionType.Error, steps = (it.steps ?: Steps(names = STEPS)).copy(error = message)) }
    }

    companion object {
        val STEPS = listOf("install", "save")

        /**
         * The default draft gives --wg, its cidr, 51820, --listen, 56000, --ssh-port, 22. A host
         * draft instead passes the trimmed host and "udp" or "tcp" from backendProtocol.
         */
        fun installArguments(draft: ProxyStatus): Array<String> =
            if (draft.isWireGuard()) arrayOf("--wg", draft.cidr, draft.port, "--listen", draft.listenPort, "--ssh-port", draft.sshPort)
            else arrayOf("--host", draft.host.trim(), if (draft.backendProtocol) "udp" else "tcp", "--listen", draft.listenPort, "--ssh-port", draft.sshPort)
    }
}
