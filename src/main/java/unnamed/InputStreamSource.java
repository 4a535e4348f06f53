/*
 * Delivers the bytes at a location, maybe later (fetch may suspend). openInputStream is the
 * suspending open over it, a hand-written state machine whose frame is SuspendingContinuation.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public abstract class InputStreamSource {
    /** The bytes at location, or the suspended marker after which cont is resumed with them. */
    public abstract Object fetch(String location, Continuation cont);

    /** A stream over the bytes at location, or the suspended marker after which completion gets it. */
    public static Object openInputStream(InputStreamSource owner, String location, Continuation completion)
            throws ContinuationException {
        SuspendingContinuation frame;
        if (completion instanceof SuspendingContinuation
                && (((SuspendingContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            frame = (SuspendingContinuation) completion;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new SuspendingContinuation(owner, completion instanceof ContinuationImpl
                    ? (ContinuationImpl) completion : new ContinuationImpl(completion) {
                        @Override
                        public Object invokeSuspend(Object result) {
                            return result;
                        }
                    });
        }
        Object result = frame.result;
        switch (frame.label) {
            case 0:
                frame.location = location;
                frame.label = 1;
                result = owner.fetch(location, frame);
                if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                break;
            case 1:
                break;
            default:
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine");
        }
        Throwable failure = ResultKt.exceptionOf(result);
        if (failure != null) {
            throw new ContinuationException("Cannot open " + frame.location, failure);
        }
        return new ByteArrayInputStream((byte[]) result);
    }
}
