/*
 * Wraps a BiasAlign as a HorizontalPositioner. It takes the available width from a packed size and
 * lets the wrapped alignment compute the offset, and equality follows the wrapped alignment.
 */
package unnamed;

public final class HorizontalAlignment implements HorizontalPositioner {
    public final BiasAlign alignment;

    public HorizontalAlignment(BiasAlign alignment) {
        this.alignment = alignment;
    }

    @Override
    public final int align(DensityInfo density, long size, int placeableWidth, LayoutDir layoutDirection) {
        // The upper 32 bits of the packed size are passed as the width, so a size whose high half
        // holds 300 gives 300 whatever its low half holds.
        return this.alignment.align(placeableWidth, (int) (size >> 32), layoutDirection);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HorizontalAlignment)) {
            return false;
        }
        HorizontalAlignment horizontalAlignment = (HorizontalAlignment) other;
        return this.alignment.equals(horizontalAlignment.alignment);
    }

    @Override
    public final int hashCode() {
        // The hash is taken from the bias alone.
        return Float.hashCode(this.alignment.bias);
    }

    @Override
    public final String toString() {
        return "Horizontal(alignment=" + this.alignment + ")";
    }
}
