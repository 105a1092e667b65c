/*
 * A binder that reuses an incoming Binding or creates one, then sets its reference to a new
 * SourceReference over this node's current bias.
 */
package unnamed;

public final class ContentBinder extends NodeChain implements Binder {
   public HorizontalBias bias;

   @Override
   public Object bind(Object binding) {
      Binding result = null;
      if (binding instanceof Binding) {
         result = (Binding)binding;
      }

      // Any non-Binding input, including null, gets a fresh Binding.
      if (result == null) {
         result = new Binding();
      }

      HorizontalBias bias = this.bias;
      result.reference = new SourceReference(bias);
      return result;
   }
}
