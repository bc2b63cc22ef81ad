package unnamed;

import org.json.JSONObject;

public final class Utils {
    /** The JSON form of a value: maps become objects, collections arrays, others stay as they are. */
    public static Object wrapJson(Object value) {
        return JSONObject.wrap(value);
    }
}
