package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CollectionUtils {
    /** Kotlin's toSet(): an unmodifiable set in the iteration order of the elements. */
    public static <T> Set<T> toSet(Iterable<T> elements) {
        Set<T> set = new LinkedHashSet<>();
        for (T element : elements) {
            set.add(element);
        }
        return Collections.unmodifiableSet(set);
    }
}
