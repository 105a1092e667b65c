/*
 * Binds double[] to the generic ArrayAdapter operations: sizing, an empty array, turning an array
 * into a DoubleArrayBuilder, appending values read from a ProtoReader, and writing elements to a
 * ProtoWriter. The shared INSTANCE uses DoubleRegistry.INSTANCE.
 */
package unnamed;

public final class DoubleArrayAdapter extends ArrayAdapter {
    public static final DoubleArrayAdapter INSTANCE = new DoubleArrayAdapter(DoubleRegistry.INSTANCE);

    public DoubleArrayAdapter(Registry registry) {
        super(registry);
    }

    @Override
    public final int getSize(Object array) {
        double[] values = (double[]) array;
        // The getClass() call here only forces a NullPointerException on a null array.
        values.getClass();
        return values.length;
    }

    @Override
    public final void readInto(ProtoReader reader, int index, Object builderObject) {
        DoubleArrayBuilder builder = (DoubleArrayBuilder) builderObject;
        builder.getClass();
        double value = reader.readDouble(this.descriptor, index);
        Guards.ensureCanWrite(builder);
        // Writes at the builder's current size and then increments size; the builder goes through
        // Guards.ensureCanWrite first.
        builder.array[builder.size++] = value;
    }

    @Override
    public final Object toBuilder(Object array) {
        double[] values = (double[]) array;
        values.getClass();
        DoubleArrayBuilder builder = new DoubleArrayBuilder();
        // The builder takes the given array itself as its backing store, with size set to the full
        // length.
        builder.array = values;
        builder.size = values.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object empty() {
        return new double[0];
    }

    @Override
    public final void writeTo(ProtoWriter writer, Object array, int count) {
        double[] values = (double[]) array;
        writer.getClass();
        values.getClass();
        int index = 0;
        // Only the first count elements are written, each preceded by a field header built from
        // the descriptor and its position.
        while (index < count) {
            double value = values[index];
            FieldDescriptor fieldDescriptor = this.descriptor;
            fieldDescriptor.getClass();
            writer.writeField(fieldDescriptor, index);
            writer.writeDouble(value);
            ++index;
        }
    }
}
