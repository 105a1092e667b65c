package com.belrilix.app.data

/**
 * Canonical identifiers for the tunnel transports the app can manage.
 */
object TunnelTransport {
    /**
     * WireGuard is the only transport identifier the app defines.
     */
    const val WIREGUARD = "wireguard"

    /**
     * Every identifier above; a new transport constant belongs here too.
     */
    val ALL = listOf(WIREGUARD)
}
