/*
 * Runnable base whose run calls the subclass's execute and passes any Exception it throws to the
 * completer, if one was given.
 */
package unnamed;

public abstract class CallbackRunnable implements Runnable {
   public final TaskCompleter completer;

   public CallbackRunnable() {
      this.completer = null;
   }

   public CallbackRunnable(TaskCompleter completer) {
      this.completer = completer;
   }

   public abstract void execute();

   @Override
   public final void run() {
      // Only Exception is caught, so Errors propagate; with the no-argument constructor a thrown
      // Exception is dropped.
      try {
         this.execute();
      } catch (Exception e) {
         TaskCompleter completer = this.completer;
         if (completer != null) {
            completer.setException(e);
         }
      }
   }
}
