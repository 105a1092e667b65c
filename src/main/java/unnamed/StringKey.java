/*
 * Wraps a String as a key. Equality compares the wrapped values through gr1.d, and hashCode and
 * toString come straight from the wrapped String.
 */
package unnamed;

public final class StringKey {
    public final String value;

    public StringKey(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof StringKey) {
            return gr1.d(this.value, ((StringKey) other).value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
