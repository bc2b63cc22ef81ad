package unnamed;

/** Told when a Play services task fails. */
public interface FailureListener {
    void onLocationError(Exception exception);
}
