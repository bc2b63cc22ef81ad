package unnamed;

import java.io.IOException;

/** A preferences file that cannot be read as one. */
public final class DataCorruptionException extends IOException {
    public DataCorruptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
