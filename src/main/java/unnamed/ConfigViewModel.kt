/*
 * Holds the SSH settings form for one stored server and turns it back into a server to save. load
 * reads the server from SettingsStore into ConfigState and records it in configCache and in
 * request. toRequest works only after that, since it returns null while request is null. edit
 * applies a change, marks the form dirty and adds the loaded server to pending. sync runs a status
 * command with the edited settings and reports through notice or error. KeyManager writes an
 * SshConfig onto a stored server and reports Done or a failure, and onRemoved deletes a server and
 * empties the form.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrilix.app.data.SshConfig
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** A server whose SSH settings are being edited, with its stored SSH settings. */
data class ConfigRequest(@JvmField val id: String, @JvmField val stored: SshConfig? = null)

/**
 * The SSH settings editor of a server, with the servers that have
 * unsaved edits, the error and confirmation texts, and whether a save runs.
 */
data class ConfigState(
    @JvmField val host: String = "",
    @JvmField val user: String = "root",
    @JvmField val password: String = "",
    @JvmField val useKey: Boolean = false,
    @JvmField val id: String? = null,
    @JvmField val authType: String = "PASSWORD",
    @JvmField val sshKey: String = "",
    @JvmField val sudo: Boolean = false,
    @JvmField val sudoPassword: String = "",
    @JvmField val pinned: Boolean = false,
    @JvmField val port: String = "22",
    @JvmField val notice: String? = null,
    @JvmField val pending: List<ConfigRequest> = emptyList(),
    @JvmField val dirty: Boolean = false,
    @JvmField val syncing: Boolean = false,
    @JvmField val error: String? = null,
    @JvmField val request: ConfigRequest? = null,
    @JvmField val confirm: String? = null,
    @JvmField val saving: Boolean = false,
) {
    /** The edited server's SSH settings as a server to save, or null while none is loaded. */
    fun toRequest(): ConnectRequest? = request?.let {
        // A server saved without SSH settings is compared against SshConfig()'s defaults, and its
        // sudo mode comes from them.
        val stored = it.stored ?: SshConfig()
        val address = host.trim() to (port.trim().toIntOrNull() ?: 22)
        // The pinned host key holds while host and port stay; the sudo mode learned at setup stays unless sudo takes a password
        // (another user's is learned again on save and check: SshClient.withSudoMode).
        ConnectRequest(
            id = id ?: it.id,
            sshConfig = SshConfig(address.first, address.second, user.trim(), password, authType, sshKey,
                if (address == stored.ip to stored.port) stored.hostFingerprint else "", if (sudo) "SUDO_PASS" else stored.sudoMode, sudoPassword),
        )
    }

    /**
     * Each field's bit is its position in the constructor, from 0 for host to 18 for saving, so
     * adding or reordering a field shifts the masks that every caller passes.
     */
    companion object {
        /** copy with a mask of the values to keep, in field order (the form Java calls). */
        @JvmStatic
        fun `copy$default`(
            self: ConfigState, host: String?, user: String?, password: String?, useKey: Boolean, id: String?, authType: String?,
            sshKey: String?, sudo: Boolean, sudoPassword: String?, pinned: Boolean, port: String?, notice: String?,
            pending: List<ConfigRequest>?, dirty: Boolean, syncing: Boolean, error: String?, request: ConfigRequest?,
            confirm: String?, saving: Boolean, mask: Int,
        ) = ConfigState(
            keep(mask, 0, self.host, host), keep(mask, 1, self.user, user), keep(mask, 2, self.password, password),
            keep(mask, 3, self.useKey, useKey), keep(mask, 4, self.id, id), keep(mask, 5, self.authType, authType),
            keep(mask, 6, self.sshKey, sshKey), keep(mask, 7, self.sudo, sudo), keep(mask, 8, self.sudoPassword, sudoPassword),
            keep(mask, 9, self.pinned, pinned), keep(mask, 10, self.port, port), keep(mask, 11, self.notice, notice),
            keep(mask, 12, self.pending, pending), keep(mask, 13, self.dirty, dirty), keep(mask, 14, self.syncing, syncing),
            keep(mask, 15, self.error, error), keep(mask, 16, self.request, request), keep(mask, 17, self.confirm, confirm),
            keep(mask, 18, self.saving, saving),
        )
    }
}

/**
 * Edits a server's SSH settings: save (ActionTask 24 with ConfigSaveWork
 * kind 18), delete (20), sync (21, 22) and dismissing its texts (23 and the default).
 */
