package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * clipBounds is public and mutable, and stays null until assigned.
 */
public final class BoundsHolder extends x92 {
    public final qx2 host;

    public Rect clipBounds;

    public BoundsHolder(qx2 host) {
        this.host = host;
    }

    // Allocated once during class initialization; the instance is not kept.
    static {
        new PointF(2.0F, 2.0F);
    }
}
