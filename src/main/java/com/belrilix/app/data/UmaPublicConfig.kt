/*
 * Immutable settings record; defaults leave registration open and every other field empty or zero.
 */
package com.belrilix.app.data

data class UmaPublicConfig(
    val registrationOpen: Boolean = true,
    val latestVersion: String = "",
    val latestBuildNumber: Int = 0,
    val updateUrl: String = "",
    val websiteUrl: String = "",
)
