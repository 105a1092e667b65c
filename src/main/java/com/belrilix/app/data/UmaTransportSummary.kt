/*
 * Immutable room summary; defaults give blank labels and zero users, capacity and active rooms.
 */
package com.belrilix.app.data

data class UmaTransportSummary(
    val roomLabel: String = "",
    val region: String = "",
    val assignedUsers: Int = 0,
    val capacityLimit: Int = 0,
    val activeRooms: Int = 0,
)
