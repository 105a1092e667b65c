/*
 * Records in the mutable preferences that the install was reported.
 */
package com.belrilix.app.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.markInstallReported() {
    this[AppPreferences.UMA_INSTALL_REPORTED] = true
}
