/*
 * Runs the user's own server over SSH. probe logs in with a password or the key, pins the host key
 * the server shows on first contact, and learns whether commands run as root, through passwordless
 * sudo or with a sudo password. control hands a RemoteCommand, with the ControlHost that carries
 * the bundled control script, to ConfigSaveWork and waits for its ControlResponse. refresh and
 * openTunnel run it on the server selected in settingsStore and turn the reply into a ServerState
 * in serverMonitor. The small types below describe commands, replies, exec outcomes, error codes,
 * shell quoting and the error text the user reads.
 */
package unnamed

import android.content.Context
import com.belrilix.app.R
import com.belrilix.app.data.SshConfig
import com.belrilix.app.viewmodel.ServerState
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable

/**
 * The SSH side of the user's own server: logs in (password or key, pinned host key), learns how commands
 * get root, and runs the server's control script (ConfigSaveWork kind 15) on the selected server.
 */
class SshClient(val context: Context, val logger: SessionLogger, val settingsStore: SettingsStore) {
    /** The host and port of the server the last control command reached, if any. */
    @Volatile
    var activeEndpoint: ServerEndpoint? = null

    /**
     * Observers read the server state here; refresh and openTunnel write it after each reply.
     */
    val serverMonitor = ServerMonitor(context)

    /**
     * Sudo mode per "user@ip". The port is not part of the key, so two ports on one host share an
     * entry. A concurrent map lets probe write from the IO dispatcher while knownSudoMode reads
     * from any thread.
     */
    private val sudoModes = ConcurrentHashMap<String, String>()

    /** The control script, fed to `bash -s` on the server. */
    val host = ControlHost(lazy { context.resources.openRawResource(R.raw.control).bufferedReader().readText() }, this)

    fun log(message: String) = logger.log(message, LogLevel.Event)

    /**
     * Logs in and finds how commands get root. Returns the config with the host key the server showed and
     * its sudo mode; throws SshFailure when the login fails or the host key is not the pinned one.
     */
    suspend fun probe(config: SshConfig): SshConfig = withContext(Dispatchers.IO) {
        // A blank or empty fingerprint accepts any key. The repository records whatever key the
        // server shows, and that key becomes the pin returned below.
        val repository = RecordingHostKeyRepository(config.hostFingerprint)
        val sessions = SshSessions()
        val session = try {
            SshSessions.connect(sessions, config.ip, config.port, config.username, config.password, keyOf(config), repository)
        } catch (e: Exception) {
            // Any connect failure goes through verifyHostKey with the recorded key; an empty
            // pinned fingerprint is passed as null.
            throw SshSessions.verifyHostKey(sessions, e, repository, config.hostFingerprint.ifEmpty { null })
        }
        try {
            // The checks run in order, with a 10 s limit each. Output "0" from id -u means the
            // login is root and the mode is empty. Otherwise sudo -n fails instead of prompting,
            // so output ending in "ok" gives SUDO_NOPASS and anything else gives SUDO_PASS.
            // Example: a non-root user whose sudo asks for a password gets SUDO_PASS.
            val sudoMode = when {
                SshSessions.execute(sessions, session, "id -u", null, 10_000) == "0" -> ""
                SshSessions.execute(sessions, session, "sudo -n true && echo ok", null, 10_000).endsWith("ok") -> "SUDO_NOPASS"
                else -> "SUDO_PASS"
            }
            sudoModes[config.username + "@" + config.ip] = sudoMode
            // The key shown during this login replaces the stored fingerprint; the old one is kept
            // only when nothing was recorded.
            config.copy(hostFingerprint = repository.receivedKey ?: config.hostFingerprint, sudoMode = sudoMode)
        } finally {
            // Runs whether the sudo checks succeed or throw, so the session never outlives probe.
            session.disconnect()
        }
    }

