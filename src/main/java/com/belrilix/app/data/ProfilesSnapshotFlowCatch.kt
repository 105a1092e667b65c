package com.belrilix.app.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/** При ошибке чтения (IOException) отдаёт пустые настройки, прочие ошибки пробрасывает. */
internal suspend fun FlowCollector<Preferences>.profilesSnapshotFlowCatch(cause: Throwable) {
    // After this single empty value the flow completes, and every key lookup returns
    // null.
    if (cause is IOException) emit(emptyPreferences())
    else throw cause
}
