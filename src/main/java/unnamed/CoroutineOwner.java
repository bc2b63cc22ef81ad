package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Runs a step that waits for a value: it suspends, leaving its frame in waiting, and goes on
 * with the value that frame is resumed with.
 */
public final class CoroutineOwner {
    public ChainedContinuation waiting;

    public static Object runStep(CoroutineOwner owner, boolean unused, Continuation completion) {
        ChainedContinuation frame;
        if (completion instanceof ChainedContinuation && (((ChainedContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            frame = (ChainedContinuation) completion;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new ChainedContinuation(owner, (SuspendContinuation) completion);
        }
        switch (frame.label) {
            case 0:
                ResultKt.throwOnFailure(frame.result);
                frame.label = 1;
                owner.waiting = frame;
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            case 1:
                ResultKt.throwOnFailure(frame.result);
                owner.waiting = null;
                return frame.result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
