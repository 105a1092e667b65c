/*
 * Builds two coroutine blocks that collect repository states and notify the listener on each
 * emission, one as a value-flow disable and one as a remote-state change.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

fun valueFlowPollingTask(repository: Repository, onPollingToggleListener: OnPollingToggleListener): suspend CoroutineScope.() -> Unit = {
    repository.states().collect {
        onPollingToggleListener.onValueFlowDisabled()
    }
}

fun remoteStatePollingTask(repository: Repository, onPollingToggleListener: OnPollingToggleListener): suspend CoroutineScope.() -> Unit = {
    repository.states().collect {
        onPollingToggleListener.onRemoteStateChanged()
    }
}
