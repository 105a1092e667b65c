/*
 * Declares a sink that exposes a channel context and accepts offered events.
 */
package unnamed;

public interface SuspendSink {
    CoroutineContext2 getChannel();

    void offer(Object event);
}
