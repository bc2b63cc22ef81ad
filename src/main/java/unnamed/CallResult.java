package unnamed;

/** The answer to one method call from the Dart side, or the sink of its event stream. */
public interface CallResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
