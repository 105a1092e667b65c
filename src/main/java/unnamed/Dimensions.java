/*
 * A size contract in which implementers supply min, max and density. Scale, corner radius, default
 * size and max height have overridable defaults.
 */
package unnamed;

public interface Dimensions {
   long minSize();

   long maxSize();

   float density();

   default float scale() {
      return 2.0F;
   }

   default float cornerRadius() {
      return 16.0F;
   }

   default long defaultSize() {
      return Sizes.of(48.0F, 48.0F);
   }

   default float maxHeight() {
      // Float.MAX_VALUE leaves the height unbounded by default.
      return Float.MAX_VALUE;
   }
}
