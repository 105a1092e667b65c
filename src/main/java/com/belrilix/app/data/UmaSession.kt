/*
 * Immutable login state whose defaults give an unauthenticated, empty session.
 */
package com.belrilix.app.data

data class UmaSession(
    val userId: String = "",
    val email: String = "",
    val accessToken: String = "",
    val refreshToken: String = "",
    val expiresAtEpochSeconds: Long = 0L,
) {
    /**
     * Needs both tokens non-blank; the expiry time is not checked.
     */
    val isAuthenticated: Boolean
        get() = accessToken.isNotBlank() && refreshToken.isNotBlank()
}
