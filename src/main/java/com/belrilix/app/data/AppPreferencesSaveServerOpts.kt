package com.belrilix.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveServerOpts(prefs: MutablePreferences, opts: AppPreferences.ServerOpts) {
    prefs[AppPreferences.SERVER_OBF_PROFILE] = opts.obfProfile
    // Bump the revision on every save; a missing value counts as 0.
    val rev = prefs[AppPreferences.SERVER_OPTS_REV] ?: 0
    // A first save stores 1; a stored 4 becomes 5, even if obfProfile is unchanged.
    prefs[AppPreferences.SERVER_OPTS_REV] = rev + 1
}
