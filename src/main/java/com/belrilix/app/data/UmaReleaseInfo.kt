/*
 * Immutable release record; defaults give an empty, non-mandatory release with build number zero.
 */
package com.belrilix.app.data

data class UmaReleaseInfo(
    val versionName: String = "",
    val buildNumber: Int = 0,
    val artifactUrl: String = "",
    val notes: String = "",
    val mandatory: Boolean = false,
)
