/*
 * Horizontal alignment driven by a bias value. align halves the difference of available minus
 * extra and scales it by one plus the bias, so a bias of -1, 0 and 1 gives the start, the middle
 * and the end of that space. For any direction other than Ltr, the bias is negated first, which
 * mirrors the result.
 */
package unnamed;

public final class HorizontalBias implements Bias {
    public final float bias;

    public HorizontalBias(float f) {
        this.bias = f;
    }

    @Override
    public final int align(int extra, int available, LayoutDirection direction) {
        if (direction == LayoutDirection.Ltr) {
            // Example: extra 40, available 100 and bias 0.5 give round(1.5 × 30) = 45; a bias of
            // -1 gives 0.
            return Math.round(((1.0f + bias)) * ((available - extra) / 2.0f));
        } else {
            // Same formula with the bias negated: bias 0.5 gives round(0.5 × 30) = 15.
            return Math.round(((1.0f + (bias * -1.0f))) * ((available - extra) / 2.0f));
        }
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HorizontalBias)) return false;
        HorizontalBias horizontalBias = (HorizontalBias) o;
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches Float.hashCode.
        return Float.compare(bias, horizontalBias.bias) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.bias);
    }

    public final String toString() {
        return "Horizontal(bias=" + this.bias + ")";
    }
}
