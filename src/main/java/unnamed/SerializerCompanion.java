/*
 * Returns the single shared serializer instance for name-version pairs.
 */
package unnamed;

public final class SerializerCompanion {
    public final TypeSerializer serializer() {
        return NameVersionPairSerializer.INSTANCE;
    }
}
