package unnamed;

import java.util.Collections;
import java.util.List;

/** Small collection helpers of the Kotlin standard library, as the app's code calls them. */
public final class ScanFilterFactory {
    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }

    public static void checkRangeEnd(int end, int length) {
        if (end > length) {
            throw new IndexOutOfBoundsException("toIndex (" + end + ") is greater than size (" + length + ").");
        }
    }
}
