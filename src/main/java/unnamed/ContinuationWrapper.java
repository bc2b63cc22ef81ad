/*
 * Holds the suspended state of a FlowSource.collect call. invokeSuspend stores the resumed result
 * in input, sets the sign bit of state, and calls collect again with itself and a null collector.
 */
package unnamed;

public final class ContinuationWrapper extends SuspendContinuation {
    public Object firstSaved;
    public Object secondSaved;
    public ValueCollector collector;
    public final FlowSource owner;

    public ContinuationWrapper(FlowSource source, SuspendContinuation cont) {
        super(cont);
        owner = source;
    }

    public Object input;
    public int state;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.state |= Integer.MIN_VALUE;
        return owner.collect((ValueCollector) null, this);
    }
}
