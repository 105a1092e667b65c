/*
 * An encoder whose encode always throws the exception that Endpoints.unsupported builds for the
 * value, exposed through a shared INSTANCE.
 */
package unnamed;

public final class UnsupportedPointEncoder implements Encoder {
   public static final UnsupportedPointEncoder INSTANCE = new UnsupportedPointEncoder();

   @Override
   public final void encode(Object value, Object data) {
      throw Endpoints.unsupported(value);
   }

   static {
      // The nesting is four levels deep, tag 1 innermost through 4 outermost, one level more than
      // UnsupportedEncoder.
      Class<TagType> innerType = TagType.class;
      Class<TagType> middleType = TagType.class;
      Class<TagType> outerType = TagType.class;
      // Builds the nested tag descriptor; the result is not kept.
      Descriptors.build(Strings.mapOf(TagType.class, Descriptors.tagged(Strings.mapOf(outerType, Descriptors.tagged(Strings.mapOf(middleType, Descriptors.tagged(Strings.mapOf(innerType, new FieldTag(1)), 2)), 3)), 4)));
   }
}
