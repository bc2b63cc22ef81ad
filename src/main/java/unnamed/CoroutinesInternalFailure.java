package unnamed;

/** A failure of the coroutine machinery itself, not of the code it runs. */
public final class CoroutinesInternalFailure extends Error {
    public CoroutinesInternalFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
