package unnamed;

public final class ErrorThrowingCallback implements ErrorCallback {
    public static final ErrorThrowingCallback INSTANCE = new ErrorThrowingCallback();

    static {
        Class<RegisteredType> clas = RegisteredType.class;
        TypeRegistry.register(Strings.bind(clas, Strings.withCount(Strings.bind(clas, Strings.withCount(Strings.bind(clas, new TypeLambda(1)), 2)), 3)));
    }

    @Override
    public final void onError(Exception e) {
        // Never returns normally: it always throws the error built from the exception.
        throw Endpoints.toError(e);
    }
}
