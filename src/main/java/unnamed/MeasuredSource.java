/*
 * Read-only view of a source's timestamp, fraction and duration in nanoseconds.
 */
package unnamed;

public interface MeasuredSource {
    Timestamp getTimestamp();

    float getFraction();

    long getDurationNanos();
}
