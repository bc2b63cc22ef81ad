package unnamed;

import java.util.HashSet;

/** What an engine holds until it is released. */
public final class EngineComponents {
    public final HashSet<Releasable> listeners = new HashSet<>();
    public final ImageStreamRegistry imageStreams = new ImageStreamRegistry();
    public final MediaStreamRegistry mediaStreams = new MediaStreamRegistry();
    public final ActivityHolder activityHolder = new ActivityHolder();
}
