/*
 * One resumable step that calls a suspend function with a stored argument. Label 0 invokes the
 * function, label 1 returns the result it was resumed with, and any later resume fails through
 * Errors.fail.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class SuspendingInvoker extends SuspendContinuation {
    public int label;
    public final Object argument;
    public final SuspendFunction function;

    public SuspendingInvoker(Continuation continuation, CoroutineContext context, SuspendFunction block, Object arg) {
        super(context, continuation);
        function = block;
        argument = arg;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (label) {
            case 0:
                // The label advances before throwOnFailure, so a first resume that carries a
                // failure still leaves the step past its start.
                label = 1;
                ResultKt.throwOnFailure(result);
                // Invoke the block as a two-argument suspend function
                SuspendFunction actualBlock = function;
                // The function gets the argument plus this continuation, so its arity must be 2.
                // If it suspends, its return value passes straight up, and the later resume
                // arrives in case 1.
                CoroutineSupport.checkArity(2, actualBlock);
                return actualBlock.invoke(argument, (Continuation) this);
            case 1:
                label = 2;
                ResultKt.throwOnFailure(result);
                return result;
            default:
                Errors.fail("This coroutine had already completed");
                return null;
        }
    }
}
