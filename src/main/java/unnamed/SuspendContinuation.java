/*
 * Base for suspend-function frames built on Kotlin's ContinuationImpl, with or without a context
 * of their own.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** A suspend function's frame on Kotlin's own coroutine runtime. */
public abstract class SuspendContinuation extends ContinuationImpl {
    public SuspendContinuation(Continuation completion) {
        super(completion);
    }

    public SuspendContinuation(CoroutineContext context, Continuation completion) {
        // Kotlin's constructor takes the completion first and the context second.
        super(completion, context);
    }
}
