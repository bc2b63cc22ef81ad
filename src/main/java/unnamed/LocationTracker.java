package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** The location requests that are running. */
public final class LocationTracker {
    public final CopyOnWriteArrayList<LocationRequestTask> listeners = new CopyOnWriteArrayList<>();
}
