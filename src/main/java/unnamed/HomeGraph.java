/*
 * Stateless serializable marker type with one shared INSTANCE, a serializer built lazily on first
 * request, and equality that holds between any two HomeGraph objects.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public final class HomeGraph {
    public static final HomeGraph INSTANCE;
    public static final Lazy serializerLazy;

    static {
        HomeGraph homeGraph = new HomeGraph();
        INSTANCE = homeGraph;
        // PUBLICATION mode lets racing threads each run the SerializerLambda initializer, but
        // every caller gets the first value published.
        serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SerializerLambda(19));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HomeGraph)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant, so every instance hashes the same, as the always-true equals requires.
        return -1881169078;
    }

    public final KSerializer serializer() {
        return (KSerializer) HomeGraph.serializerLazy.getValue();
    }

    @Override
    public final String toString() {
        return "HomeGraph";
    }
}
