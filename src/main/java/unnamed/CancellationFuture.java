/*
 * A future that its owner sets directly; DeferredResult sets it to signal a completer that was dropped.
 */
package unnamed;

public final class CancellationFuture extends FutureState {
    /** Sets value (null kept as NULL_VALUE) if not yet done; true when this call set it. */
    public boolean set(Object value) {
        if (ATOMIC_OPS.compareAndSetValue(this, null, value == null ? NULL_VALUE : value)) {
            completeFuture(this);
            return true;
        }
        return false;
    }
}
