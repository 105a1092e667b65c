/*
 * Holds the thirteen arguments of one wh.a call and replays them when d is invoked with a
 * composer, so the layout can be passed around as a vc1 value and drawn later.
 */
package unnamed;

public final class LayoutRowContent implements vc1 {
    public final vc1 content;
    public final ab2 modifier;
    public final vc1 leadingSlot;
    public final vc1 trailingSlot;
    public final wc1 style;
    public final j5 arrangement;
    public final float horizontalPadding;
    public final float verticalPadding;
    public final cj4 sizing;
    public final s74 typography;
    public final v21 contentAlignment;
    public final int flags;
    public final int maskedFlags;

    public LayoutRowContent(vc1 content, ab2 modifier, vc1 leadingSlot, vc1 trailingSlot, wc1 style, j5 arrangement, float horizontalPadding, float verticalPadding, cj4 sizing, s74 typography, v21 contentAlignment, int flags, int maskedFlags) {
        this.content = content;
        this.modifier = modifier;
        this.leadingSlot = leadingSlot;
        this.trailingSlot = trailingSlot;
        this.style = style;
        this.arrangement = arrangement;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.sizing = sizing;
        this.typography = typography;
        this.contentAlignment = contentAlignment;
        this.flags = flags;
        this.maskedFlags = maskedFlags;
    }

    @Override
    public final Object d(Object composerArg, Object changedArg) {
        int changed;
        wd1 composer = (wd1) composerArg;
        ((Integer) changedArg).getClass();
        // flags gets its lowest bit set and goes through wn5.b into the first int argument of
        // wh.a, while maskedFlags goes to the last argument as stored, without wn5.b.
        changed = wn5.b(this.flags | 0x1);
        wh.a(this.content, this.modifier, this.leadingSlot, this.trailingSlot, this.style, this.arrangement, this.horizontalPadding, this.verticalPadding, this.sizing, this.typography, this.contentAlignment, composer, changed, this.maskedFlags);
        return wb4.a;
    }
}
