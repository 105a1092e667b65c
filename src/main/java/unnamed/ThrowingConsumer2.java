/*
 * Singleton PairConsumer whose accept always throws the failure Endpoints builds from the first
 * argument; class loading registers an EntryType binding.
 */
package unnamed;

public final class ThrowingConsumer2 implements PairConsumer {
    public static final ThrowingConsumer2 INSTANCE = new ThrowingConsumer2();

    static {
        TypeRegistry.register(Reflection2.bind(EntryType.class, new EntryFactory(1)));
    }

    @Override
    public final void accept(Object mutatedProximity, Object buttonTypeConstructor) {
        throw Endpoints.failure(mutatedProximity);
    }
}
