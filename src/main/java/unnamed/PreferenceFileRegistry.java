package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** Absolute paths of the preferences files in use; one store per file at a time. */
public final class PreferenceFileRegistry {
    public static final Object LOCK = new Object();
    public static final Set<String> activeFiles = new LinkedHashSet<>();
}
