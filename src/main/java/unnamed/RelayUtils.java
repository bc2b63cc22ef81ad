/*
 * Converts an Android Location into the key-value map that the Dart side reads.
 */
package unnamed;

import android.location.Location;

import java.util.HashMap;

public final class RelayUtils {
    /** A location as the Dart side reads it; null stays null. */
    public static HashMap locationToMap(Location location) {
        if (location == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("latitude", location.getLatitude());
        map.put("longitude", location.getLongitude());
        // getTime is milliseconds since the epoch, stored as a long.
        map.put("timestamp", location.getTime());
        map.put("altitude", location.getAltitude());
        // Accuracy, bearing and speed are floats, widened so that every value but the timestamp is
        // a double.
        map.put("accuracy", (double) location.getAccuracy());
        map.put("heading", (double) location.getBearing());
        map.put("speed", (double) location.getSpeed());
        return map;
    }
}
