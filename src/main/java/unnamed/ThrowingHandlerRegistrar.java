/*
 * A singleton PairHandler whose handle throws the error built by HandlerErrors.unsupported from
 * its first argument. Initializing the class registers a type built from five nested Strings.bind
 * calls on RegisteredType, with four Strings.tagged wrappers between them, around TypeNode(1).
 */
package unnamed;

public final class ThrowingHandlerRegistrar implements PairHandler {
    public static final ThrowingHandlerRegistrar INSTANCE = new ThrowingHandlerRegistrar();

    @Override
    public final void handle(Object obj, Object obj2) {
        throw HandlerErrors.unsupported(obj);
    }

    static {
        // Static initializers run in textual order, so INSTANCE already exists when this
        // registration executes.
        TypeRegistry.register(Strings.bind(RegisteredType.class, Strings.tagged(Strings.bind(RegisteredType.class, Strings.tagged(Strings.bind(RegisteredType.class, Strings.tagged(Strings.bind(RegisteredType.class, Strings.tagged(Strings.bind(RegisteredType.class, new TypeNode(1)), 2)), 4)), 5)), 6)));
    }
}
