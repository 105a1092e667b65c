/*
 * Callback whose a method never returns normally: it throws what Helpers.errorFor builds from the
 * value; INSTANCE is the shared instance.
 */
package unnamed;

public final class ThrowingCallback implements uk2 {
    public static final ThrowingCallback INSTANCE = new ThrowingCallback();

    static {
        Class<uy4> type = uy4.class;
        s35.c(f21.s(uy4.class, s35.b(f21.s(type, new hy4(1)), 2)));
    }

    @Override
    public final void a(final Object value, final Object context) {
        throw Helpers.errorFor(value);
    }
}
