/*
 * Restarts the remote server over the active SSH session when the selected server points at that
 * session's host and port. It then saves the server with its new tunnel. stop cancels any pending
 * run and launches restartServer on the class's supervisor scope, and syncNow runs it through a
 * continuation. Each run first clears the shared restarted flag, so markSynced logs only the
 * outcome of the latest run.
 */
package unnamed

import com.belrilix.app.viewmodel.ServerState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class TunnelManager(
    val settingsStore: SettingsStore,
    val controllerHolder: ControllerHolder,
    val sshClient: SshClient,
) {
    /**
     * SupervisorJob keeps one failed restart from cancelling the scope for later launches.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    val mutex = LockHandle()
    var job: Job? = null

    fun start() {
        val controllerActions = controllerHolder
        controllerActions.scope.launch { controllerActions.refresh() }
    }

    /** Whether the last restartServer restarted the server. */
    @Volatile
    private var restarted = false

    suspend fun restartServer() {
        restarted = false
        val activeTunnel = sshClient.activeEndpoint ?: run {
            sshClient.log("рестарт сервера пропущен: нет активной SSH-сессии")
            return
        }
        // A pick starts a read of the picked server's state: the restart goes by the state that read ends with.
        controllerHolder.readServerId.first { it == settingsStore.activeServerIdFlow.first() }
        // If the stored list has no active server, the run ends with restarted still false.
        val server = settingsStore.serverFlowSource.first().activeServer() ?: return
        // This host comparison is case-sensitive, unlike the duplicate match in saveServer.
        if (
            activeTunnel.host != server.endpoint.host ||
            activeTunnel.port != server.endpoint.port
        ) {
            sshClient.log("рестарт сервера пропущен: SSH-сессия указывает на другой хост")
            return
        }

        val controllerState = sshClient.serverMonitor.state.value
        val connectedState = controllerState as? ServerState.Known
        // Only a Known state with running set to true goes on; the log gives either "stopped" or
        // the state's class name.
        if (connectedState == null || !connectedState.running) {
            val reason = if (connectedState != null) {
                "сервер остановлен"
            } else {
                "состояние сервера " + controllerState::class.simpleName
            }
            sshClient.log("рестарт сервера пропущен: $reason")
            return
        }

        val request = server.toRequest()
        // If openTunnel returns null, the run ends without saving and restarted stays false.
        val tunnel = sshClient.openTunnel(request, false) ?: return
        val updated = server.withTunnel(tunnel)
        saveServer(updated)
        restarted = true
    }

    suspend fun saveServer(updated: ConnectRequest) {
        val currentServers = settingsStore.serverFlowSource.first().servers
        // Matches entries with the same id, or with a non-blank host equal to the updated host
        // (ignoring case) and the same port. An entry with another id but the same host and port
        // also matches, and each match's id goes to deleteServer with updated.
        currentServers
            .filter { current ->
                current.id == updated.id ||
                    (
                    current.endpoint.host.isNotBlank() &&
                        current.endpoint.host.equals(updated.endpoint.host, ignoreCase = true) &&
                        current.endpoint.port == updated.endpoint.port
                    )
            }
            .forEach { duplicate ->
                settingsStore.deleteServer(duplicate.id) { updated }
            }
    }

    // Отменяет предыдущий запуск и планирует новый рестарт.
    fun stop() {
        // The lock makes cancel-and-replace one step, so concurrent calls leave at most one job
        // referenced.
        synchronized(this) {
            job?.cancel()
            val activeScope = scope
            job = activeScope.launch {
                restartServer()
            }
        }
    }

    /** The restart-on-switch sync of ConfigSaveWork kind 3: restarts the server with its tunnel. */
    fun syncNow(continuation: Continuation<Any?>): Any? = continuation.call { restartServer() }

    fun markSynced() {
        if (restarted) sshClient.log("сервер перезапущен после смены")
    }
}
