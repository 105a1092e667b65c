package unnamed

import android.os.SystemClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Never returns. Only cancellation or an exception ends the loop.
 */
internal suspend fun DownloadOperationConverter.backoffPollLoop(
    outputSender: FlowCollector<Event>,
): Nothing
{
    var attempts = 0
    var lastEscalated = false

    while (true) {
        // Keep at least two seconds between two reads
        val waitTime = 2_000 - (SystemClock.elapsedRealtime() - lastPollTime)

        if (waitTime > 0) {
            // Emits the current value before waiting, so collectors need not wait for the delay.
            outputSender.emit(Event(value = stateValue))

            delay(waitTime)
        }

        outputSender.emit(Event(value = stateValue, isEscalated = lastEscalated))

        val readResult = withContext(Dispatchers.IO) {
            config.read()
        }

        // The two-second gap is counted from the end of the read.
        lastPollTime = SystemClock.elapsedRealtime()

        when (readResult) {
            is Value -> {
                stateValue = readResult.value
                attempts = 0
            }
            // attempts is left as it is, so the backoff keeps growing.
            Empty -> {
                stateValue = null
            }
            Error -> {
                // Clear the value once two errors were read since the last value
                if (++attempts >= 2) {
                    stateValue = null
                }
            }
        }

        outputSender.emit(Event(value = stateValue, isEmpty = readResult is Empty))

        // Ten seconds after a value, else back off from three seconds up to thirty
        val interval = when (readResult) {
            is Value -> 10_000L
            else -> minOf(3_000L * (1 shl minOf(attempts, 4)).toLong(), 30_000L)
        }

        // With 0, 1, 2 or 3 attempts the wait is 3, 6, 12 or 24 s. From 4 on, 48 s is capped to 30
        // s. A wake request ends the wait early and flags the next emit as escalated.
        lastEscalated = withTimeoutOrNull(interval) {
            waitForWakeRequest()
        } != null
    }
}
