package unnamed;

/** A location call waiting for a Play services answer, and where that answer goes. */
public final class PendingRequest {
    public final Object result;

    public PendingRequest(CallResult result) {
        this.result = result;
    }
}
