/*
 * Logs each message twice. A timestamped LogRecord is offered to a RotatingLog, whose writer
 * coroutine on the IO dispatcher is started at construction and writes session.log and
 * session.1.log inside the given directory. While enabled, a sequenced LogEntry is also kept in an
 * in-memory buffer capped at the newest 200, and a background job on the default dispatcher is
 * started when the writing flag goes from false to true. reset empties the buffer and the state,
 * and asks the writer to clear its files.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.List;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SessionLogger {
    public final CoroutineScope scope;
    public final RotatingLog logFile;
    public final MutableStateFlow stateFlow;
    public final StateFlow state;
    public final AtomicLong sequence;
    public final ArrayDeque buffer;
    public final AtomicBoolean writing;
    public volatile boolean enabled;

    public SessionLogger(File file) {
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault().plus(SupervisorKt.SupervisorJob(null)));
        RotatingLog rotatingLog = new RotatingLog();
        rotatingLog.currentFile = new File(file, "session.log");
        rotatingLog.previousFile = new File(file, "session.1.log");
        // Capacity 4096; offer returns false when a record is not accepted, and log counts those
        // refusals in dropped.
        rotatingLog.channel = ChannelKt.Channel(4096, BufferOverflow.SUSPEND, null);
        rotatingLog.dropped = new AtomicInteger(0);
        CoroutineScope writerScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
        rotatingLog.scope = writerScope;
        // The directory is created before the writer coroutine starts, so the log files can be
        // opened inside it.
        file.mkdirs();
        CoroutineBuilders.start(writerScope, null, null, new CallSequence(rotatingLog, null, 0), 3);
        this.logFile = rotatingLog;
        this.stateFlow = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        this.state = FlowKt.asStateFlow(this.stateFlow);
        this.sequence = new AtomicLong(0);
        this.buffer = new ArrayDeque();
        this.writing = new AtomicBoolean(false);
        this.enabled = true;
    }

    /**
     * Convenience entry point that logs the message at Event level.
     */
    public static void logEvent(SessionLogger logger, String message) {
        LogLevel level = LogLevel.Event;
        logger.log(message, level);
    }

    public final void log(String message, LogLevel level) {
        RotatingLog rotatingLog = this.logFile;
        // Count records the file channel refused.
        if (!rotatingLog.offer(new LogRecord(System.currentTimeMillis(), message, level))) {
            ((AtomicInteger) rotatingLog.dropped).incrementAndGet();
        }
        // Disabled loggers still write to the file channel but skip the in-memory buffer, and they
        // consume no sequence numbers.
        if (this.enabled) {
            LogEntry entry = new LogEntry(this.sequence.getAndIncrement(), message, level);
            synchronized (this.buffer) {
                ArrayDeque deque = this.buffer;
                deque.addLast(entry);
                // Trims from the front, so adding the 201st entry drops the oldest one and leaves
                // 200.
                while (this.buffer.getSize() > 200) {
                    this.buffer.removeFirst();
                }
            }
            // compareAndSet starts a job only on the transition from false to true, so concurrent
            // calls while the flag is set launch nothing extra.
            if (this.writing.compareAndSet(false, true)) {
                CoroutineBuilders.start(this.scope, null, null, new ProxyCoroutine(this, null, 16), 3);
            }
        }
    }

    public final void reset() {
        synchronized (this.buffer) {
            this.buffer.clear();
        }
        MutableStateFlow stateFlow = this.stateFlow;
        List empty = CollectionsKt.emptyList();
        stateFlow.getClass();
        stateFlow.setValue(empty);
        RotatingLog rotatingLog = this.logFile;
        // When the channel does not accept the clear request, a separate CallSequence with mode 1
        // is launched on the writer's scope instead.
        if (!rotatingLog.offer(ClearRequest.INSTANCE)) {
            CoroutineBuilders.start(rotatingLog.scope, null, null, new CallSequence(rotatingLog, null, 1), 3);
        }
    }
}
