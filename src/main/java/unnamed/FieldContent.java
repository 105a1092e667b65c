/*
 * Holds the arguments of one text field and, when d is called with a composer, draws it by passing
 * them all to TextFields.TextField.
 */
package unnamed;

public final class FieldContent implements vc1 {
    public final String label;
    public final boolean enabled;
    public final fc1 colors;
    public final if0 textStyle;
    public final ab2 shape;
    public final boolean readOnly;
    public final int minLines;
    public final int maxLines;

    public FieldContent(String label, boolean enabled, fc1 colors, if0 textStyle, ab2 shape, boolean readOnly, int minLines, int maxLines) {
        this.label = label;
        this.enabled = enabled;
        this.colors = colors;
        this.textStyle = textStyle;
        this.shape = shape;
        this.readOnly = readOnly;
        this.minLines = minLines;
        this.maxLines = maxLines;
    }

    @Override
    public final Object d(Object composerArg, Object changedArg) {
        int changed;
        int changed1;
        wd1 composer = (wd1) composerArg;
        ((Integer) changedArg).getClass();
        // minLines, with its lowest bit forced to 1, goes through wn5.b into the first int
        // argument of TextField; maxLines goes through wn5.b unchanged into the second.
        changed = wn5.b(this.minLines | 0x1);
        changed1 = wn5.b(this.maxLines);
        TextFields.TextField(this.label, this.enabled, this.colors, this.textStyle, this.shape, this.readOnly, composer, changed, changed1);
        return wb4.a;
    }
}
