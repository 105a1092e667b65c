/*
 * Stores the proxy listen and connect strings as given, with no validation or trimming.
 */
package com.belrilix.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveProxyConfig(prefs: MutablePreferences, listen: String, connect: String) {
    prefs[AppPreferences.PROXY_LISTEN] = listen
    prefs[AppPreferences.PROXY_CONNECT] = connect
}
