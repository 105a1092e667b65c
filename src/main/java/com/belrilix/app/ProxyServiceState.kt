/*
 * Holds one process-wide flag that says whether a proxy session runs. Only code in this module can
 * set it; everyone else reads the read-only StateFlow.
 */
package com.belrilix.app

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Whether ProxyService runs a session, for the screens and for work that waits for it to stop. */
object ProxyServiceState {
    private val running = MutableStateFlow(false)

    val isRunning: StateFlow<Boolean> = running

    /**
     * startSession sets it to true and shutdown sets it back to false.
     */
    internal fun set(value: Boolean) {
        running.value = value
    }
}
