/*
 * A continuation that keeps the resumed result and label, and on resume calls
 * store.refreshSettings with itself.
 */
package unnamed;

public final class SuspendContinuation2 extends AbstractJobHolder {
   public Object result;
   public int label;
   public final SettingsStore store;

   public SuspendContinuation2(SettingsStore store, AbstractJobHolder completion) {
      super(completion);
      this.store = store;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label before passing this object back into refreshSettings.
      this.label |= -2147483648;
      return this.store.refreshSettings(this);
   }
}
