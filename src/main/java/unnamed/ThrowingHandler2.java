/*
 * Singleton ResultHandler whose handle never returns normally: it converts the value to a
 * Throwable and throws it.
 */
package unnamed;

public final class ThrowingHandler2 implements ResultHandler {
    public static final ThrowingHandler2 INSTANCE;

    static {
        Class<HandledType> handledType = HandledType.class;
        INSTANCE = new ThrowingHandler2();
        // Class initialization also adds a registration keyed on HandledType.
        Registrations.add(Strings.typeOf(HandledType.class, Registrations.withOrder(Strings.typeOf(handledType, new TypeMatcher(1)), 2)));
    }

    @Override
    public final void handle(Object value, Object context) {
        throw CommonUtils.toThrowable(value);
    }
}
