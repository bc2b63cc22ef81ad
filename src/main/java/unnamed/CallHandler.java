/*
 * A single entry point that answers one method call through its result.
 */
package unnamed;

public interface CallHandler {
    void handleMethodCall(MethodCallInfo call, CallResult result);
}
