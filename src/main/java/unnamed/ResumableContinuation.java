/*
 * Wraps a continuation so that resuming it stores the result and hands this task to an executor;
 * the DispatchedTask base then runs it and takes the stored state through takeState. A Kotlin
 * failure result is stored as a FailedState carrying its exception, and any other result is stored
 * as it is.
 */
package unnamed;

import java.util.concurrent.Executor;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** Wraps a continuation so that resuming it runs the resume on an executor. */
public final class ResumableContinuation extends DispatchedTask implements Continuation<Object> {
    public final Executor executor;
    public final Continuation delegate;
    public final Object countOrElement;
    private Object state;

    public ResumableContinuation(Executor executor, Continuation delegate) {
        super(1);
        this.executor = executor;
        this.delegate = delegate;
        // Computed once from the delegate's context when the wrapper is made.
        this.countOrElement = CoroutineSupport.threadContextElements(delegate.getContext());
    }

    @Override
    public CoroutineContext getContext() {
        return delegate.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        // The state is set before execute, so it is in place when the executor runs the task.
        state = result instanceof Result.Failure ? new FailedState(((Result.Failure) result).exception) : result;
        executor.execute(this);
    }

    @Override
    public Continuation getContinuation() {
        return this;
    }

    @Override
    public Object takeState() {
        Object taken = state;
        // Cleared on taking, so the result is handed over once and this object no longer holds it.
        state = null;
        return taken;
    }
}
