/*
 * Koin-provided services. A controller rereads the server state whenever the selected server
 * changes. A task runner stamps each task with the current generation and shares a mutex. A facade
 * starts and stops ProxyService, and a repository exposes and clears the session log.
 */
package unnamed

import android.content.Context
import com.belrilix.app.service.ProxyService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

// Services and view models of the Koin module (SwitchFunction case 28) whose members come with the
// jobs that use them.

/** Runs server refreshes in its own scope (ControllerActions in TunnelManager names the same thing). */
class ControllerHolder(val sshClient: SshClient) {
    /**
     * Uses the Default dispatcher with a SupervisorJob, so one failed job does not cancel the
     * scope's other jobs.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /** The selected server whose state the last read took, once that read has ended. */
    val readServerId = MutableStateFlow<String?>(null)

    /** Reads the selected server's state, and again each time another server is selected. */
    suspend fun refresh() = sshClient.settingsStore.activeServerIdFlow.collectLatest {
        // collectLatest restarts the read for each new selection. A failed read is swallowed, and
        // the id is still recorded afterwards.
        runCatching { sshClient.refresh() }
        readServerId.value = it
    }
}

/**
 * The app's background tasks: each runs under the mutex, one at a time, and is skipped when a newer
 * generation (version) has replaced it.
 */
class TaskManager(val logger: SessionLogger) {
    val mutex = Mutex()

    @Volatile
    var version = 0L

    fun launch(scope: CoroutineScope, label: String, task: Provider): Job {
        // The generation is read when the task is launched, not when it runs.
        val runner = ActionRunner(this, version, task, label)
        return scope.launch { runner.run() }
    }
}

/** The tunnel profile settings. */
class ProfileService(val settingsStore: SettingsStore)

/** Starts and stops the proxy service (ProxyController in ProxyTrampolineActivity names the same thing). */
class ConnectionService(val context: Context, private val settingsStore: SettingsStore) {
    fun start() {
        context.startForegroundService(ProxyService.intent(context, ProxyService.ACTION_START))
    }

    fun stop() {
        // Clears the desired flag that startSession sets, then sends the stop action. A plain
        // startService suffices because the stop path never goes foreground.
        settingsStore.setProxyDesired(false)
        context.startService(ProxyService.intent(context, ProxyService.ACTION_STOP))
    }
}

/** The session log's entries, and clearing the log (its list and its files). */
class LogRepository(val logger: SessionLogger) {
    /**
     * The cast assumes the logger's state holds lists of LogEntry. Because this is a getter, the
     * cast happens on every read.
     */
    @Suppress("UNCHECKED_CAST")
    val entries: StateFlow<List<LogEntry>> get() = logger.state as StateFlow<List<LogEntry>>

    fun clear() = logger.reset()
}

/** Reports the SSH connection status of the server list. */
class StatusReporter



