/*
 * A composable callback that runs unless the composer lets it skip. It optionally shows a first
 * slot and always shows a last slot through ConditionalSlot.show. Each slot wraps a ContentFactory
 * over its own boolean state. The first slot uses index 0, the last uses count - 1, and both pass
 * count as the total.
 */
package unnamed;

public final class ConditionalContent implements TriCallback {
   public final boolean showFirst;
   public final int count;
   public final MutableBoolState firstState;
   public final MutableBoolState lastState;

   public ConditionalContent(boolean showFirst, int count, MutableBoolState firstState, MutableBoolState lastState) {
      this.showFirst = showFirst;
      this.count = count;
      this.firstState = firstState;
      this.lastState = lastState;
   }

   @Override
   public final Object invoke(Object scope, Object composer, Object changed) {
      ComposeScope composeScope = (ComposeScope)scope;
      GroupComposer groupComposer = (GroupComposer)composer;
      int flags = (Integer)changed;
      // The second argument is false only when flags & 17 equals 16, that is, bit 4 set and bit 0
      // clear.
      if (groupComposer.shouldExecute(flags & 1, (flags & 17) != 16)) {
         if (this.showFirst) {
            groupComposer.startReplaceGroup(1468306702);
            ConditionalSlot.show(0, this.count, ComposableLambdaFactory.composableLambda(-1606462703, new ContentFactory(this.firstState, 8), groupComposer), groupComposer, 390);
            groupComposer.endGroup(false);
         } else {
            // The hidden branch still opens and closes a replace group, with a different key, so
            // both branches keep the same group structure.
            groupComposer.startReplaceGroup(1469127396);
            groupComposer.endGroup(false);
         }

         // With count 1 the last index is 0, the same as the first slot; with count 0 it is -1.
         int lastIndex = this.count - 1;
         BiCallback lastContent = ComposableLambdaFactory.composableLambda(-2136510900, new ContentFactory(this.lastState, 9), groupComposer);
         ConditionalSlot.show(lastIndex, this.count, lastContent, groupComposer, 384);
      } else {
         groupComposer.skipToGroupEnd();
      }

      return UnitResult.INSTANCE;
   }
}
