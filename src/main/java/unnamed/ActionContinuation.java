/*
 * Runs one panel action as a suspendable task. invoke builds a fresh copy through create, carrying
 * the same panel and kind plus the given completion, and at once runs that copy's invokeSuspend
 * with Unit. The kind set at construction picks the action: kinds 0, 3 and 6 expand the panel,
 * while 1, 2, 4, 5 and every other value collapse it. Every copy holds the same PanelState
 * reference, so all of them act on one panel.
 */
package unnamed;

public final class ActionContinuation extends SuspendLambda implements Task {
   public final int kind;
   public final PanelState panel;

   public ActionContinuation(PanelState panel, TaskContinuation completion, int kind) {
      // The 2 passed up matches invoke taking two arguments, the scope and the completion.
      super(2, completion);
      this.kind = kind;
      this.panel = panel;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The scope is cast but no kind uses it afterwards.
      TaskScope $this$launch = (TaskScope)scope;
      TaskContinuation continuation = (TaskContinuation)completion;
      // Every branch does the same thing, and it is the copy made by create that runs, not this
      // instance.
      switch(this.kind) {
      case 0:
         ((ActionContinuation)this.create(continuation, $this$launch)).invokeSuspend(Unit.INSTANCE);
         return Unit.INSTANCE;
      case 1:
         ((ActionContinuation)this.create(continuation, $this$launch)).invokeSuspend(Unit.INSTANCE);
         return Unit.INSTANCE;
      case 2:
         ((ActionContinuation)this.create(continuation, $this$launch)).invokeSuspend(Unit.INSTANCE);
         return Unit.INSTANCE;
      case 3:
         ((ActionContinuation)this.create(continuation, $this$launch)).invokeSuspend(Unit.INSTANCE);
         return Unit.INSTANCE;
      case 4:
         ((ActionContinuation)this.create(continuation, $this$launch)).invokeSuspend(Unit.INSTANCE);
         return Unit.INSTANCE;
      case 5:
         ((ActionContinuation)this.create(continuation, $this$launch)).invokeSuspend(Unit.INSTANCE);
         return Unit.INSTANCE;
      case 6:
         ((ActionContinuation)this.create(continuation, $this$launch)).invokeSuspend(Unit.INSTANCE);
         return Unit.INSTANCE;
      default:
         ((ActionContinuation)this.create(continuation, $this$launch)).invokeSuspend(Unit.INSTANCE);
         return Unit.INSTANCE;
      }
   }

   @Override
   public final TaskContinuation create(TaskContinuation completion, Object value) {
      // Kinds 0 to 6 are kept as given and any other kind becomes 7. For example, kind 9 yields a
      // copy with kind 7, which still collapses the panel.
      switch(this.kind) {
      case 0:
         return new ActionContinuation(this.panel, completion, 0);
      case 1:
         return new ActionContinuation(this.panel, completion, 1);
      case 2:
         return new ActionContinuation(this.panel, completion, 2);
      case 3:
         return new ActionContinuation(this.panel, completion, 3);
      case 4:
         return new ActionContinuation(this.panel, completion, 4);
      case 5:
         return new ActionContinuation(this.panel, completion, 5);
      case 6:
         return new ActionContinuation(this.panel, completion, 6);
      default:
         return new ActionContinuation(this.panel, completion, 7);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch(this.kind) {
      case 0:
         // The result check comes first, so the panel is touched only after that call returns
         // normally.
         ResultKt.throwOnFailure(result);
         this.panel.expand();
         return Unit.INSTANCE;
      case 1:
         ResultKt.throwOnFailure(result);
         this.panel.collapse();
         return Unit.INSTANCE;
      case 2:
         ResultKt.throwOnFailure(result);
         this.panel.collapse();
         return Unit.INSTANCE;
      case 3:
         ResultKt.throwOnFailure(result);
         this.panel.expand();
         return Unit.INSTANCE;
      case 4:
         ResultKt.throwOnFailure(result);
         this.panel.collapse();
         return Unit.INSTANCE;
      case 5:
         ResultKt.throwOnFailure(result);
         this.panel.collapse();
         return Unit.INSTANCE;
      case 6:
         ResultKt.throwOnFailure(result);
         this.panel.expand();
         return Unit.INSTANCE;
      // Reached for kind 7 and for any kind outside 0 to 6, and collapses the panel.
      default:
         ResultKt.throwOnFailure(result);
         this.panel.collapse();
         return Unit.INSTANCE;
      }
   }


}
