package unnamed;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A flow of the given values, emitted in order. When an emit suspends, its frame keeps the index
 * and the collector, and collecting goes on with the next value once the frame is resumed.
 */
public final class ValuesFlow implements FlowSource {
    public final List<?> values;

    public ValuesFlow(List<?> values) {
        this.values = values;
    }

    @Override
    public Object collect(ValueCollector collector, SuspendContinuation completion) {
        ContinuationWrapper frame;
        if (completion instanceof ContinuationWrapper && (((ContinuationWrapper) completion).state & Integer.MIN_VALUE) != 0) {
            frame = (ContinuationWrapper) completion;
            frame.state -= Integer.MIN_VALUE;
        } else {
            frame = new ContinuationWrapper(this, completion);
        }
        int index = 0;
        if (frame.state == 0) {
            frame.collector = collector;
        } else {
            ResultKt.throwOnFailure(frame.input);
            index = (Integer) frame.firstSaved + 1;
        }
        for (; index < values.size(); index++) {
            frame.firstSaved = index;
            frame.state = 1;
            if (frame.collector.emit(values.get(index), frame) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
        return Unit.INSTANCE;
    }
}
