/*
 * Singleton Acceptor whose accept always throws whatever Endpoints.unsupported builds from the
 * value. Loading the class registers a nested Payload description with Registrar.
 */
package unnamed;

public final class ThrowingConsumer implements Acceptor {
    public static final ThrowingConsumer INSTANCE = new ThrowingConsumer();

    static {
        Registrar.register(Strings.describe(Payload.class, Strings.tagged(Strings.describe(Payload.class, Strings.tagged(Strings.describe(Payload.class, new PayloadTag(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object value, Object context) {
        throw Endpoints.unsupported(value);
    }
}
