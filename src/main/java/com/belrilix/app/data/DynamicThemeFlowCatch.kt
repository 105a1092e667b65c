/*
 * Handles errors from a Preferences flow: an IOException emits one empty Preferences, so all keys
 * read as unset, and any other error is rethrown.
 */
package com.belrilix.app.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.dynamicThemeFlowCatch(cause: Throwable) {
    if (cause is IOException) emit(emptyPreferences())
    else throw cause
}
