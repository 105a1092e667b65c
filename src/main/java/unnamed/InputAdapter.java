/*
 * A deferred call that re-invokes InputComposables.render when the composer calls it back. It
 * passes the captured text, hint, enabled flag, shape, provider, packed value, extra and content.
 */
package unnamed;

public final class InputAdapter implements BiCallback {
   public final String text;
   public final String hint;
   public final boolean enabled;
   public final ShapeSpec shape;
   public final Provider provider;
   public final long packedValue;
   public final Integer extra;
   public final BiCallback content;
   public final int changed;
   public final int defaults;

   public InputAdapter(String text, String hint, boolean enabled, ShapeSpec shape, Provider provider, long packedValue, Integer extra, BiCallback content, int changed, int defaults) {
      this.text = text;
      this.hint = hint;
      this.enabled = enabled;
      this.shape = shape;
      this.provider = provider;
      this.packedValue = packedValue;
      this.extra = extra;
      this.content = content;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composer, Object flags) {
      GroupComposer groupComposer = (GroupComposer)composer;
      ((Integer)flags).intValue();
      // changed gets bit 0 set and goes through Flags.updateChanged, but defaults is passed as
      // stored. ParamsAdapter, by contrast, updates both flag words.
      InputComposables.render(this.text, this.hint, this.enabled, this.shape, this.provider, this.packedValue, this.extra, this.content, groupComposer, Flags.updateChanged(this.changed | 1), this.defaults);
      return UnitResult.INSTANCE;
   }
}
