package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    /** A map that keeps the pairs' order; a later pair with the same key wins. */
    public static Map mapOf(KeyValuePair... pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (KeyValuePair pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
