/*
 * Writes the generated installation id only when no id is saved or the saved one is blank, so a
 * non-blank id is never replaced.
 */
package com.belrilix.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.getOrCreateInstallationId(generated: String) {
    if (this[AppPreferences.UMA_INSTALLATION_ID].isNullOrBlank()) {
        this[AppPreferences.UMA_INSTALLATION_ID] = generated
    }
}
