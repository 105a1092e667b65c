/*
 * Combines two long values into one, given an Interval and a Scope.
 */
package unnamed;

public interface LongCombiner {
    long combine(long first, long second, Interval interval, Scope scope);
}
