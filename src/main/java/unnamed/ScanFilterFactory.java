package unnamed;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** Small helpers of Kotlin's libraries, as the app's code calls them. */
public final class ScanFilterFactory {
    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }

    /** Runs block with value in newContext on the caller's thread, without dispatching. */
    public static Object withContextUndispatched(CoroutineContext newContext, Object value, Object countOrElement,
            SuspendFunction block, Continuation continuation) {
        Object oldValue = CoroutineSupport.updateThreadContext(newContext, countOrElement);
        try {
            return block.invoke(value, new ContextFrame(newContext, continuation));
        } finally {
            CoroutineSupport.restoreThreadContext(newContext, oldValue);
        }
    }

    public static void checkRangeEnd(int end, int length) {
        if (end > length) {
            throw new IndexOutOfBoundsException("toIndex (" + end + ") is greater than size (" + length + ").");
        }
    }
}
