/*
 * A suspend function object that, invoked with a collector and a continuation, collects the flow's
 * upstream into that collector.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/** Collects the flow's upstream into the collector it is invoked with. */
public final class UpstreamCollectBlock implements SuspendFunction {
    public final ContextPreservingFlow flow;
    public final Continuation completion;
    public final int arity;

    public UpstreamCollectBlock(ContextPreservingFlow flow, Continuation completion, int arity) {
        this.flow = flow;
        this.completion = completion;
        this.arity = arity;
    }

    @Override
    public Object invoke(Object collector, Object continuation) {
        // The arguments are cast, so the collector must be a ValueCollector and the continuation a
        // SuspendContinuation.
        return flow.upstream.collect((ValueCollector) collector, (SuspendContinuation) continuation);
    }
}
