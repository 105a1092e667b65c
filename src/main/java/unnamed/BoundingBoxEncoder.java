/*
 * Encoder for a detection's five bounding-box fields. Each field has a FieldDescriptor with a name
 * and a numbered tag, built once in the static block. encode adds the five descriptors to the
 * context in tag order, each with a null value.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class BoundingBoxEncoder implements Encoder {
   public static final BoundingBoxEncoder INSTANCE = new BoundingBoxEncoder();
   public static final FieldDescriptor X_MIN;
   public static final FieldDescriptor Y_MIN;
   public static final FieldDescriptor X_MAX;
   public static final FieldDescriptor Y_MAX;
   public static final FieldDescriptor CONFIDENCE_SCORE;

   @Override
   public void encode(Object value, Object ctx) throws IOException {
      // The value must be a Detection and the context an EncoderContext, or these casts throw
      // ClassCastException.
      Detection detection = (Detection)value;
      EncoderContext context = (EncoderContext)ctx;
      context.add(X_MIN, null);
      context.add(Y_MIN, null);
      context.add(X_MAX, null);
      context.add(Y_MAX, null);
      context.add(CONFIDENCE_SCORE, null);
   }

   static {
      // Tags run from 1 to 5 in the order xMin, yMin, xMax, yMax, confidenceScore. This is the
      // same order encode adds them in.
      HashMap xMinTags = Strings.mapOf(TagType.class, new FieldTag(1));
      X_MIN = new FieldDescriptor("xMin", Strings.copyOf(xMinTags));
      HashMap yMinTags = Strings.mapOf(TagType.class, new FieldTag(2));
      Y_MIN = new FieldDescriptor("yMin", Strings.copyOf(yMinTags));
      HashMap xMaxTags = Strings.mapOf(TagType.class, new FieldTag(3));
      X_MAX = new FieldDescriptor("xMax", Strings.copyOf(xMaxTags));
      HashMap yMaxTags = Strings.mapOf(TagType.class, new FieldTag(4));
      Y_MAX = new FieldDescriptor("yMax", Strings.copyOf(yMaxTags));
      HashMap scoreTags = Strings.mapOf(TagType.class, new FieldTag(5));
      CONFIDENCE_SCORE = new FieldDescriptor("confidenceScore", Strings.copyOf(scoreTags));
   }
}
