/*
 * Shows an Android Magnifier from packed float pairs. Each long holds two float bit patterns: x or
 * width in the high 32 bits, and y or height in the low 32 bits.
 */
package unnamed;

import android.widget.Magnifier;

public final class MagnifierApi29 extends MagnifierBase {
    public MagnifierApi29(Magnifier magnifier) {
        super(magnifier);
    }

    @Override
    public final void show(long sourceCenter, long magnifierSize) {
        if (!Float.isNaN(Float.NaN)) {
            this.magnifier.setZoom(Float.NaN);
        }
        Magnifier magnifier = this.magnifier;
        // a size whose packed halves are both NaN means no explicit size
        if ((0x7fffffff7fffffffL & magnifierSize) != 9205357640488583168L) {
            // Shifting and casting to int isolates each half's bits, which intBitsToFloat turns
            // back into the float.
            magnifier.show(Float.intBitsToFloat((int)(sourceCenter >> 32)), Float.intBitsToFloat((int)(sourceCenter & (long)0xFFFFFFFFL)), Float.intBitsToFloat((int)(magnifierSize >> 32)), Float.intBitsToFloat((int)(magnifierSize & (long)0xFFFFFFFFL)));
        } else {
            magnifier.show(Float.intBitsToFloat((int)(sourceCenter >> 32)), Float.intBitsToFloat((int)(sourceCenter & (long)0xFFFFFFFFL)));
        }
    }
}
