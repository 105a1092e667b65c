/*
 * A singleton PairHandler whose handle throws HandlerErrors.unsupported for its first argument,
 * and which registers one RegisteredType binding of TypeNode(1) when the class is initialized.
 */
package unnamed;

public final class ThrowingHandlerRegistrar2 implements PairHandler {
    public static final ThrowingHandlerRegistrar2 INSTANCE = new ThrowingHandlerRegistrar2();

    @Override
    public final void handle(Object obj, Object obj2) {
        throw HandlerErrors.unsupported(obj);
    }

    static {
        TypeRegistry.register(Strings.bind(RegisteredType.class, new TypeNode(1)));
    }
}
