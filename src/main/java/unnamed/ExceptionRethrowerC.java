/*
 * Singleton Rethrower whose accept method always ends by throwing the Throwable that Endpoints
 * builds from the first argument; the handler argument is not read. Class loading registers a
 * nested GenericType description with TypeRegistry.
 */
package unnamed;

public final class ExceptionRethrowerC implements Rethrower {
    public static final ExceptionRethrowerC INSTANCE = new ExceptionRethrowerC();

    static {
        Class<GenericType> type = GenericType.class;
        Class<GenericType> outerType = GenericType.class;
        TypeRegistry.register(Strings.typeOf(GenericType.class,
                Strings.withArgument(Strings.typeOf(outerType,
                        Strings.withArgument(Strings.typeOf(type, new TypeProjection(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object exception, Object exceptionHandler) {
        throw Endpoints.toThrowable(exception);
    }
}
