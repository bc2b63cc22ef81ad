package unnamed;

import java.io.Closeable;

/**
 * Closeable base for stores built on TaskDispatcher.
 */
public abstract class DataStoreBase extends TaskDispatcher implements Closeable, AutoCloseable {

    // Touches the base class key so it is initialised together with this class
    static {
        TaskDispatcher.KEY.getClass();
    }
}
