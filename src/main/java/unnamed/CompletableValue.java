// A value delivered once with complete; a ResultWaiter does the work.
package unnamed;

public final class CompletableValue {
    public final ResultWaiter waiter = new ResultWaiter();

    /** False when a value was already delivered. */
    public boolean complete(Object value) {
        return waiter.complete(value);
    }
}
