package com.belrilix.app.data

import androidx.datastore.preferences.core.MutablePreferences

// A missing or blank payload clears the stored report instead of saving it.
internal suspend fun MutablePreferences.savePendingCrashReport(payload: String?) {
    if (payload.isNullOrBlank()) {
        remove(AppPreferences.UMA_PENDING_CRASH)
    } else {
        // Non-blank payloads are stored as given, surrounding whitespace included.
        this[AppPreferences.UMA_PENDING_CRASH] = payload
    }
}
