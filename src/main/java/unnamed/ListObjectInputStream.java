/*
 * Deserializes a list of strings and rejects any other class. resolveClass is consulted for each
 * class description in the stream, and it throws ClassNotFoundException unless the name is in the
 * allowed set.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Set;

/** Reads back a serialized list of strings, and refuses every other class. */
public final class ListObjectInputStream extends ObjectInputStream {
    /**
     * Names are matched exactly, including the String array form and the list type that
     * Arrays.asList returns.
     */
    private static final Set<String> ALLOWED = Set.of("java.util.ArrayList", "java.util.Arrays$ArrayList",
            "java.util.List", "java.lang.String", "[Ljava.lang.String;");

    public ListObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass description) throws IOException, ClassNotFoundException {
        if (!ALLOWED.contains(description.getName())) {
            throw new ClassNotFoundException("Unauthorized deserialization attempt", new IllegalArgumentException(description.getName()));
        }
        return super.resolveClass(description);
    }
}
