package unnamed;

import java.io.File;

/** Produces the file that a preferences store lives in. */
public interface FileSource {
    File getFile();
}
