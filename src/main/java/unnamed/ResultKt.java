/*
 * Helpers over the raw outcome a continuation is resumed with: a plain value, or a failure (kotlin's
 * Result failure or the project's Failure). Also reached as ResultUtils.
 */
package unnamed;

public final class ResultKt {
    private ResultKt() {
    }

    /** Throws the exception carried by a failed outcome; a plain value passes. */
    public static void throwOnFailure(Object outcome) {
        if (outcome instanceof Failure) {
            sneakyThrow(((Failure) outcome).exception);
        }
        kotlin.ResultKt.throwOnFailure(outcome);
    }

    /** The exception of a failed outcome, or null for a value. */
    public static Throwable exceptionOf(Object outcome) {
        if (outcome instanceof Failure) {
            return ((Failure) outcome).exception;
        }
        if (outcome instanceof kotlin.Result.Failure) {
            return ((kotlin.Result.Failure) outcome).exception;
        }
        return null;
    }

    /** The raw failed outcome that kotlin continuations understand. */
    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /** An outcome in kotlin's own raw form: a project Failure becomes kotlin's failure. */
    public static Object toKotlin(Object outcome) {
        return outcome instanceof Failure ? createFailure(((Failure) outcome).exception) : outcome;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
