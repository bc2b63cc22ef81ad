package unnamed;

/** A completion that took over restoring the thread context of an undispatched coroutine. */
public interface UndispatchedCompletion {
    /** Whether the thread context is still to be restored by the caller. */
    boolean clearThreadContext();
}
