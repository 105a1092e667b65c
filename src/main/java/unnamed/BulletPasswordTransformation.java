/*
 * Masks text by producing one bullet per UTF-16 char of the input. The length is unchanged, so the
 * identity offset mapping is returned. All instances compare equal and share one hash code.
 */
package unnamed;

public final class BulletPasswordTransformation implements TextTransformer {

    @Override
    public final TransformResult transform(StyledText text) {
        String passwordChar = String.valueOf('•');
        String masked = Strings.repeat(text.text.length(), passwordChar);
        StyledText maskedText = new StyledText(masked);
        OffsetMap mapping = IdentityOffsets.identity;
        return new TransformResult(maskedText, mapping);
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof BulletPasswordTransformation);
    }

    @Override
    public final int hashCode() {
        return Character.hashCode('•');
    }
}