    /**
     * Used only for its effects: a failed login or a changed host key throws, a success also
     * refreshes sudoModes, and the returned config is dropped.
     */
    suspend fun test(config: SshConfig) {
        probe(config)
    }

    /** The sudo mode the last login of this user to this host learned, or null. */
    fun knownSudoMode(config: SshConfig): String? = sudoModes[config.username + "@" + config.ip]

    /** The login with its sudo mode: the stored one while the user stays, else learned again by logging in (probe). */
    suspend fun withSudoMode(config: SshConfig, stored: SshConfig?): SshConfig =
        if (config.sudoMode == "SUDO_PASS" || config.username == (stored ?: SshConfig()).username) config else config.copy(sudoMode = probe(config).sudoMode)

    /** Runs a control command on a server with this SSH config. */
    suspend fun control(config: SshConfig, command: RemoteCommand): ControlResponse {
        // awaitWork suspends until the work delivers its ControlResponse. The endpoint below is
        // recorded only after a reply arrives, so a call that throws leaves the previous endpoint
        // in place.
        val reply = awaitWork<ControlResponse> { ConfigSaveWork(config, host, command, it, 15) }
        activeEndpoint = ServerEndpoint(config.ip, config.port)
        return reply
    }

    /** The selected server's SSH config, or null. */
    suspend fun activeConfig(): SshConfig? = settingsStore.serverFlowSource.first().activeServer()?.sshConfig

    /** Reads the selected server's state into serverMonitor. */
    suspend fun refresh() {
        // With no selected server, or one without an SSH config, the state is left untouched.
        val config = activeConfig() ?: return
        // Checking is published before the remote call so observers see progress while the status
        // command runs.
        serverMonitor.state.value = ServerState.Checking
        serverMonitor.state.value = serverMonitor.stateOf(control(config, RemoteCommand("status")))
    }

    /** Runs a control command on the selected server and keeps the state its reply gives; null without a server. */
    suspend fun openTunnel(command: RemoteCommand, longRunning: Boolean): ControlResponse? {
        val config = activeConfig() ?: return null
        // LongRunningCommand copies the action and spreads the same arguments, so only the type
        // changes and the command gets the long timeout.
        val reply = control(config, if (longRunning) LongRunningCommand(command.action, *command.args) else command)
        serverMonitor.state.value = serverMonitor.stateOf(reply)
        return reply
    }

    /**
     * The password is always passed along. For SSH_KEY the stored key is passed as well; every
     * other auth type gets an empty key.
     */
    private fun keyOf(config: SshConfig) = if (config.authType == "SSH_KEY") config.sshKey else ""
}

/** The user's server as last seen. */
class ServerMonitor(private val context: Context) {
    /**
     * Stays Unknown until the first refresh or tunnel command gets a reply.
     */
    val state = MutableStateFlow<ServerState>(ServerState.Unknown)

    /** The state a control reply gives: its status fields, or an error with the reply's code and detail. */
    fun stateOf(reply: ControlResponse): ServerState =
        if (reply.code == "ok") ServerState.Known(reply.installed, reply.running, reply.tcpMode, reply.obfProfile, reply.version)
        else ServerState.Error(ErrorMessages.describe(reply, context))
}

/** The control script and the client that runs it. */
class ControlHost(val script: Lazy<String>, val client: SshClient)

/** A command of the server's control script: its action and arguments. */
open class RemoteCommand(val action: String, vararg val args: String) {
    /**
     * The action comes first, then the arguments in order: RemoteCommand("install", "443") gives
     * [install, 443].
     */
    fun arguments(): List<String> = listOf(action) + args
}

/** A command that may run for minutes (an install or update): it gets the long timeout. */
class LongRunningCommand(action: String, vararg args: String) : RemoteCommand(action, *args)

