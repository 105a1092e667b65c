/*
 * A deferred call that re-invokes DispatchComposables.render when the composer calls it back. It
 * passes the captured owner, context, layout, modifier, four event mappers, content and footer.
 * classId chooses a switch case, but all three cases make the same call. The incoming flags
 * argument is only unboxed; the stored flag words are what render receives.
 */
package unnamed;

public final class DispatchAdapter implements BiCallback {
   public final int classId;
   public final Owner owner;
   public final DispatchContext context;
   public final LayoutHost layout;
   public final ModifierChain modifier;
   public final EventMapper onStart;
   public final EventMapper onEnd;
   public final EventMapper onChange;
   public final EventMapper onStop;
   public final BiCallback content;
   public final BiCallback footer;
   /**
    * Flags from the original call; bit 0 is forced on before they are passed on.
    */
   public final int changed;
   /**
    * The second flag word, passed through Flags.updateChanged without setting any bit.
    */
   public final int group;

   /**
    * classId is the last parameter but is stored first; it only selects the switch case.
    */
   public DispatchAdapter(Owner owner, DispatchContext context, LayoutHost layout, ModifierChain modifier, EventMapper onStart, EventMapper onEnd, EventMapper onChange, EventMapper onStop, BiCallback content, BiCallback footer, int changed, int group, int classId) {
      this.classId = classId;
      this.owner = owner;
      this.context = context;
      this.layout = layout;
      this.modifier = modifier;
      this.onStart = onStart;
      this.onEnd = onEnd;
      this.onChange = onChange;
      this.onStop = onStop;
      this.content = content;
      this.footer = footer;
      this.changed = changed;
      this.group = group;
   }

   @Override
   public final Object invoke(Object composer, Object flags) {
      // Each case casts the composer and unboxes flags in the same way. A wrong type throws
      // ClassCastException, and null flags throw NullPointerException.
      switch (this.classId) {
         case 0: {
            GroupComposer groupComposer = (GroupComposer) composer;
            ((Integer) flags).intValue();
            // changed | 1 sets bit 0 before the update; for example, 6 becomes 7.
            DispatchComposables.render(this.owner, this.context, this.layout, this.modifier, this.onStart, this.onEnd, this.onChange, this.onStop, this.content, this.footer, groupComposer, Flags.updateChanged(this.changed | 1), Flags.updateChanged(this.group));
            return UnitResult.INSTANCE;
         }
         case 1: {
            GroupComposer groupComposer = (GroupComposer) composer;
            ((Integer) flags).intValue();
            DispatchComposables.render(
               this.owner,
               this.context,
               this.layout,
               this.modifier,
               this.onStart,
               this.onEnd,
               this.onChange,
               this.onStop,
               this.content,
               this.footer,
               groupComposer,
               Flags.updateChanged(this.changed | 1),
               Flags.updateChanged(this.group)
            );
            return UnitResult.INSTANCE;
         }
         default: {
            GroupComposer groupComposer = (GroupComposer) composer;
            ((Integer) flags).intValue();
            DispatchComposables.render(this.owner, this.context, this.layout, this.modifier, this.onStart, this.onEnd, this.onChange, this.onStop, this.content, this.footer, groupComposer, Flags.updateChanged(this.changed | 1), Flags.updateChanged(this.group));
            return UnitResult.INSTANCE;
         }
      }
   }
}
