/*
 * Wraps a platform DisplayCutout, exposing its waterfall insets behind an SDK check and delegating
 * equality, hashing and text to the wrapped cutout.
 */
package unnamed;

import android.os.Build;
import android.view.DisplayCutout;

public final class DisplayCutoutCompat {
    public final DisplayCutout cutout;

    public DisplayCutoutCompat(DisplayCutout displayCutout) {
        this.cutout = displayCutout;
    }

    public final InsetsCompat getWaterfallInsets() {
        // Waterfall insets are read only on API level 30 and later; earlier versions get
        // InsetsCompat.NONE.
        if (Build.VERSION.SDK_INT >= 30) {
            return InsetsCompat.of(CameraCompat.waterfallInsets(this.cutout));
        }
        return InsetsCompat.NONE;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is required before the wrapped cutouts decide equality.
        if (obj == null || DisplayCutoutCompat.class != obj.getClass()) {
            return false;
        }
        return this.cutout.equals(((DisplayCutoutCompat) obj).cutout);
    }

    @Override
    public final int hashCode() {
        return this.cutout.hashCode();
    }

    @Override
    public final String toString() {
        return "DisplayCutoutCompat{" + this.cutout + "}";
    }
}
