/*
 * Holds the resume state for one suspended call into CoroutineOwner.runStep. invokeSuspend stores
 * the result, sets the top bit of label and calls runStep again with the owner, false and this
 * object.
 */
package unnamed;

import java.io.Serializable;

public final class ChainedContinuation extends SuspendContinuation {

    public boolean hasException;

    public Object value;

    public StateHolder continuation;

    public Serializable s;

    public int counter;

    public Object result;

    public int label;

    public final CoroutineOwner owner;

    public ChainedContinuation(CoroutineOwner owner, SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CoroutineOwner.runStep(this.owner, false, this);
    }
}
