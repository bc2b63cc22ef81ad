/*
 * Each kind of reply becomes one entry in values, with errors flattened into a single string, so
 * tests can compare whole sequences or just the last entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Plays the Dart side: records every answer and event it is given. */
public class RecordingResult implements CallResult {
    public final List<Object> values = new ArrayList<>();

    @Override
    public void success(Object result) {
        values.add(result);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        // Error details are dropped, so only the code and the message reach the string that tests
        // compare against.
        values.add("error " + errorCode + ": " + errorMessage);
    }

    @Override
    public void notImplemented() {
        values.add("notImplemented");
    }

    public Object last() {
        // Throws if nothing has been recorded yet.
        return values.get(values.size() - 1);
    }
}
