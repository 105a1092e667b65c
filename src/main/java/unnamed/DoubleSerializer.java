/*
 * Serializer for double values, described as the primitive kotlin.Double. serialize widens any
 * Number to double before encoding, so an Integer 3 is written as 3.0. deserialize returns the
 * value produced by decodeDouble.
 */
package unnamed;

public final class DoubleSerializer implements Serializer {
    public static final DoubleSerializer INSTANCE = new DoubleSerializer();

    public static final PrimitiveDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.Double", PrimitiveKind.DOUBLE);

    @Override
    public final void serialize(Encoder encoder, Object doubleObj) {
        // A non-Number argument throws ClassCastException, and a null argument throws
        // NullPointerException.
        double value = ((Number) doubleObj).doubleValue();
        encoder.encodeDouble(value);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        return decoder.decodeDouble();
    }

    @Override
    public final EnumEntryType getDescriptor() {
        return DESCRIPTOR;
    }
}
