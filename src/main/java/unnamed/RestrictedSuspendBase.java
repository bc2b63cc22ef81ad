package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

/** The frame of a restricted suspend function, one that runs in the empty context only. */
public abstract class RestrictedSuspendBase extends RestrictedContinuationImpl {
    public RestrictedSuspendBase(Continuation completion) {
        super(completion);
    }
}
