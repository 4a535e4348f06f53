/*
 * The failed outcome of a resumption, handed to Continuation.resumeWith in place of a value.
 * ResultKt.throwOnFailure and the project's continuations treat it like kotlin's Result failure.
 */
package unnamed;

public class Failure implements java.io.Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Failure && ((Failure) other).exception.equals(this.exception);
    }

    @Override
    public int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + this.exception + ")";
    }
}
