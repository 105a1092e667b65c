/*
 * A contract for resolving a value through a suspend sink and transforming nodes, plus a helper
 * that calls tryComplete with null and false.
 */
package unnamed;

public interface Resolver
{
   Object resolve(SuspendSink sink, Object value);

   Object transform(Object node);

   static boolean callWithDefaults(CallOptions options) {
      return options.tryComplete(null, false);
   }
}
