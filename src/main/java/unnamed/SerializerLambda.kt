@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlinx.serialization.internal.ObjectSerializer

/** The lazy serializer initialisers of the Java route objects: 19 HomeGraph, 26 ShareGraph. */
class SerializerLambda(private val kind: Int) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        19 -> ObjectSerializer("com.belrilix.app.ui.navigation.HomeGraph", HomeGraph.INSTANCE, arrayOf())
        else -> ObjectSerializer("com.belrilix.app.ui.navigation.ShareGraph", ShareGraph.INSTANCE, arrayOf())
    }
}
