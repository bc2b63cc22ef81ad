/*
 * Registers itself with LocationManager for one provider and forwards each update to its observer
 * until stop removes the registration.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/** Location updates from one provider for an observer, until stopped. */
public final class LocationRequestTask implements LocationListener {
    public final LocationManager manager;
    public final LocationObserver observer;

    public LocationRequestTask(LocationManager manager, LocationObserver observer) {
        this.manager = manager;
        this.observer = observer;
    }

    public void start(String provider) {
        // A minimum time of 0 and a minimum distance of 0 ask for every update, and the callbacks
        // arrive on the main looper.
        manager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
    }

    public void stop() {
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        observer.onLocation(location);
    }
}
