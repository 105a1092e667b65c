/*
 * Holds client connection settings, with empty-string defaults for text and null defaults for
 * numeric and flag values.
 */
package com.belrilix.app.data

/**
 * Threads, streamsPerCred and useUdp default to null rather than a number or false, so an unset
 * value stays distinct.
 */
data class UmaManagedClientConfig(
    val serverAddress: String = "",
    val vkLink: String = "",
    val localPort: String = "",
    val threads: Int? = null,
    val streamsPerCred: Int? = null,
    val useUdp: Boolean? = null,
    val provider: String = "",
    val obfProfile: String = "",
    val obfKey: String = "",
    val wireGuardConfig: String = "",
    val wireGuardTunnelName: String = ""
)
