package unnamed;

/**
 * The icon is always ak5.a, so equality and hash depend only on touchBoundsExpansion.
 */
public final class StylusHoverIconModifierElement extends eb2 {
    public final nv0 touchBoundsExpansion;

    public StylusHoverIconModifierElement(nv0 touchBoundsExpansion) {
        this.touchBoundsExpansion = touchBoundsExpansion;
    }

    @Override
    public final za2 f() {
        nv0 touchBoundsExpansion;
        touchBoundsExpansion = this.touchBoundsExpansion;
        hb icon = ak5.a;
        return new ay3(icon, touchBoundsExpansion);
    }

    /**
     * Updates an existing node. U0 runs only when the icon differed and l0 is set, while j0 is
     * always overwritten.
     */
    @Override
    public final void g(za2 node) {
        jj1 element = (ay3) node;
        hb currentIcon = element.k0;
        hb icon = ak5.a;
        if (!gr1.d(currentIcon, icon)) {
            element.k0 = icon;
            if (element.l0) {
                element.U0();
            }
        }
        element.j0 = this.touchBoundsExpansion;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof StylusHoverIconModifierElement) {
                StylusHoverIconModifierElement otherElement = (StylusHoverIconModifierElement) other;
                hb icon = ak5.a;
                // The result depends only on touchBoundsExpansion, compared with gr1.d.
                if (icon.equals(icon) && gr1.d(this.touchBoundsExpansion, otherElement.touchBoundsExpansion)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed part derived from 1022 * 31 and false is combined by f21.e. A null expansion
        // adds 0.
        int result = f21.e(1022 * 31, 31, false);
        nv0 touchBoundsExpansion = this.touchBoundsExpansion;
        return result + (touchBoundsExpansion != null ? touchBoundsExpansion.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "StylusHoverIconModifierElement(icon=" + ak5.a + ", overrideDescendants=false, touchBoundsExpansion=" + touchBoundsExpansion
                + ")";
    }
}
