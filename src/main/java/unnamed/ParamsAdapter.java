/*
 * A deferred call that stores nine render arguments plus two flag words. When the composer invokes
 * it, it passes them to ParamsComposables.render in constructor order, with the composer placed
 * just before the flag words. Only the stored values reach render; the incoming flags argument is
 * unboxed and then dropped.
 */
package unnamed;

public final class ParamsAdapter implements BiCallback {
   public final OwnerRef ownerRef;
   public final long value;
   public final OutlineFactory outlineFactory;
   public final Provider provider;
   public final HashSpec hashSpec;
   public final int index;
   public final Provider provider1;
   public final BiCallback content;
   public final StyleRef styleRef;
   public final int changed;
   public final int defaults;

   public ParamsAdapter(OwnerRef ownerRef, long value, OutlineFactory outlineFactory, Provider provider, HashSpec hashSpec, int index, Provider provider1, BiCallback content, StyleRef styleRef, int changed, int defaults) {
      this.ownerRef = ownerRef;
      this.value = value;
      this.outlineFactory = outlineFactory;
      this.provider = provider;
      this.hashSpec = hashSpec;
      this.index = index;
      this.provider1 = provider1;
      this.content = content;
      this.styleRef = styleRef;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composer, Object flags) {
      GroupComposer groupComposer = (GroupComposer)composer;
      ((Integer)flags).intValue();
      // changed gets bit 0 set before Flags.updateChanged, and defaults goes through
      // Flags.updateChanged unchanged.
      ParamsComposables.render(this.ownerRef,
         this.value,
         this.outlineFactory,
         this.provider,
         this.hashSpec,
         this.index,
         this.provider1,
         this.content,
         this.styleRef,
         groupComposer,
         Flags.updateChanged(this.changed | 1),
         Flags.updateChanged(this.defaults)
      );
      return UnitResult.INSTANCE;
   }
}
