/*
 * Pairs a config with release info; omitted parts default to their empty instances.
 */
package com.belrilix.app.data

data class UmaSitePayload(
    val config: UmaPublicConfig = UmaPublicConfig(),
    val release: UmaReleaseInfo = UmaReleaseInfo(),
)
