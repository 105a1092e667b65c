/*
 * A field-less serializable singleton: every ShareGraph equals any other, hashes to one constant
 * and prints as its name. Its serializer comes lazily from a factory lambda in PUBLICATION mode,
 * so concurrent first calls may each build one, but all callers then see the one published value.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public final class ShareGraph {
    public static final ShareGraph INSTANCE;
    public static final Lazy serializerLazy;

    public final KSerializer serializer() {
        return (KSerializer) serializerLazy.getValue();
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof ShareGraph;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return -547654540;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "ShareGraph";
    }

    static {
        ShareGraph instance = new ShareGraph();
        INSTANCE = instance;
        SerializerLambda serializerFactory = new SerializerLambda(26);
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.PUBLICATION;
        serializerLazy = LazyKt.lazy(mode, serializerFactory);
    }
}
