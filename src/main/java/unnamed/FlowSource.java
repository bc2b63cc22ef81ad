package unnamed;

/** A cold flow: collecting it emits its values to the collector. */
public interface FlowSource {
    Object collect(ValueCollector collector, SuspendContinuation completion);
}
