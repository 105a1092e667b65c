package com.belrilix.app.viewmodel

sealed class ServerState {
    /** Navigation stays open unless an action on the server is under way. */
    val enabled: Boolean get() = this !is Working && this !is Checking

    object Unknown : ServerState()
    object Checking : ServerState()
    data class Working(val action: String) : ServerState()
    /**
     * tcpMode, obfProfile and version default to null, so callers may omit them.
     */
    data class Known(
        val installed: Boolean,
        val running: Boolean,
        val tcpMode: Boolean? = null,
        val obfProfile: String? = null,
        val version: String? = null
    ) : ServerState()
    data class Error(val message: String) : ServerState()
}
