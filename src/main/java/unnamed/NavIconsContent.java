/*
 * Composable content that emits two icon slots, and a third when showThird is set, each at
 * iconSize and each built from its own icon and the shared label.
 */
package unnamed;

public final class NavIconsContent implements wc1 {
    public final int iconSize;
    public final boolean showThird;
    public final hc1 firstIcon;
    public final String label;
    public final hc1 secondIcon;
    public final hc1 thirdIcon;

    public NavIconsContent(int iconSize, boolean showThird, hc1 firstIcon, String label, hc1 secondIcon, hc1 thirdIcon) {
        this.iconSize = iconSize;
        this.showThird = showThird;
        this.firstIcon = firstIcon;
        this.label = label;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
    }

    @Override
    public final Object c(Object scope, Object composerArg, Object changedArg) {
        wd1 composer = (wd1) composerArg;
        int changed = (Integer) changedArg;
        // When composer.Q returns false for these bits of changed, only composer.T is called and
        // no slot is emitted.
        if (!composer.Q(changed & 1, (changed & 17) != 16)) {
            composer.T();
        } else {
            String label = this.label;
            if0 firstContent = hq4.g(1873790137, new vu0(this.firstIcon, label, 4), composer);
            int i = this.iconSize;
            // The slots are numbered 0, 1 and 2 and each passes 390; vu0 variants 4, 5 and 6 go
            // with the first, second and third icon.
            yi5.b(0, i, firstContent, composer, 390);
            yi5.b(1, i, hq4.g(176091554, new vu0(this.secondIcon, label, 5), composer), composer, 390);
            // Both branches call composer.Z with a distinct key and then composer.q(false), so
            // each path has its own matching pair.
            if (this.showThird) {
                composer.Z(-333512688);
                yi5.b(2, i, hq4.g(1015867646, new vu0(this.thirdIcon, label, 6), composer), composer, 390);
                composer.q(false);
            } else {
                composer.Z(-333013929);
                composer.q(false);
            }
        }
        return wb4.a;
    }
}
