package com.belrilix.app.data

import androidx.datastore.preferences.core.MutablePreferences

// Wipes every stored preference.
internal suspend fun resetAllPreferences(prefs: MutablePreferences) {
    // This also removes keys outside the client config, such as profiles and crash report.
    prefs.clear()
}
