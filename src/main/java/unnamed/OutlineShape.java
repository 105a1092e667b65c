/*
 * Outline shapes keyed by an int type. Type 0 stretches the outline 30 dp above and below the
 * size, type 1 stretches it 30 dp left and right, and any other type fills exactly the size.
 */
package unnamed;

public final class OutlineShape implements OutlineFactory {
    public static final OutlineShape TopOutline;
    public static final OutlineShape BottomOutline8;
    public final int type;

    public OutlineShape(int i) {
        this.type = i;
    }

    @Override // unnamed.OutlineFactory
    public final Outline createOutline(long j, LayoutDirection layoutDirection, Density density) {
        switch (this.type) {
            case 0:
                float t3 = density.toPx(30.0f);
                // j packs the width's float bits in the high 32 bits and the height's in the low
                // 32. At density 2, a 100×40 size gives the rectangle (0, −60, 100, 100).
                return new GenericOutline(new Rect(0.0f, -t3, Float.intBitsToFloat((int) (j >> 32)), Float.intBitsToFloat((int) (j & 4294967295L)) + t3));
            case 1:
                float t32 = density.toPx(30.0f);
                return new GenericOutline(new Rect(-t32, 0.0f, Float.intBitsToFloat((int) (j >> 32)) + t32, Float.intBitsToFloat((int) (j & 4294967295L))));
            default:
                // Covers every type other than 0 and 1, including the type 2 reported by toString.
                return new GenericOutline(RectFactory.fromPackedSize(0L, j));
        }
    }

    public final String toString() {
        switch (this.type) {
            case 2:
                return "RectangleShape";
            default:
                return super.toString();
        }
    }

    static {
        final int i = 0;
        TopOutline = new OutlineShape(i);
        final int i2 = 1;
        BottomOutline8 = new OutlineShape(i2);
    }
}
