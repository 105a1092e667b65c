/*
 * Supplies the SSH pieces the session code builds on: a failure type that flags a changed host
 * key, a JSch host key repository that pins one key and records the key each server shows, and a
 * task that logs in, runs one command with optional stdin and returns its output. SshCommandTask
 * creates the repository and hands it to SshSessions.connect. On any exception,
 * SshSessions.verifyHostKey builds the thrown failure from the recorded key.
 */
package unnamed

import com.jcraft.jsch.HostKey
import com.jcraft.jsch.HostKeyRepository
import com.jcraft.jsch.UserInfo
import java.util.Base64
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The pieces SshSessions names: its failure, its host key repository and its command task.

/** An SSH failure; hostKeyChanged when the server showed another host key than the pinned one. */
class SshFailure(message: String, @JvmField val hostKeyChanged: Boolean) : Exception(message)

/**
 * Accepts the host key that matches expectedKey (base64 of the key), or any key when none is pinned, and
 * records the key the server showed.
 */
class RecordingHostKeyRepository(private val expectedKey: String?) : HostKeyRepository {
    @JvmField
    @Volatile
    var receivedKey: String? = null

    override fun check(host: String?, key: ByteArray): Int {
        // The key is recorded even when it does not match, so a mismatch can still be reported. A
        // blank pin accepts any key; otherwise only an exact base64 match is OK and anything else
        // is CHANGED.
        val received = Base64.getEncoder().encodeToString(key)
        receivedKey = received
        return if (expectedKey.isNullOrBlank() || expectedKey == received) HostKeyRepository.OK else HostKeyRepository.CHANGED
    }

    /**
     * Nothing is stored, so every connection is checked only against expectedKey and no known
     * hosts are ever offered.
     */
    override fun add(hostkey: HostKey?, ui: UserInfo?) = Unit

    override fun remove(host: String?, type: String?) = Unit

    override fun remove(host: String?, type: String?, key: ByteArray?) = Unit

    override fun getKnownHostsRepositoryID(): String = "belrilix"

    override fun getHostKey(): Array<HostKey> = emptyArray()

    override fun getHostKey(host: String?, type: String?): Array<HostKey> = emptyArray()
}

/** Logs in, runs command (with input on stdin) and returns its output; a failure is thrown as SshFailure. */
class SshCommandTask(
    private val command: String,
    private val sessions: SshSessions,
    private val host: String,
    private val port: Int,
    private val user: String,
    private val password: String,
    private val expectedKey: String?,
    private val timeoutMs: Int,
    private val privateKey: String,
    private val input: ByteArray?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String {
        val repository = RecordingHostKeyRepository(expectedKey)
        try {
            val session = SshSessions.connect(sessions, host, port, user, password, privateKey, repository)
            try {
                // Set only once connected, so it bounds the socket during the command's run.
                session.timeout = timeoutMs
                return SshSessions.execute(sessions, session, command, input, timeoutMs)
            } finally {
                session.disconnect()
            }
        } catch (e: Exception) {
            // Failures from execute land here too, after the finally block has already
            // disconnected the session.
            throw SshSessions.verifyHostKey(sessions, e, repository, expectedKey)
        }
    }
}
