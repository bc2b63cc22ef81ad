package unnamed;

import android.location.Location;

/** Given the location that Play services answers with. */
public interface LocationReceiver {
    void onLocation(Location location);
}
