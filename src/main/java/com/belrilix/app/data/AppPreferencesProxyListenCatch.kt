package com.belrilix.app.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * IOException-only guard for [AppPreferences.proxyListenFlow]: a read failure
 * degrades to an empty [Preferences] (reads fall back to their defaults)
 * instead of crashing the flow. Any other error is rethrown.
 */
internal suspend fun FlowCollector<Preferences>.handleProxyListenError(e: Throwable) {
    // Only IOException is absorbed into empty preferences; anything else, cancellation included,
    // still ends the flow.
    if (e is IOException) emit(emptyPreferences()) else throw e
}
