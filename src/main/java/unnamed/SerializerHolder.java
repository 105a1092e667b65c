/*
 * Returns the shared SerializerHolderSerializer instance as this type's serializer.
 */
package unnamed;

public final class SerializerHolder {
    public final nu1 serializer() {
        return SerializerHolderSerializer.INSTANCE;
    }
}
