/*
 * Holds a job's cancellation cause in a volatile field, registered under the JOB key: null means
 * active, and cancel stores the cause that getCancellationException returns.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.AbstractCoroutineContextElement;

/** A coroutine's job in its context: active until cancelled. */
public class JobHandle extends AbstractCoroutineContextElement {
    private volatile CancellationException cancellation;

    public JobHandle() {
        super(JobKeys.JOB);
    }

    public boolean isActive() {
        return cancellation == null;
    }

    /**
     * A later cancel overwrites the earlier cause, and cancel(null) makes the job active again.
     */
    public void cancel(CancellationException cause) {
        cancellation = cause;
    }

    public CancellationException getCancellationException() {
        CancellationException cause = cancellation;
        // Asking an active job for its cause throws IllegalStateException through Errors.fail.
        if (cause == null) {
            Errors.fail("Job is still active: " + this);
        }
        return cause;
    }
}
