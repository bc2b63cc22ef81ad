package unnamed;

/** A finished Play services task: whether it succeeded, and its value. */
public final class TaskResult {
    public final boolean successful;
    public final Object value;

    public TaskResult(boolean successful, Object value) {
        this.successful = successful;
        this.value = value;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Object getValue() {
        return value;
    }
}
