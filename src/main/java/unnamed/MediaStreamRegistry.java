package unnamed;

import android.util.SparseArray;

/** The engine's media streams by id. */
public final class MediaStreamRegistry {
    public final SparseArray<Releasable> streams = new SparseArray<>();
    public final StreamController controller = new StreamController(streams);
}