class ConfigViewModel(val settingsStore: SettingsStore, val sshClient: SshClient, val context: Context) : ViewModel() {
    /**
     * load replaces the whole state, while edit and sync go through update, so their changes apply
     * atomically to the flow's current value.
     */
    @JvmField
    val state = MutableStateFlow(ConfigState())

    /** Servers loaded into the editor, by id. */
    @JvmField
    val configCache: MutableMap<String, ConfigRequest> = LinkedHashMap()

    /** Servers with a save under way. */
    val busyHosts: MutableSet<String> = mutableSetOf()

    val feedback = TunnelViewModel.Feedback(context)
    val keyManager = KeyManager(settingsStore, sshClient)

    /** Loads a server's SSH settings into the editor. */
    fun load(serverId: String) = viewModelScope.launch {
        // first() reads the server list once; an id not in it returns with the state untouched.
        val server = settingsStore.serverFlowSource.first().servers.firstOrNull { it.id == serverId } ?: return@launch
        // Without SSH settings, the form starts from the endpoint's host and port. configCache
        // keeps the server's own sshConfig, possibly null, not this fallback.
        val ssh = server.sshConfig ?: SshConfig(server.endpoint.host, server.endpoint.port)
        configCache[serverId] = ConfigRequest(serverId, server.sshConfig)
        // A fresh ConfigState clears dirty, pending, notice and error. pinned follows a non-empty
        // fingerprint, useKey follows an authType of SSH_KEY, and sudo follows a sudoMode of
        // SUDO_PASS.
        state.value = ConfigState(ssh.ip, ssh.username, ssh.password, ssh.authType == "SSH_KEY", serverId, ssh.authType, ssh.sshKey,
            ssh.sudoMode == "SUDO_PASS", ssh.sudoPassword, ssh.hostFingerprint.isNotEmpty(), ssh.port.toString(), request = configCache[serverId])
    }

    /**
     * The loaded server joins pending once, since distinct drops repeats by data-class equality.
     * While no request is loaded, return@update hands back the old state, so the change is
     * discarded too.
     */
    fun edit(change: (ConfigState) -> ConfigState) = state.update { change(it).copy(dirty = true, pending = (it.pending + (it.request ?: return@update it)).distinct()) }

    /** After a delete: the editor is emptied. The store's own scope outlives the page, which closes once the server is gone. */
    fun onRemoved(id: String) = settingsStore.appScope.launch {
        // ensureActiveServer runs second, so it sees the list without this server, and the form
        // then resets to defaults.
        settingsStore.removeServer(id)
        settingsStore.ensureActiveServer()
        state.value = ConfigState()
    }

    /** Reads the server's state over SSH with the edited settings. */
    fun sync() {
        // With nothing loaded there are no settings to try, so it returns before syncing is set.
        val ssh = state.value.toRequest()?.sshConfig ?: return
        state.update { it.copy(syncing = true) }
        viewModelScope.launch {
            // withSudoMode combines the edited settings with the stored ones, and runCatching
            // turns any thrown exception into the failure branch.
            val reply = runCatching { sshClient.control(sshClient.withSudoMode(ssh, state.value.request?.stored), RemoteCommand("status")) }
            state.update {
                // One of notice and error is set and the other cleared: a reply sets notice and
                // nulls error, and an exception does the reverse.
                it.copy(syncing = false, notice = reply.getOrNull()?.let { r -> ErrorMessages.describe(r, context) },
                    error = reply.exceptionOrNull()?.let { e -> ErrorMessages.describe(e, context) })
            }
        }
    }

    /** Saves SSH settings onto a stored server. */
    class KeyManager(private val settingsStore: SettingsStore, private val sshClient: SshClient) {
        /** Done, or a Result.Failure with the reason; an unchanged login saves quietly. */
        fun removeKey(sshConfig: SshConfig?, serverId: String, continuation: Continuation<Any?>): Any? = continuation.callForResult {
            // Every failure, including the error() calls below for an unknown server or null
            // settings, becomes failure(it); success becomes Done.
            runCatching {
                val stored = settingsStore.serverFlowSource.first().servers.firstOrNull { it.id == serverId } ?: error("server $serverId not found")
                val config = sshClient.withSudoMode(sshConfig ?: error("no SSH settings"), stored.sshConfig)
                // The endpoint is overwritten with the SSH address, so both places name the same
                // host and port after a save.
                settingsStore.updateServer(serverId) { it.copy(sshConfig = config, endpoint = ServerEndpoint(config.ip, config.port)) }
            }.fold({ Done }, { failure(it) })
        }
    }
}
