package unnamed;

import android.location.Location;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers its result exactly once. Whichever of onLocation or onError runs first sets finished[0],
 * and later calls return at once. Both paths unregister and stop the request and remove its
 * pending entry before replying.
 */
public final class OneShotLocationCallback implements LocationObserver, ErrorListener {
    public final LocationPlugin plugin;
    public final boolean[] finished;
    public final LocationRequestTask request;
    public final String requestKey;
    public final CallResult result;

    public OneShotLocationCallback(LocationPlugin plugin, boolean[] finished, LocationRequestTask request,
            String requestKey, CallResult result) {
        this.plugin = plugin;
        this.finished = finished;
        this.request = request;
        this.requestKey = requestKey;
        this.result = result;
    }

    @Override
    public void onLocation(Location location) {
        // The flag lives in the array passed in, so every holder of that array sees the request as
        // finished.
        boolean[] finished = this.finished;
        if (finished[0]) {
            return;
        }
        finished[0] = true;
        LocationPlugin plugin = this.plugin;
        CopyOnWriteArrayList listeners = plugin.tracker.listeners;
        LocationRequestTask request = this.request;
        listeners.remove(request);
        request.stop();
        ((HashMap) plugin.pendingRequests).remove(this.requestKey);
        HashMap hashMapLocationToMap = RelayUtils.locationToMap(location);
        this.result.success(hashMapLocationToMap);
    }

    @Override
    public void onError(int i) {
        boolean[] finished = this.finished;
        if (finished[0]) {
            return;
        }
        finished[0] = true;
        LocationPlugin plugin = this.plugin;
        CopyOnWriteArrayList listeners = plugin.tracker.listeners;
        LocationRequestTask request = this.request;
        listeners.remove(request);
        request.stop();
        ((HashMap) plugin.pendingRequests).remove(this.requestKey);
        // The error code and message both come from Codes, derived from i.
        String errorCode = Codes.errorCode(i);
        String errorMessage = Codes.errorMessage(i);
        this.result.error(errorCode, errorMessage, null);
    }
}
