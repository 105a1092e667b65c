package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Sends every message to a rotating log file through a channel. While enabled, it also keeps the
 * newest 200 entries in memory.
 */
public final class SessionLogger {
    public final AppScope scope;
    public final RotatingLog logFile;
    public final MutableStateHolder stateFlow;
    public final StateFlow2 state;
    public final AtomicLong sequence;
    public final EntryDeque buffer;
    public final AtomicBoolean writing;
    public volatile boolean enabled;

    public SessionLogger(File file) {
        this.scope = ScopeBuilder.create(ScopeFactory.combine(DispatcherPool.DEFAULT, DispatcherHolder.newJob()));
        RotatingLog rotatingLog = new RotatingLog();
        rotatingLog.currentFile = new File(file, "session.log");
        rotatingLog.previousFile = new File(file, "session.1.log");
        rotatingLog.channel = ChannelFactory.create(4096, null, null, 6);
        rotatingLog.dropped = new AtomicInteger(0);
        AppScope writerScope = ScopeBuilder.create(ScopeFactory.combine(IoDispatcher.INSTANCE, DispatcherHolder.newJob()));
        rotatingLog.scope = writerScope;
        // Creates the directory before the writer starts; the result of mkdirs is ignored.
        file.mkdirs();
        CoroutineBuilders.start(writerScope, null, null, new CallSequence(rotatingLog, null, 0), 3);
        this.logFile = rotatingLog;
        this.stateFlow = StateFlows.create(EmptyListValue.INSTANCE);
        this.state = FlowUtils.readOnly(this.stateFlow);
        this.sequence = new AtomicLong(0);
        this.buffer = new EntryDeque();
        this.writing = new AtomicBoolean(false);
        this.enabled = true;
    }

    public static void logEvent(SessionLogger logger, String str) {
        LogLevel level = LogLevel.Event;
        logger.log(str, level);
    }

    public final void log(String str, LogLevel level) {
        RotatingLog rotatingLog = this.logFile;
        // Count records the file channel refused.
        if (((LogChannel) rotatingLog.channel).offer(new LogRecord(System.currentTimeMillis(), str, level)) instanceof SendFailure) {
            ((AtomicInteger) rotatingLog.dropped).incrementAndGet();
        }
        if (this.enabled) {
            // The sequence number is taken before the lock, so under contention entries can enter
            // the deque out of sequence order.
            LogEntry entry = new LogEntry(this.sequence.getAndIncrement(), str, level);
            synchronized (this.buffer) {
                EntryDeque deque = this.buffer;
                deque.addLast(entry);
                // Drops the oldest entries until at most 200 remain.
                while (this.buffer.size > 200) {
                    this.buffer.removeFirst();
                }
            }
            // Only the caller that flips writing from false starts the coroutine, so concurrent
            // calls do not launch duplicates.
            if (this.writing.compareAndSet(false, true)) {
                CoroutineBuilders.start(this.scope, null, null, new ProxyCoroutine(this, null, 16), 3);
            }
        }
    }

    /**
     * Clears the memory buffer and resets the state to an empty list, then asks the file writer to
     * clear. If the channel refuses the request, a coroutine in the writer scope is started
     * instead.
     */
    public final void reset() {
        synchronized (this.buffer) {
            this.buffer.clear();
        }
        MutableStateHolder stateFlow = this.stateFlow;
        EmptyListValue empty = EmptyListValue.INSTANCE;
        // getClass() acts as a null check.
        stateFlow.getClass();
        stateFlow.replace(null, empty);
        RotatingLog rotatingLog = this.logFile;
        if (((LogChannel) rotatingLog.channel).offer(ClearRequest.INSTANCE) instanceof SendFailure) {
            CoroutineBuilders.start((AppScope) rotatingLog.scope, null, null, new CallSequence(rotatingLog, null, 1), 3);
        }
    }
}
