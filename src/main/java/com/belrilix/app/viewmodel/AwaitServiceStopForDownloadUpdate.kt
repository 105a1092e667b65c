package com.belrilix.app.viewmodel

import com.belrilix.app.ProxyServiceState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

// Ждёт, пока сервис прокси сообщит об остановке.
private suspend fun awaitServiceStopForDownloadUpdate(): Boolean {
    // Returns true only once isRunning emits false within ten seconds.
    return withTimeoutOrNull(10_000L) {
        ProxyServiceState.isRunning.first { running -> !running }
        true
    } ?: false
}

/** Before the update download: the proxy is stopped, and the download waits until it is (false after ten seconds). */
suspend fun stopServiceForDownloadUpdate(connection: unnamed.ConnectionService): Boolean {
    if (!ProxyServiceState.isRunning.value) return true
    connection.stop()
    return awaitServiceStopForDownloadUpdate()
}
