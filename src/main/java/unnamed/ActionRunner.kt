/*
 * Runs a task action under the manager's mutex, logging any failure as a warning rather than
 * throwing.
 */
package unnamed

import kotlinx.coroutines.sync.withLock

class ActionRunner(private val ownerManager: TaskManager, private val version: Long, private val taskAction: Provider, private val taskLabel: String) {
    suspend fun run() = ownerManager.mutex.withLock {
        // Version changed since creation: skip stale action.
        if (ownerManager.version != version) return@withLock
        runCatching { taskAction() }.exceptionOrNull()?.let { ownerManager.logger.log("$taskLabel не удалось: ${it.message}", LogLevel.Warning) }
    }
}
