/*
 * Receives each location that LocationRequestTask reports.
 */
package unnamed;

import android.location.Location;

public interface LocationObserver {
    void onLocation(Location location);
}
