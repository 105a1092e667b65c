/*
 * Brush that paints one packed long color. applyTo resets the paint alpha to 1, scales the color's
 * own alpha by the requested alpha and clears any shader on the paint. equals relies on ColorUtils
 * color equality, and hashCode hashes the raw long.
 */
package unnamed;

import android.graphics.Shader;

public final class SolidColorBrush extends Brush {
    public final long color;

    public SolidColorBrush(long j) {
        this.color = j;
    }

    @Override // unnamed.Brush
    public final void applyTo(float alpha, long size, Paint paint) {
        // Paint alpha is reset to 1 because the requested alpha is folded into the color below
        // instead.
        paint.setAlpha(1.0f);

        long color = this.color;
        long resolvedColor;
        if (alpha == 1.0f) {
            resolvedColor = color;
        } else {
            float existingAlpha = ColorUtils.alphaOf(color);
            // Example: a color with alpha 0.5 drawn at alpha 0.4 ends with alpha 0.2. A requested
            // alpha of exactly 1 keeps the color unchanged.
            float newAlpha = existingAlpha * alpha;
            resolvedColor = ColorUtils.withAlpha(newAlpha, color);
        }

        paint.setColor(resolvedColor);
        // A shader left on the same paint by an earlier brush is removed; setShader is skipped
        // when no shader is set.
        if ((Shader) paint.shader != null) {
            paint.setShader(null);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SolidColorBrush)) {
            return false;
        }
        return ColorUtils.equalsColor(this.color, ((SolidColorBrush) o).color);
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(color);
    }

    public final String toString() {

        return Strings.concat("SolidColor(value=", ColorUtils.toStringColor(this.color), ")");
    }
}
