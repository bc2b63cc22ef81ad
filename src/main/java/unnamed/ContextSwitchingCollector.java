/*
 * Makes a collector that wraps its downstream collector's emit as a suspend function and runs it
 * undispatched in emitContext. Values therefore reach the downstream collector in the collector's
 * own context.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** Emits each value to the downstream collector back in the collector's own context. */
public final class ContextSwitchingCollector implements ValueCollector {
    public final ValueCollector downstream;
    public final CoroutineContext emitContext;

    public ContextSwitchingCollector(ValueCollector downstream, CoroutineContext emitContext) {
        this.downstream = downstream;
        this.emitContext = emitContext;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        SuspendFunction emit = (emitted, frame) -> downstream.emit(emitted, (Continuation) frame);
        // Runs in the current thread without dispatching, passing the context's thread elements
        // along with the value.
        return ScanFilterFactory.withContextUndispatched(emitContext, value,
                CoroutineSupport.threadContextElements(emitContext), emit, continuation);
    }
}
