/*
 * The future behind a CompleterFuture, completed through DeferredResult.
 */
package unnamed;

public final class DelegateFuture extends FutureState {
}
