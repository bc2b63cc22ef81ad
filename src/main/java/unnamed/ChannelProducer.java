package unnamed;

import kotlin.coroutines.Continuation;

/** The sending side of a flow's channel: each value sent is handed to the collector in order. */
public final class ChannelProducer {
    public final ValueCollector collector;

    public ChannelProducer(ValueCollector collector) {
        this.collector = collector;
    }

    public Object send(Object value, Continuation continuation) {
        return collector.emit(value, continuation);
    }
}
