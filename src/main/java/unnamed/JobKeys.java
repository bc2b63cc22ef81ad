/*
 * Holds the context key under which JobHandle registers itself.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class JobKeys {
    public static final CoroutineContext.Key<JobHandle> JOB = new CoroutineContext.Key<JobHandle>() {
    };
}
