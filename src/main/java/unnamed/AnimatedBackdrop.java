/*
 * Draws the node's content, then a rectangle in a color produced by the transition controller's
 * animation toward the holder's target color. The animated color is saved as the holder's drawn
 * color. While the holder is active and its channel is busy, a catching-up or mutating state
 * replaces that color with a pending or current value, and an active holder keeps the result as
 * its next target. A fully transparent color draws nothing. An enabled theme spec sizes the
 * rectangle from the parent and the node's position in it; otherwise fixed zero arguments are
 * passed.
 */
package unnamed;

public final class AnimatedBackdrop extends NodeChain implements DrawableNode {
   public TransitionController transitionController;
   public ThemeHolder themeHolder;
   public ThemeDefaults themeDefaults;
   public AnimationHolder animationHolder;

   @Override
   public void draw(PaintScope scope) {
      scope.drawContent();
      TransitionController controller = this.transitionController;
      TransitionLabel label = new TransitionLabel(5, this);
      AnimationHolder holder = this.animationHolder;
      WindowHolder initial = null;
      // Without a stored color, the animation starts from a null initial value.
      if (holder.hasColor()) {
         initial = new WindowHolder(holder.targetColor);
      }

      TransitionResult animation = controller.animate(label, initial, null, new TransitionFactory(8, this));
      // The field is read again after animate, which receives this node through the label and the
      // factory.
      holder = this.animationHolder;
      long color = ((WindowHolder)animation.getValue()).value;
      MutationChannel channel = holder.channel;
      LazyHolder pending = holder.pending;
      holder.drawnColor = color;
      boolean active;
      if (holder.isActive() && channel.isBusy()) {
         active = true;
      } else {
         active = false;
      }

      // A catching-up state with a ready pending value comes first; otherwise a catching-up or
      // mutating state takes the channel's current value.
      if (active && holder.mutationState() == MutationState.MutatingCatchingUp && ((Renderer)pending.getValue()).hasValue()) {
         color = ((WindowHolder)((Renderer)pending.getValue()).value()).value;
      } else if (active && (holder.mutationState() == MutationState.MutatingCatchingUp || holder.mutationState() == MutationState.Mutating)) {
         color = ((WindowHolder)((StateSource)channel.current).getValue()).value;
      }

      // Only an active holder keeps the final color as its target, which the next draw passes to
      // animate as the initial value.
      if (holder.isActive()) {
         holder.targetColor = color;
      }

      // Returns after the target update, so a transparent color still becomes the new target.
      if (WindowHolder.alpha(color) == 0.0F) {
         return;
      }

      ThemeSpec spec = this.themeHolder.config.spec;
      // The defaults' spec is used only when the holder's config has none.
      spec = spec == null ? this.themeDefaults.config.spec : spec;
      if (spec != null && spec.enabled) {
         long pos = 0L;
         NodeCoordinates coordinates = NodeTreeUtils.requireCoordinates(this);
         Attachment parent = coordinates.parentCoordinates();
         long size;
         if (parent != null) {
            long intSize = ((NodeCoordinates)parent).size;
            // Converts the packed integer width and height into packed float values.
            size = (long) Float.floatToRawIntBits((int) (intSize >> 32)) << 32
                  | Float.floatToRawIntBits((int) (intSize & 0xffffffffL)) & 0xffffffffL;
         } else {
            size = 0L;
         }

         // Parent coordinates are fetched again; with no parent the position stays 0.
         parent = coordinates.parentCoordinates();
         if (parent != null) {
            pos = ((NodeCoordinates)parent).localPositionOf(coordinates, 0L);
         }

         DrawUtils.drawRect(scope, color, pos ^ -9223372034707292160L, size, 0.0F, 120);
      } else {
         DrawUtils.drawRect(scope, color, 0L, 0L, 0.0F, 126);
      }

   }
}
