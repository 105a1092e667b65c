package com.belrilix.app.data

/**
 * Состояние Trial.
 *
 * [active] — Trial активен.
 * [eligible] — доступен ли Trial; [used] — использован ли он.
 * [durationDays]/[deviceLimit] — длительность в днях и лимит устройств.
 * [currentPeriodEnd] — дата окончания текущего периода.
 */
data class UmaTrialInfo(
    val eligible: Boolean = false,
    val active: Boolean = false,
    val used: Boolean = false,
    val durationDays: Int = 0,
    val deviceLimit: Int = 0,
    val currentPeriodEnd: String = ""
)
