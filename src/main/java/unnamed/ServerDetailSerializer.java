/*
 * kotlinx.serialization serializer for ServerDetail, whose only element is the string serverId at
 * index 0. serialize writes that one element inside a structure; deserialize loops over element
 * indices until the decoder signals the end, then builds ServerDetail from the value and a bitmask
 * of which elements arrived. The one descriptor built in the static block serves serialize,
 * deserialize and getDescriptor, so element indices must agree across them.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class ServerDetailSerializer implements GeneratedSerializer {
    private static final SerialDescriptor descriptor;
    public static final ServerDetailSerializer INSTANCE;

    static {
        ServerDetailSerializer serverDetailSerializer = new ServerDetailSerializer();
        INSTANCE = serverDetailSerializer;
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.belrilix.app.ui.navigation.ServerDetail", serverDetailSerializer, 1);
        // false marks serverId as a required element.
        pluginDescriptor.addElement("serverId", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object detail) {
        ServerDetail value = (ServerDetail) detail;
        // Throws NullPointerException on a null value before anything is written.
        value.getClass();
        SerialDescriptor serialDesc = ServerDetailSerializer.descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDesc);
        output.encodeStringElement(serialDesc, 0, value.serverId);
        output.endStructure(serialDesc);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDesc = ServerDetailSerializer.descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDesc);
        String serverId = null;
        // Bit 0 records that serverId was read; if the input never supplies it, serverId stays
        // null and the mask 0 is passed to ServerDetail.
        int seenMask = 0;
        boolean reading = true;
        while (reading) {
            int index = input.decodeElementIndex(serialDesc);
            // An index of -1 ends decoding. Any index other than 0 throws UnknownFieldException.
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                // If the decoder reports index 0 twice, the later string replaces the earlier one.
                serverId = input.decodeStringElement(serialDesc, 0);
                seenMask = 1;
            } else {
                throw new UnknownFieldException(index);
            }
        }
        // endStructure follows the loop and comes before the object is built.
        input.endStructure(serialDesc);
        return new ServerDetail(seenMask, serverId);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Index 0 maps to StringSerializer, matching the serverId element.
        KSerializer[] childSerializers = new KSerializer[]{StringSerializer.INSTANCE};
        return childSerializers;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return ServerDetailSerializer.descriptor;
    }

    /** ServerDetail has no type parameters. */
    @Override
    public final KSerializer[] typeParametersSerializers() {
        return new KSerializer[0];
    }
}
