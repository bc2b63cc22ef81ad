/*
 * A base for scheduler tasks that resume a continuation. run installs the continuation's thread
 * context and takes the state from the subclass. It then resumes the delegate with the value, the
 * cause held in a FailedState, or the Job's cancellation exception, and restores the thread
 * context afterwards. Subclasses supply the continuation and the state, and may override
 * extractException, unboxResult and onCancel.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class DispatchedTask extends SchedulerTask {

    /**
     * Only modes 1 and 2 make run check the Job before resuming.
     */
    public int resumeMode;

    public DispatchedTask(int resumeMode) {
        super(0L, false);
        this.resumeMode = resumeMode;
    }

    public abstract Continuation getContinuation();

    /**
     * Returns non-null only for a FailedState, whose cause becomes the failure passed to
     * resumeWith.
     */
    public Throwable extractException(Object state) {
        FailedState failed = state instanceof FailedState ? (FailedState)state : null;
        return failed != null ? failed.cause : null;
    }

    public Object unboxResult(Object state) {
        // By default the state is passed to resumeWith unchanged.
        return state;
    }

    public abstract Object takeState();

    public void onCancel(CancellationException cause) {
    }

    public final void handleFatalException(Throwable exception) {
        CoroutinesInternalFailure failure = new CoroutinesInternalFailure("Fatal exception in coroutines machinery for " + this + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers", exception);
        CoroutineExceptions.handle(this.getContinuation().getContext(), failure);
    }

    @Override
    public final void run() {
        try {
            // getContinuation must return a ResumableContinuation, or the cast throws and the
            // error reaches handleFatalException.
            ResumableContinuation continuation = (ResumableContinuation)this.getContinuation();
            Continuation delegate = continuation.delegate;
            Object element = continuation.countOrElement;
            CoroutineContext context = delegate.getContext();
            Object countOrElement = CoroutineSupport.updateThreadContext(context, element);
            MarkerSymbol noElements = CoroutineSupport.NO_THREAD_ELEMENTS;
            JobHandle job = null;
            // An undispatched-completion record is looked up only when thread context elements
            // were actually installed.
            UndispatchedCompletion undispatchedCompletion = countOrElement != noElements ? CoroutineSupport.updateUndispatchedCompletion(delegate, context, countOrElement) : null;

            try {
                CoroutineContext resumeContext = delegate.getContext();
                Object state = this.takeState();
                Throwable exception = this.extractException(state);
                if (exception == null) {
                    int mode = this.resumeMode;
                    // A successful state in mode 1 or 2 picks up the Job. A failed state skips
                    // this step, so its own exception takes precedence over cancellation.
                    if (mode == 1 || mode == 2) {
                        job = (JobHandle)resumeContext.get(JobKeys.JOB);
                    }
                }

                // An inactive Job turns the resume into a failure carrying the Job's cancellation
                // exception, and onCancel sees that cause first.
                if (job != null && !job.isActive()) {
                    CancellationException cause = job.getCancellationException();
                    this.onCancel(cause);
                    delegate.resumeWith(new Result.Failure(cause));
                } else if (exception != null) {
                    delegate.resumeWith(new Result.Failure(exception));
                } else {
                    delegate.resumeWith(this.unboxResult(state));
                }
            } catch (Throwable error) {
                // If resuming throws, the context is restored, unless the completion record says
                // not to, before the error reaches the outer catch.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    CoroutineSupport.restoreThreadContext(context, countOrElement);
                }

                throw error;
            }

            // Restoring is skipped when the undispatched completion reports that the context must
            // not be cleared here.
            if (undispatchedCompletion != null && !undispatchedCompletion.clearThreadContext()) {
                return;
            }

            CoroutineSupport.restoreThreadContext(context, countOrElement);
        } catch (Throwable error) {
            // Any throwable, including one from resumeWith, is wrapped in
            // CoroutinesInternalFailure and passed to CoroutineExceptions.handle with the
            // continuation's context.
            this.handleFatalException(error);
        }
    }
}
