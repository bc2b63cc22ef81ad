package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The preferences of one store by key; a frozen store refuses changes. */
public final class PreferenceStore {
    private final Map<PreferenceKey, Object> preferences;
    private final boolean frozen;

    public PreferenceStore(boolean frozen) {
        this(new LinkedHashMap<>(), frozen);
    }

    public PreferenceStore(Map<PreferenceKey, Object> preferences, boolean frozen) {
        this.preferences = preferences;
        this.frozen = frozen;
    }

    public void checkMutable() {
        if (frozen) {
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
        }
    }

    /** Sets and byte arrays are copied, so the caller's later changes do not reach the store. */
    public void set(PreferenceKey key, Object value) {
        checkMutable();
        if (value instanceof Set) {
            value = CollectionUtils.toSet((Set<?>) value);
        } else if (value instanceof byte[]) {
            value = Arrays.copyOf((byte[]) value, ((byte[]) value).length);
        }
        preferences.put(key, value);
    }

    public Map<PreferenceKey, Object> asMap() {
        return Collections.unmodifiableMap(preferences);
    }
}