/** The control script's JSON reply (protocol 3). */
@Serializable
data class ControlResponse(
    val code: String = "ok",
    val detail: String = "",
    val protocolVersion: Int = 3,
    val installed: Boolean = false,
    val running: Boolean = false,
    val tcpMode: Boolean? = null,
    val obfProfile: String? = null,
    val version: String? = null,
    val port: Int? = null,
    val secret: String? = null,
)

/** The outcome of a command run over SSH. */
sealed class ExecResult

class ExecSuccess(val output: String) : ExecResult()

/**
 * hostKeyChanged is carried over unchanged from the SshFailure that caused it.
 */
class ExecFailure(val message: String, val hostKeyChanged: Boolean) : ExecResult()

/** Runs one command over SSH with a pinned host key and stdin; never throws. */
class SshExecTask(
    private val pinnedKey: String?,
    @Suppress("UNUSED_PARAMETER") client: SshClient,
    private val host: String,
    private val port: Int,
    private val user: String,
    private val password: String,
    private val privateKey: String,
    private val timeoutMs: Int,
    private val command: String,
    private val input: ByteArray,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> ExecResult {
    /**
     * Each run gets a fresh SshSessions, no completion, and pinnedKey as the expected key. Only
     * SshFailure becomes ExecFailure, with "ssh failed" when it has no message.
     */
    override suspend fun invoke(scope: CoroutineScope): ExecResult = try {
        ExecSuccess(SshCommandTask(command, SshSessions(), host, port, user, password, pinnedKey, timeoutMs, privateKey, input, null).invoke(scope))
    } catch (e: SshFailure) {
        ExecFailure(e.message ?: "ssh failed", e.hostKeyChanged)
    }
}

/** The error code of a control failure, from its text. */
object ErrorCodes {
    fun classify(text: String): String {
        // Lower-casing lets exception class names match too, and the first matching branch wins.
        // Example: "sudo: a password is required" contains "password", so it is auth_failed, not
        // sudo_required; "java.net.UnknownHostException" gives unreachable.
        val lower = text.lowercase()
        return when {
            "auth" in lower || "password" in lower -> "auth_failed"
            "sudo" in lower -> "sudo_required"
            "timeout" in lower || "timed out" in lower -> "timeout"
            "refused" in lower || "unreachable" in lower || "unknownhost" in lower || "no route" in lower -> "unreachable"
            "no ssh config" in lower -> "no_ssh_config"
            else -> "failed"
        }
    }
}

/** Quotes an argument for a POSIX shell. */
class ArgumentQuoter(@Suppress("UNUSED_PARAMETER") host: ControlHost) : Function1<Any?, CharSequence> {
    /**
     * Each embedded single quote becomes '\'' (close, escaped quote, reopen), so the shell sees
     * one word: it's becomes 'it'\''s'. A null argument is quoted as 'null'.
     */
    override fun invoke(argument: Any?): CharSequence = "'" + argument.toString().replace("'", "'\\''") + "'"
}

/** The script as bash wants it: Unix line ends and a final newline. */
object ScriptText {
    /**
     * CRLF becomes LF first, then one newline is added only if the text lacks one: "a\r\nb" gives
     * "a\nb\n", and text already ending in a newline is left as is.
     */
    fun normalize(text: String): String = text.replace("\r\n", "\n").let { if (it.endsWith("\n")) it else it + "\n" }
}

/** A failure as the user reads it. */
object ErrorMessages {
    /**
     * A changed host key always shows the fixed resource text; other failures show their message,
     * or toString when the message is null.
     */
    fun describe(error: Throwable, context: Context): String = when (error) {
        is SshFailure -> if (error.hostKeyChanged) context.getString(R.string.error_ssh_host_key_changed) else error.message ?: error.toString()
        else -> error.message ?: error.toString()
    }

    /** A control reply's code and detail; a changed host key as the wizard says it. */
    fun describe(reply: ControlResponse, context: Context): String =
        if (reply.code == "host_key_changed") context.getString(R.string.error_ssh_host_key_changed) else "${reply.code}: ${reply.detail}"
}
