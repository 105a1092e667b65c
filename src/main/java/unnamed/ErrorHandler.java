package unnamed;

public final class ErrorHandler implements ObjectHandler {
   public static final ErrorHandler INSTANCE = new ErrorHandler();

   // builds the tagged field descriptors once, when the class is loaded
   static {
      // This runs after INSTANCE is assigned, because static initializers run in textual order. A
      // throw here leaves the class unusable.
      Class<ProtoField> first = ProtoField.class;
      Class<ProtoField> second = ProtoField.class;
      FieldRegistry.register(FieldSpecs.annotate(ProtoField.class, FieldSpecs.tagged(FieldSpecs.annotate(second, FieldSpecs.tagged(FieldSpecs.annotate(first, new ProtoTag(1)), 2)), 3)));
   }

   // no value can be handled here, so every call fails
   @Override
   public final void handle(Object value, Object context) {
      throw EncodingErrors.missingEncoder(value);
   }
}
