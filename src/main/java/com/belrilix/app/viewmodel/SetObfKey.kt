/*
 * Saves the trimmed obfKey under profileMutex; only when it changed does it restart the server (if
 * switches sync) and the proxy.
 */
package com.belrilix.app.viewmodel

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock

suspend fun SettingsViewModel.setObfKey(key: String) {
    val trimmed = key.trim()
    var changed = false
    // Holding the lock across read and save keeps concurrent edits from overwriting each other.
    profileMutex.withLock {
        val opts = prefs.serverOptsFlow.first()
        if (opts.obfKey != trimmed) {
            prefs.saveServerOpts(opts.copy(obfKey = trimmed))
            changed = true
        }
    }
    if (!changed) return  // same value — avoid spurious restarts

    val clientConfig = prefs.clientConfigFlow.first()
    if (clientConfig.syncServerSwitches) {
        orchestrator.restartServerIfRunning()
    }
    orchestrator.restartProxyIfRunning()
}
