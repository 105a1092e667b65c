/*
 * Waits for the shared proxy running flag to turn false, giving up after ten seconds.
 */
package com.belrilix.app.viewmodel

import com.belrilix.app.ProxyServiceState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

// Ждёт, пока сервис прокси сообщит об остановке.
private suspend fun awaitServiceStopForApplyProfile(): Boolean {
    return withTimeoutOrNull(10_000L) {
        ProxyServiceState.isRunning.first { running -> !running }
        // A timeout yields null, which becomes false.
        true
    } ?: false
}
