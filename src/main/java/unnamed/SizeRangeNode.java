/*
 * Keeps a measured size between bounds derived from minLines and maxLines under a resolved text
 * style. K0 resolves the style through k35.b, stores layoutResult from the font lookup and sets
 * dirty; N, a and z0 also set dirty, and L0 clears the resolved state. While dirty is set, the
 * next call to e, F or p first runs updateRange, which fills minSize and maxSize from three values
 * read off a paragraph built with z24.b. e applies the bounds to the incoming constraints, and F
 * and p clamp intrinsic sizes to them.
 */
package unnamed;

public final class SizeRangeNode extends za2 implements hh0, iw1, fl2 {
    public p54 baseStyle;
    public int minLines;
    public int maxLines;
    /**
     * When true, the next e, F or p call recomputes minSize and maxSize before using them.
     */
    public boolean dirty;
    /**
     * A value of -1 means no bound: e then keeps the incoming constraint, while ensureRangeValid
     * rewrites a -1 maxSize to Integer.MAX_VALUE and any negative minSize to 0.
     */
    public int minSize;
    public int maxSize;
    public p54 resolvedStyle;
    public la4 layoutResult;

    @Override
    public boolean H0() {
        return false;
    }

    @Override
    public void K0() {
        oa1 textContext = (oa1) tq4.b(this, lh0.l);
        this.resolvedStyle = k35.b(this.baseStyle, n15.g(this).u0);
        o04 fontFamilyResolver = getResolvedStyle().a.f;
        eb1 fontWeight = getResolvedStyle().a.c;
        // Missing weight, style and synthesis fall back to eb1.X, 0 and 65535 before textContext
        // resolves the font.
        if (fontWeight == null) {
            fontWeight = eb1.X;
        }
        cb1 fontStyle = getResolvedStyle().a.d;
        int i = fontStyle != null ? fontStyle.a : 0;
        db1 fontSynthesis = getResolvedStyle().a.e;
        this.layoutResult = ((pa1) textContext).b(fontFamilyResolver, fontWeight, i, fontSynthesis != null ? fontSynthesis.a : 65535);
        fl5.c(this, new vh1(this, 0));
        this.dirty = true;
    }

    @Override
    public void L0() {
        // After this, getResolvedStyle throws until K0 or z0 sets a style again, so measuring in
        // between fails.
        this.resolvedStyle = null;
        this.layoutResult = null;
        this.dirty = false;
    }

    @Override
    public void N() {
        // vh1 with 1 is posted only once K0 has stored a layoutResult that L0 has not yet cleared.
        if (this.layoutResult != null) {
            fl5.c(this, new vh1(this, 1));
        }
        this.dirty = true;
        hc5.c(this);
    }

    @Override
    public void a() {
        this.dirty = true;
        hc5.c(this);
    }

    @Override
    public i82 e(k82 scope, c82 measurable, long constraints) {
        if (this.dirty) {
            // dirty is cleared only after updateRange finishes, so an exception there leaves it
            // set for the next pass.
            updateRange(scope, getResolvedStyle(), (oa1) tq4.b(this, lh0.l));
            this.dirty = false;
        }
        // A size of -1 keeps the bound given by the incoming constraints.
        int min = this.minSize;
        int minHeight = min != -1 ? un5.d(min, ij0.i(constraints), ij0.g(constraints)) : ij0.i(constraints);
        int max = this.maxSize;
        pt2 placeable = measurable.e(ij0.a(constraints, 0, 0, minHeight, max != -1 ? un5.d(max, ij0.i(constraints), ij0.g(constraints)) : ij0.g(constraints), 3));
        return scope.m0(placeable.b, placeable.r, m01.b, new q7(placeable, 9));
    }

    @Override
    public int F(p52 scope, c82 measurable, int i) {
        ensureRangeValid(scope);
        int min = this.minSize;
        // When both bounds are equal, that fixed size is returned without measuring. Otherwise,
        // with bounds 10 and 30, a measured 5 becomes 10 and a measured 40 becomes 30.
        if (min == this.maxSize) {
            return min;
        }
        int size = measurable.e0(i);
        int lower = this.minSize;
        int upper = this.maxSize;
        if (size < lower) {
            size = lower;
        }
        return size > upper ? upper : size;
    }

    @Override
    public int p(p52 scope, c82 measurable, int i) {
        ensureRangeValid(scope);
        int min = this.minSize;
        int max = this.maxSize;
        if (min == max) {
            // Same rule as F, but measuring through measurable.f.
            return max;
        }
        int size = measurable.f(i);
        int lower = this.minSize;
        int upper = this.maxSize;
        if (size < lower) {
            size = lower;
        }
        return size > upper ? upper : size;
    }

    // Recomputes minSize and maxSize from minLines and maxLines.
    public final void updateRange(k82 scope, p54 style, oa1 resolver) {
        z44 paragraph = z24.b(style, scope, resolver, 3, true).d;
        float first = paragraph.g(0);
        float second = paragraph.g(1);
        float third = paragraph.g(2);
        // Both bounds come from the same three values; minSize passes minLines with 1, and maxSize
        // passes maxLines with Integer.MAX_VALUE, as l85.a's last two arguments.
        this.minSize = l85.a(first, second, third, this.minLines, 1);
        this.maxSize = l85.a(first, second, third, this.maxLines, Integer.MAX_VALUE);
    }

    public final void ensureRangeValid(p52 density) {
        if (this.dirty) {
            updateRange(density, getResolvedStyle(), (oa1) tq4.b(this, lh0.l));
            this.dirty = false;
        }
        int min = this.minSize;
        if (min < 0) {
            min = 0;
        }
        // The normalised bounds are written back, so after F or p has run, e sees 0 instead of a
        // negative minSize and Integer.MAX_VALUE instead of -1.
        this.minSize = min;
        int max = this.maxSize;
        this.maxSize = max != -1 ? max : Integer.MAX_VALUE;
    }

    @Override
    public void z0() {
        // Unlike K0, this re-resolves the style but leaves layoutResult as it is.
        this.resolvedStyle = k35.b(this.baseStyle, n15.g(this).u0);
        this.dirty = true;
        hc5.c(this);
    }

    public final p54 getResolvedStyle() {
        p54 style = this.resolvedStyle;
        if (style != null) {
            return style;
        }
        throw f21.h("Resolved style is not set.");
    }
}
