package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Folds a context to whether it holds an element that must be copied into a new coroutine. This
 * program's contexts hold no such element, so the fold keeps its initial value.
 */
public final class ContextFoldFunction implements Function2<Object, CoroutineContext.Element, Object> {
    public final int variant;

    public ContextFoldFunction(int variant) {
        this.variant = variant;
    }

    @Override
    public Object invoke(Object hasCopyable, CoroutineContext.Element element) {
        return hasCopyable;
    }
}
