/*
 * Singleton Rethrower. Its accept method turns the first argument into a Throwable through
 * Endpoints and throws it, so it never returns normally and never uses the handler argument.
 * Loading the class registers a nested GenericType description with TypeRegistry.
 */
package unnamed;

public final class ExceptionRethrowerA implements Rethrower {
    public static final ExceptionRethrowerA INSTANCE = new ExceptionRethrowerA();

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
