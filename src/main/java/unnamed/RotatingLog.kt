/*
 * Writes the session log to disk through a channel. Callers offer LogRecords or ClearRequest, and
 * one writer coroutine (CallSequence kind 0) drains the channel. It appends each record and
 * rotates the file once it passes 512 KiB. ProxyCoroutine publishes a copy of SessionLogger's
 * in-memory buffer to its state flow. RotatingLog's fields must be set before offer, write or
 * clear runs.
 */
package unnamed

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

// SessionLogger's parts: the log file with its writer, and the records it keeps.

enum class LogLevel { Event, Info, Warning, Error }

/** A line bound for the file. */
class LogRecord(@JvmField val timeMillis: Long, @JvmField val message: String, @JvmField val level: LogLevel)

/** A line of the in-app log; seq orders the entries. */
data class LogEntry(@JvmField val seq: Long, @JvmField val message: String, @JvmField val level: LogLevel)

/** Asks the writer to empty the files. */
object ClearRequest

/**
 * The session log on disk: session.log, moved to session.1.log once it passes MAX_BYTES. SessionLogger fills
 * the fields and starts the writer (CallSequence kind 0), which takes records and clear requests from channel.
 */
class RotatingLog {
    /**
     * Each !! below throws while its field is still null, so these must be assigned before the
     * writer starts or offer is called.
     */
    @JvmField var currentFile: File? = null
    @JvmField var previousFile: File? = null
    @JvmField var channel: Channel<Any>? = null
    @JvmField var dropped: AtomicInteger? = null
    @JvmField var scope: CoroutineScope? = null

    /** False when the channel refused the item. */
    fun offer(item: Any): Boolean = channel!!.trySend(item).isSuccess

    fun write(record: LogRecord) {
        val file = currentFile!!
        // Rotation is checked before each append: once session.log exceeds 524288 bytes it is
        // renamed to the previous file, and the append then creates a new file at the current
        // path. The check uses the size before this line, so a file can pass the limit by one
        // line.
        if (file.length() > MAX_BYTES) file.renameTo(previousFile!!)
        // Each line is the formatted timestamp, the upper-cased level and the message, ending in a
        // newline; a Warning record with text x ends in "WARNING x".
        file.appendText("${stamp.format(Date(record.timeMillis))} ${record.level.name.uppercase()} ${record.message}\n")
    }

    fun clear() {
        // Truncates the current file instead of deleting it, and drops the previous one.
        currentFile!!.writeText("")
        previousFile!!.delete()
    }

    /**
     * SimpleDateFormat keeps mutable state and is reached through write from the writer loop;
     * Locale.US keeps digits ASCII whatever the device locale.
     */
    private val stamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    companion object {
        // 512 KiB, that is 524288 bytes.
        const val MAX_BYTES = 512 * 1024L
    }
}

/** The log's coroutines: kind 0 the writer loop, kind 1 a clear when the channel refused the request. */
class CallSequence(private val log: RotatingLog, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Kind 1 clears once and ends; any other kind runs the writer loop.
        if (kind == 1) return log.clear()
        // The loop ends only when the channel is closed; items are handled one at a time in the
        // order sent, so this loop's writes never overlap one another.
        for (item in log.channel!!) {
            // runCatching keeps a failed write or clear from ending the loop, losing only that
            // item; anything other than a LogRecord, such as ClearRequest, clears the files.
            runCatching { if (item is LogRecord) log.write(item) else log.clear() }
        }
    }
}

/** Publishes SessionLogger's entries to its state; a line logged after the snapshot starts the next one. */
class ProxyCoroutine(private val logger: SessionLogger, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, @Suppress("UNUSED_PARAMETER") kind: Int) :
    suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag drops before the copy is taken, so a line added during or after the copy leads
        // to another publish instead of being left out; the copy is made under the buffer's lock,
        // so no line is half-added.
        logger.writing.set(false)
        (logger.stateFlow as kotlinx.coroutines.flow.MutableStateFlow<Any>).value = synchronized(logger.buffer) { logger.buffer.toList() }
    }
}
