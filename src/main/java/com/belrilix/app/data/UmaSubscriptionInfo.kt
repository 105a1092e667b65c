/*
 * Immutable access record; defaults deny access and leave plan, status and period end blank.
 */
package com.belrilix.app.data

data class UmaSubscriptionInfo(
    val hasAccess: Boolean = false,
    val planCode: String = "",
    val status: String = "",
    val currentPeriodEnd: String = "",
)
