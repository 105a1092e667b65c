/*
 * Serializes the profile list with ProfileJson and stores it under one key.
 */
package com.belrilix.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveProfiles(prefs: MutablePreferences, list: List<Profile>) {
    prefs[AppPreferences.PROFILES_JSON] = ProfileJson.encodeList(list)
}
