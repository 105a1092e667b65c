/*
 * Holds a default provider constant and a shared scope created on the default dispatcher.
 */
package unnamed;

public abstract class SharedFlows {
   public static final DefaultProvider CAPACITY = new DefaultProvider(26);
   public static final AppScope SHARED_STATE;

   static {
      AppScope scope = ScopeFactory.create(DispatcherSource.defaultDispatcher);
      // ScopeFactory.cancel runs on the scope before it is stored in SHARED_STATE.
      ScopeFactory.cancel(scope, null);
      SHARED_STATE = scope;
   }
}
