/*
 * Wraps an hc1 function and answers a by calling it on the given qs2 context each time, so nothing
 * is cached; two holders are equal when gr1.d accepts their functions.
 */
package unnamed;

public final class ComputedValueHolder
implements gf4 {
    public final hc1 compute;

    public ComputedValueHolder(hc1 compute) {
        this.compute = compute;
    }

    @Override
    public final Object a(qs2 context) {
        return this.compute.h(context);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ComputedValueHolder)) {
            return false;
        }
        ComputedValueHolder rhs = (ComputedValueHolder)other;
        if (!gr1.d(this.compute, rhs.compute)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses only compute, the one field equals compares, so equal holders get the same hash.
        return this.compute.hashCode();
    }

    @Override
    public final String toString() {
        return "ComputedValueHolder(compute=" + this.compute + ")";
    }
}
