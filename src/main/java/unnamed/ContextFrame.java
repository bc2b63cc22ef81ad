package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** A frame that runs what it is handed in another context and passes its result on unchanged. */
public final class ContextFrame extends SuspendContinuation {
    public ContextFrame(CoroutineContext context, Continuation completion) {
        super(context, completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
