/*
 * Runs a suspend block once as a small state machine. State 0 checks the incoming result, moves to
 * 1 and calls the block with this object as its continuation. A later call in state 1 moves to 2
 * and returns the result. Any call after that fails as already completed.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendingInvoke extends RestrictedSuspendBase {

    public int state;

    public final SuspendBlock block;

    public SuspendingInvoke(SuspendBlock block, Continuation completion) {
        super(completion);

        this.block = block;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int state = this.state;
        if (state != 0) {
            if (state == 1) {
                this.state = 2;
                kotlin.ResultKt.throwOnFailure(result);
                return result;
            }
            Errors.fail("This coroutine had already completed");
            return null;
        }

        this.state = 1;
        kotlin.ResultKt.throwOnFailure(result);
        SuspendBlock block = this.block;
        // The block must take exactly one argument, the continuation passed below.
        CoroutineSupport.checkArity(1, block);
        return block.invoke(this);
    }
}
