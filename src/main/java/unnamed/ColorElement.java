/*
 * Modifier element carrying one HorizontalAlignment. create puts it into a new ContentBinder as
 * source, and update overwrites source on an existing ContentBinder. equals and hashCode compare
 * only that alignment.
 */
package unnamed;

public final class ColorElement extends ModifierNodeElement {
    public final HorizontalAlignment bias;

    public ColorElement(HorizontalAlignment bias) {
        this.bias = bias;
    }

    @Override
    public final boolean equals(Object obj) {
        ColorElement other = null;
        if (this == obj) {
            return true;
        }
        if (obj instanceof ColorElement) {
            other = (ColorElement) obj;
        }
        if (other == null) {
            return false;
        }
        return this.bias.equals(other.bias);
    }

    @Override
    public final ModifierNodeBase create() {
        ContentBinder node = new ContentBinder();
        node.source = this.bias;
        return node;
    }

    @Override
    public final void update(ModifierNodeBase node) {
        ContentBinder contentBinder = (ContentBinder) node;
        contentBinder.source = this.bias;
    }

    @Override
    public final int hashCode() {
        // Uses only the alignment's bias float, so alignments that are equal must share that float
        // for hashing to stay consistent with equals.
        return Float.hashCode(this.bias.bias);
    }
}
