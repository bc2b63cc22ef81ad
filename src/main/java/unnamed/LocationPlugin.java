package unnamed;

import java.util.HashMap;

/** The location plugin: its running requests, and the calls waiting for an answer by key. */
public final class LocationPlugin {
    public final LocationTracker tracker = new LocationTracker();
    public final HashMap<String, Object> pendingRequests = new HashMap<>();
}
