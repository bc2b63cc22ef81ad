package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** A flow that runs in its own context and passes its values through a channel. */
public abstract class BufferedFlowBase implements FlowSource {
    public final CoroutineContext context;
    public final int capacity;
    public final OverflowPolicy onBufferOverflow;

    public BufferedFlowBase(CoroutineContext context, int capacity, OverflowPolicy onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    /** Sends every value of the flow into collector. */
    public abstract Object collectTo(ChannelProducer collector, Continuation completion);

    @Override
    public Object collect(ValueCollector collector, SuspendContinuation completion) {
        return collectTo(new ChannelProducer(new ContextSwitchingCollector(collector, completion.getContext())), new ContextFrame(completion.getContext().plus(context), completion));
    }

    @Override
    public String toString() {
        return "BufferedFlow[context=" + context + ", capacity=" + capacity + ", onBufferOverflow=" + onBufferOverflow + "]";
    }
}
