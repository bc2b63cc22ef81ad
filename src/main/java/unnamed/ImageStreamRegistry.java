package unnamed;

import android.util.SparseArray;

/** The engine's image streams by id. */
public final class ImageStreamRegistry {
    public final SparseArray<Releasable> streams = new SparseArray<>();
    public final StreamController controller = new StreamController(streams);
}
