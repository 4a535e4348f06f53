/*
 * The coroutine context of a project continuation: a kotlin CoroutineContext. of() gives any
 * context this type by forwarding every operation to it, so kotlinx sees the same elements.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public interface ExecutionContext extends CoroutineContext {

    /** The context itself when it already is an ExecutionContext, otherwise a forwarding view of it. */
    static ExecutionContext of(CoroutineContext context) {
        if (context instanceof ExecutionContext) {
            return (ExecutionContext) context;
        }
        return new Of(context);
    }

    /** The plain kotlin context behind this one. */
    default CoroutineContext unwrap() {
        return this;
    }

    final class Of implements ExecutionContext {
        private final CoroutineContext context;

        Of(CoroutineContext context) {
            this.context = context;
        }

        @Override
        public CoroutineContext unwrap() {
            return this.context;
        }

        @Override
        public <E extends Element> E get(Key<E> key) {
            return this.context.get(key);
        }

        @Override
        public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
            return this.context.fold(initial, operation);
        }

        @Override
        public CoroutineContext plus(CoroutineContext other) {
            return this.context.plus(other);
        }

        @Override
        public CoroutineContext minusKey(Key<?> key) {
            return this.context.minusKey(key);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Of ? this.context.equals(((Of) other).context) : this.context.equals(other);
        }

        @Override
        public int hashCode() {
            return this.context.hashCode();
        }

        @Override
        public String toString() {
            return this.context.toString();
        }
    }
}
