package com.belrilix.app.data

import kotlinx.serialization.Serializable

/**
 * Конфигурация SSH-подключения
 */
@Serializable
data class SshConfig(
    val ip: String = "",
    val port: Int = 22,
    val username: String = "root",
    val password: String = "",
    val authType: String = "PASSWORD",
    val sshKey: String = "",
    val hostFingerprint: String = "",
    /** How the control commands get root: "" (already root), SUDO_NOPASS or SUDO_PASS. */
    val sudoMode: String = "",
    /** The sudo password for SUDO_PASS; empty means the login password for password logins. */
    val sudoPassword: String = "",
)
