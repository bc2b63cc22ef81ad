/*
 * A collector that forwards each emitted value to a channel producer's send and returns what send
 * returns.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/** Collects a flow into a channel. */
public final class ChannelSendingCollector implements ValueCollector {
    public final ChannelProducer channel;

    public ChannelSendingCollector(ChannelProducer channel) {
        this.channel = channel;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return channel.send(value, continuation);
    }
}
