package unnamed;

/** Kotlin's error(): every internal failure of the app's code ends here. */
public final class Errors {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
