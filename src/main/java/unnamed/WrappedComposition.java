/*
 * Binds a composition hosted in a ComposeHostView to a lifecycle observer. setContent hands the
 * content to the view's ready-for-composition callback through a DispatchingFunction built around
 * this wrapper. ON_CREATE replays the stored content unless the wrapper is disposed, and
 * ON_DESTROY disposes it.
 */
package unnamed;

import com.belrilix.app.R;

public final class WrappedComposition implements Composition, LifecycleEventObserver {
   public final ComposeHostView view;
   public final BaseComposition original;
   public boolean disposed;
   public LifecycleOwner lifecycle;
   public HashFunction content;

   public WrappedComposition(ComposeHostView view, BaseComposition original) {
      this.view = view;
      this.original = original;
      this.content = DefaultContent.EMPTY;
   }

   /**
    * The disposed flag makes the view-side cleanup run once: clearing the view tag, removing this
    * observer and cancelling the pending session's scope. disposeComposition on original runs on
    * every call.
    */
   public final void dispose() {
      if (!this.disposed) {
         this.disposed = true;
         ComposeHostView view = this.view;
         view.getView().setTag(R.id.wrapped_composition_tag, null);
         LifecycleOwner var1 = this.lifecycle;
         if (var1 != null) {
            var1.removeObserver(this);
         }

         this.lifecycle = null;
         ViewSession var2 = view.pendingSession;
         if (var2 != null) {
            var2.scope.cancel();
         }

         view.pendingSession = null;
      }

      this.original.disposeComposition();
   }

   public final void setContent(ContentFunction content) {
      DispatchingFunction var3 = new DispatchingFunction(4, this, (HashFunction)content);
      this.view.setOnReadyForComposition(var3);
   }

   @Override
   public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
      if (event == LifecycleEvent.ON_DESTROY) {
         this.dispose();
         return;
      }

      if (event == LifecycleEvent.ON_CREATE && !this.disposed) {
         this.setContent(this.content);
      }
   }
}
