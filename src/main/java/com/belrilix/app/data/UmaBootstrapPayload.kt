/*
 * Bundles an email, a device name and several config objects into one immutable value that can be
 * built with no arguments.
 */
package com.belrilix.app.data

/**
 * Subscription and trial are held directly here as separate fields, not wrapped in
 * UmaAccountOverview.
 */
data class UmaBootstrapPayload(
    val email: String = "",
    val deviceName: String = "",
    val config: UmaPublicConfig = UmaPublicConfig(),
    val managedClient: UmaManagedClientConfig = UmaManagedClientConfig(),
    val transportSummary: UmaTransportSummary = UmaTransportSummary(),
    val subscription: UmaSubscriptionInfo = UmaSubscriptionInfo(),
    val trial: UmaTrialInfo = UmaTrialInfo()
)
