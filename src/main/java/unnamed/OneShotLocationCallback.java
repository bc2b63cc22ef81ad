/*
 * Completes one location request once, on whichever comes first: a location or an error. The
 * finished array is a shared one-element flag, so a later callback, from this object or from
 * another holding the same array, returns without effect. Either path removes the request from the
 * tracker's listeners, stops it and drops its key from pendingRequests before answering result.
 */
package unnamed;

import android.location.Location;

import java.util.concurrent.CopyOnWriteArrayList;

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
        boolean[] finished = this.finished;
        if (finished[0]) {
            return;
        }
        // Set before cleanup so the result is answered at most once through this flag.
        finished[0] = true;
        LocationPlugin plugin = this.plugin;
        CopyOnWriteArrayList listeners = plugin.tracker.listeners;
        LocationRequestTask request = this.request;
        listeners.remove(request);
        request.stop();
        plugin.pendingRequests.remove(this.requestKey);
        // Answers with the location turned into a map by RelayUtils.locationToMap.
        this.result.success(RelayUtils.locationToMap(location));
    }

    @Override
    public void onError(int code) {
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
        plugin.pendingRequests.remove(this.requestKey);
        // The error code and message both come from Codes, derived from code.
        String errorCode = Codes.errorCode(code);
        String errorMessage = Codes.errorMessage(code);
        this.result.error(errorCode, errorMessage, null);
    }
}
