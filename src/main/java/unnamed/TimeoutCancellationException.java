/*
 * Cancellation exception whose message gives the timeout in milliseconds; filling its stack trace
 * only installs BlankStackTrace.ELEMENTS, so no frames are captured.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class TimeoutCancellationException extends CancellationException {
    public TimeoutCancellationException(long l) {
        super("Timed out waiting for " + l + " ms");
    }

    @Override
    public final Throwable fillInStackTrace() {
        this.setStackTrace(BlankStackTrace.ELEMENTS);
        return this;
    }
}
