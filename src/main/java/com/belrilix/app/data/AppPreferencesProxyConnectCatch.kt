package com.belrilix.app.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * IOException-only guard for [AppPreferences.proxyConnectFlow]: a read failure
 * degrades to an empty [Preferences] (reads fall back to their defaults)
 * instead of crashing the flow. Any other error is rethrown.
 */
internal suspend fun FlowCollector<Preferences>.handleProxyConnectError(e: Throwable) {
    // Emitting empty preferences keeps the flow alive after a read error; cancellation and all
    // other failures still propagate.
    if (e is IOException) emit(emptyPreferences()) else throw e
}
