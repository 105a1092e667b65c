/*
 * Writes a ClientConfig into the given mutable preferences, one AppPreferences key per setting.
 * Most values are stored as given, while the tunnel transport and split-tunnel mode are clamped to
 * their known sets and several text values are trimmed first.
 */
package com.belrilix.app.data

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Every key is overwritten on each call and none is removed, so the stored values reflect only the
 * latest config.
 */
internal suspend fun saveClientConfig(prefs: MutablePreferences, config: ClientConfig) {
    prefs[AppPreferences.CLIENT_SERVER_ADDR] = config.serverAddress
    prefs[AppPreferences.CLIENT_VK_LINK] = config.vkLink
    prefs[AppPreferences.CLIENT_PROVIDER] = config.provider
    prefs[AppPreferences.CLIENT_THREADS] = config.threads
    prefs[AppPreferences.CLIENT_STREAMS_PER_CRED] = config.streamsPerCred
    prefs[AppPreferences.CLIENT_UDP] = config.useUdp
    prefs[AppPreferences.CLIENT_MANUAL_CAPTCHA] = config.manualCaptcha
    prefs[AppPreferences.CLIENT_LOCAL_PORT] = config.localPort
    prefs[AppPreferences.CLIENT_IS_RAW] = config.isRawMode
    prefs[AppPreferences.CLIENT_RAW_CMD] = config.rawCommand
    prefs[AppPreferences.CLIENT_TCP_FORWARD] = config.tcpForward
    prefs[AppPreferences.CLIENT_BOND] = config.bond
    prefs[AppPreferences.CLIENT_DEBUG] = config.debugMode
    prefs[AppPreferences.CLIENT_USE_CARRIER_DNS] = config.useCarrierDns
    // Clamp to the known mode set; anything else falls back to "auto".
    prefs[AppPreferences.CLIENT_DNS_MODE] =
        if (DnsMode.ALL.contains(config.dnsMode)) config.dnsMode else "auto"
    prefs[AppPreferences.CLIENT_SYNC_SERVER] = config.syncServerSwitches
    prefs[AppPreferences.CLIENT_MAGIC_SWITCH] = config.magicSwitch
    // Surrounding whitespace is dropped, so "  x " is stored as "x".
    prefs[AppPreferences.CLIENT_MAGIC_TURN] = config.magicTurn.trim()
    // A transport outside TunnelTransport.ALL is stored as "wireguard" rather than rejected.
    prefs[AppPreferences.CLIENT_TUNNEL_TRANSPORT] =
        if (TunnelTransport.ALL.contains(config.tunnelTransport)) {
            config.tunnelTransport
        } else {
            "wireguard"
        }
    prefs[AppPreferences.CLIENT_WG_CONFIG] = config.wireGuardConfig.trim()
    // After trimming, a blank or whitespace-only name is stored as "belrilix-wg".
    prefs[AppPreferences.CLIENT_WG_TUNNEL_NAME] = config.wireGuardTunnelName.trim()
        .ifBlank { "belrilix-wg" }
    // A mode outside SplitTunnelMode.VALUES is stored as "all".
    prefs[AppPreferences.CLIENT_SPLIT_TUNNEL_MODE] =
        if (config.splitTunnelMode in SplitTunnelMode.VALUES) {
            config.splitTunnelMode
        } else {
            "all"
        }
    // Only surrounding whitespace is trimmed, and the whole list is kept as one string.
    prefs[AppPreferences.CLIENT_SPLIT_TUNNEL_APPS] = config.splitTunnelApps.trim()
    prefs[AppPreferences.CLIENT_LOGS_ENABLED] = config.logsEnabled
}
