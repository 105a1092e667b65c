/*
 * Default methods that ignore their arguments and always report zero: two return a new yf4 holding
 * 0, two return 0.
 */
package unnamed;

public interface ZeroMeasureDefaults {
    default Object emptyPairResult(long marker, long visited, lk0 batch) {
        return new yf4(0L);
    }

    default long zeroOffset(long kind, long index, int ordinal) {
        return 0L;
    }

    default Object emptyResult(long startNs, kk0 result) {
        return new yf4(0L);
    }

    default long zeroCount(int ordinal, long value) {
        return 0L;
    }
}
