package unnamed;

import kotlin.coroutines.Continuation;

/** Takes the values of a flow, one emit at a time; an emit may suspend. */
public interface ValueCollector {
    Object emit(Object value, Continuation continuation);
}
