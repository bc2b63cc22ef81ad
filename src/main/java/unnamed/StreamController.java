package unnamed;

import android.util.SparseArray;

/** Disposes a registered stream: its entry is removed and the stream released. */
public final class StreamController {
    public final SparseArray<Releasable> streams;

    public StreamController(SparseArray<Releasable> streams) {
        this.streams = streams;
    }

    public void dispose(int key) {
        Releasable stream = streams.get(key);
        streams.remove(key);
        if (stream != null) {
            stream.release();
        }
    }
}
