/*
 * A flow stage that runs an upstream FlowSource under an extra coroutine context. When capacity is
 * -3, collect tries to avoid the base class. It merges the contexts, collects directly if nothing
 * changed, or switches context in place when the interceptor matches. Every other case falls back
 * to the base class's collect.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ContextPreservingFlow extends BufferedFlowBase {

    public final FlowSource upstream;

    public ContextPreservingFlow(FlowSource upstream, CoroutineContext context, int capacity, OverflowPolicy onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        this.upstream = upstream;
    }

    @Override
    public final Object collectTo(ChannelProducer collector, Continuation completion) {
        // Upstream values are sent into the producer through a ChannelSendingCollector, and any
        // outcome other than suspension is reported as Unit.
        Object result = this.upstream.collect(new ChannelSendingCollector(collector), (SuspendContinuation) completion);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public final String toString() {
        return this.upstream + " -> " + super.toString();
    }

    @Override
    public final Object collect(ValueCollector collector, SuspendContinuation completion) {
        if (super.capacity == -3) {
            CoroutineContext collectContext = completion.getContext();
            CoroutineContext flowContext = super.context;
            CoroutineContext newContext;
            // Contexts holding copyable elements are merged element by element
            if (!(Boolean) flowContext.fold(Boolean.FALSE, new ContextFoldFunction(2))) {
                newContext = collectContext.plus(flowContext);
            } else {
                newContext = CoroutineSupport.combineContexts(collectContext, flowContext, false);
            }

            // The merged context equals the caller's, so upstream is collected straight into the
            // caller's collector with no switch.
            if (KotlinChecks.areEqual(newContext, collectContext)) {
                Object result = this.upstream.collect(collector, completion);
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            }

            // A matching interceptor means no dispatch is needed, so the upstream block runs
            // undispatched in the new context with that context's thread elements installed.
            if (KotlinChecks.areEqual(newContext.get(InterceptorKey.INSTANCE), collectContext.get(InterceptorKey.INSTANCE))) {
                CoroutineContext currentContext = completion.getContext();
                // A plain collector is wrapped so its emissions return to the caller's context,
                // while a ChannelSendingCollector is passed on unchanged.
                ValueCollector target = !(collector instanceof ChannelSendingCollector) ? new ContextSwitchingCollector(collector, currentContext) : collector;
                Object result = ScanFilterFactory.withContextUndispatched(newContext, target, CoroutineSupport.threadContextElements(newContext), new UpstreamCollectBlock(this, null, 2), completion);
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            }
        }

        // Reached when capacity is not -3 or when the interceptors differ.
        Object result = super.collect(collector, completion);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
