/*
 * Pairs subscription and trial info, each defaulting to an empty instance.
 */
package com.belrilix.app.data

data class UmaAccountOverview(
    val subscription: UmaSubscriptionInfo = UmaSubscriptionInfo(),
    val trial: UmaTrialInfo = UmaTrialInfo()
)
