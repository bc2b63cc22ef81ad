package unnamed;

import kotlin.UninitializedPropertyAccessException;

/** The checks that Kotlin's compiler writes into the code it builds. */
public final class KotlinChecks {
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }
}
