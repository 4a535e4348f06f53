/*
 * Resumption frame for InputStreamSource.openInputStream. When resumed, it saves the result, sets
 * the sign bit of label and calls openInputStream again with itself as the continuation.
 */
package unnamed;

public final class SuspendingContinuation extends ContinuationImpl {
    public String location;
    public Object result;
    public int label;
    public final InputStreamSource owner;

    public SuspendingContinuation(final InputStreamSource owner, final ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) throws ContinuationException {

        this.result = result;

        // Or-ing in Integer.MIN_VALUE sets only the top bit; for example, 1 becomes -2147483647.
        this.label = this.label | Integer.MIN_VALUE;

        return InputStreamSource.openInputStream(this.owner, null, this);
    }
}
