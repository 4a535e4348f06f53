/*
 * Completion handle for a future: complete stores a value in the completer's delegate future once
 * and drops its references, while finalize fails a still pending future and notifies the listener
 * if complete was never called.
 */
package unnamed;

public final class DeferredResult {
   public CancellationFuture listener;
   public CompleterFuture completer;
   public boolean completed;
   public Object tag;

   public final void complete(Object value) {
      // completed is set even when there is no completer, so finalize will not notify the listener
      // afterwards.
      this.completed = true;
      CompleterFuture completer = this.completer;
      if (completer != null) {
         DelegateFuture future = completer.delegate;
         // A null value is stored as FutureState.NULL_VALUE, keeping a null result apart from the
         // unset null state that the compare-and-set expects.
         Object stored = value == null ? FutureState.NULL_VALUE : value;
         // Only the first value to replace null wins; on success tag, completer and listener are
         // cleared, so this object no longer holds them and finalize has nothing to fail.
         if (FutureState.ATOMIC_OPS.compareAndSetValue(future, null, stored)) {
            FutureState.completeFuture(future);
            this.tag = null;
            this.completer = null;
            this.listener = null;
         }
      }

   }

   // Fails a still pending future when this object is collected, and signals cancellation if never completed.
   @Override
   public final void finalize() {
      CompleterFuture completer = this.completer;
      if (completer != null) {
         FutureState future = completer.delegate;
         if (!future.isDone()) {
            // The message includes the tag's string value to identify which completer was lost.
            MessageException cause = new MessageException("The completer object was garbage collected - this future would otherwise never complete. The tag was: "
                  .concat(String.valueOf(this.tag)), 5);
            FailureValue failure = new FailureValue(cause);
            if (FutureState.ATOMIC_OPS.compareAndSetValue(future, null, failure)) {
               FutureState.completeFuture(future);
            }
         }
      }

      // Runs apart from the branch above: the listener is set whenever complete was never called,
      // even if the future had already finished.
      if (!this.completed) {
         CancellationFuture listener = this.listener;
         if (listener != null) {
            listener.set(null);
         }
      }

   }
}
