/*
 * An encoder whose encode always throws the exception that Endpoints.unsupported builds for the
 * value, exposed through a shared INSTANCE.
 */
package unnamed;

public final class UnsupportedEncoder implements Encoder {
   public static final UnsupportedEncoder INSTANCE = new UnsupportedEncoder();

   @Override
   public final void encode(Object value, Object data) {
      throw Endpoints.unsupported(value);
   }

   static {
      // The nesting is three levels deep: tag 1 innermost, then 2, with 3 outermost.
      Class<TagType> innerType = TagType.class;
      Class<TagType> middleType = TagType.class;
      // Builds the nested tag descriptor; the result is not kept.
      Descriptors.build(Strings.mapOf(TagType.class, Descriptors.tagged(Strings.mapOf(middleType, Descriptors.tagged(Strings.mapOf(innerType, new FieldTag(1)), 2)), 3)));
   }
}
