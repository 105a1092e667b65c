package unnamed;

public abstract class BaseFactory {
   static {
      // Reading these fields makes sure both registries are initialized.
      Object classRegistry = ClassRegistry.INSTANCE;
      Object typeRegistry = TypeRegistry.INSTANCE;
   }

   /**
    * Accepts every source and context unless a subclass overrides this method.
    */
   public boolean isApplicable(ProductSource source, ProductContext context) {
      return true;
   }

   /**
    * Each subclass supplies the product it builds.
    */
   public abstract Product create();
}
