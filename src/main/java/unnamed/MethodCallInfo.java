package unnamed;

import java.util.Map;

/** One method call from the Dart side: its name and its arguments by key. */
public final class MethodCallInfo {
    public final String method;
    public final Map<String, Object> arguments;

    public MethodCallInfo(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public Object argument(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
