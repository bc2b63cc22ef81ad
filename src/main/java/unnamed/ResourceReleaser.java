/*
 * Releases an engine's resources in a fixed order: every listener, then every image stream, then
 * every media stream, and finally the held activity reference.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashSet;

public final class ResourceReleaser implements Releasable {

    public final EngineComponents owner;

    public ResourceReleaser(EngineComponents owner) {
        this.owner = owner;
    }

    @Override
    public final void release() {
        EngineComponents owner = this.owner;
        for (Releasable listener : (HashSet<Releasable>) owner.listeners) {
            listener.release();
        }

        ImageStreamRegistry imageStreams = owner.imageStreams;
        SparseArray streams = imageStreams.streams;
        // Disposes entries by their first key until the registry is empty
        while (streams.size() > 0) {
            // dispose must remove the key from streams; otherwise keyAt(0) returns it again and
            // the loop never ends. SparseArray keeps its keys sorted, so streams are disposed in
            // ascending key order.
            int key = streams.keyAt(0);
            imageStreams.controller.dispose(key);
        }

        MediaStreamRegistry mediaStreams = owner.mediaStreams;
        SparseArray mediaEntries = mediaStreams.streams;
        // The same rule holds here: dispose must remove each media key.
        while (mediaEntries.size() > 0) {
            int key = mediaEntries.keyAt(0);
            mediaStreams.controller.dispose(key);
        }

        owner.activityHolder.activity = null;
    }
}
