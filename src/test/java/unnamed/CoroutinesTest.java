/*
 * Checks the coroutine plumbing by driving continuations by hand. Finished results reach the
 * recorder continuation, which unwraps failures into their exceptions and queues everything in
 * results, so each test reads outcomes in order with poll. The tests cover invokers that run their
 * block once and pass on a late resume after suspending, resumes dispatched to an executor
 * (including cancellation and internal failures), a context-preserving flow over three paths, and
 * suspended frames that continue with the resumed value.
 */
package unnamed;

import static kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;

public class CoroutinesTest {
    /**
     * Bounded at eight entries; add throws IllegalStateException if a test queues more than that
     * without polling.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(8);
    private final List<Object> collected = new ArrayList<>();

    private Continuation<Object> recorder(CoroutineContext context) {
        return new Continuation<Object>() {
            public CoroutineContext getContext() {
                return context;
            }

            public void resumeWith(Object result) {
                // A Result.Failure is replaced by its exception, so tests can assertSame against
                // the thrown object.
                results.add(result instanceof Result.Failure ? ((Result.Failure) result).exception : result);
            }
        };
    }

    private final Continuation<Object> done = recorder(EmptyCoroutineContext.INSTANCE);

    @Test
    public void invokersRunTheirBlockOnceAndResumeAfterSuspending() {
        // Each invoker runs its block once on the first resume: the first records ran and returns
        // 42, and the second appends an exclamation mark to its argument hi.
        new SuspendingInvoke(frame -> collected.add("ran") ? 42 : 0, done).resumeWith(Unit.INSTANCE);
        new SuspendingInvoker(done, EmptyCoroutineContext.INSTANCE, (argument, frame) -> argument + "!", "hi").resumeWith(Unit.INSTANCE);
        assertEquals(List.of("ran"), collected);
        assertEquals(List.of(42, "hi!"), List.of(results.poll(), results.poll()));

        // These blocks return COROUTINE_SUSPENDED, so the first resume produces no result, and the
        // value of the next resume passes straight through to done.
        SuspendingInvoke suspending = new SuspendingInvoke(frame -> getCOROUTINE_SUSPENDED(), done);
        SuspendingInvoker invoker = new SuspendingInvoker(done, EmptyCoroutineContext.INSTANCE, (argument, frame) -> getCOROUTINE_SUSPENDED(), "x");
        for (Continuation<Object> frame : List.<Continuation<Object>>of(suspending, invoker)) {
            frame.resumeWith(Unit.INSTANCE);
            assertTrue(results.isEmpty());
            frame.resumeWith("late");
            assertEquals("late", results.poll());
        }
        // Once an invoker has finished, a further invokeSuspend is an error.
        assertThrows(IllegalStateException.class, () -> suspending.invokeSuspend("again"));
        assertThrows(IllegalStateException.class, () -> invoker.invokeSuspend("again"));
    }

    @Test
    public void dispatchedResumesRunOnTheExecutor() throws Exception {
        // The single worker thread is named dispatcher, which the recorded thread names check.
        ExecutorService executor = Executors.newSingleThreadExecutor(task -> new Thread(task, "dispatcher"));
        List<String> threads = new ArrayList<>();
        Continuation<Object> onThread = new Continuation<Object>() {
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            public void resumeWith(Object result) {
                threads.add(Thread.currentThread().getName());
                done.resumeWith(result);
            }
        };
        // Both a value and a failure are delivered on the executor's thread; poll waits up to five
        // seconds for that thread.
        new ResumableContinuation(executor, onThread).resumeWith(5);
        assertEquals(5, results.poll(5, TimeUnit.SECONDS));
        IllegalStateException failure = new IllegalStateException("no");
        new ResumableContinuation(executor, onThread).resumeWith(new Result.Failure(failure));
        assertSame(failure, results.poll(5, TimeUnit.SECONDS));
        assertEquals(List.of("dispatcher", "dispatcher"), threads);

        JobHandle job = new JobHandle();
        CancellationException cancelled = new CancellationException("cancelled");
        job.cancel(cancelled);
        // The job was cancelled first, so the resume delivers the cancellation exception instead
        // of 5.
        new ResumableContinuation(executor, recorder(job)).resumeWith(5);
        assertSame(cancelled, results.poll(5, TimeUnit.SECONDS));

        CoroutineExceptions.Handler handler = new CoroutineExceptions.Handler() {
            public void handleException(CoroutineContext context, Throwable exception) {
                results.add(exception);
            }
        };
        // This continuation throws while resuming. The exception reaches the handler in its
        // context, wrapped in CoroutinesInternalFailure with the original as its cause.
        new ResumableContinuation(executor, new Continuation<Object>() {
            public CoroutineContext getContext() {
                return handler;
            }

            public void resumeWith(Object result) {
                throw failure;
            }
        }).resumeWith(5);
        Throwable internal = (Throwable) results.poll(5, TimeUnit.SECONDS);
        assertTrue(internal instanceof CoroutinesInternalFailure && internal.getCause() == failure);
        executor.shutdown();
    }

    @Test
    public void contextPreservingFlowDeliversInOrderOnEveryPath() {
        // Each value reaches the collector in the collector's own context, else its context is recorded.
        ValueCollector collector = (value, frame) -> collected.add(frame.getContext().equals(done.getContext()) ? value : frame.getContext()) ? Unit.INSTANCE : null;
        FlowSource upstream = new ValuesFlow(List.of(1, 2, 3));
        // Three combinations of context and integer argument; each must still deliver 1, 2, 3 in
        // order and finish with Unit.
        for (Object[] path : new Object[][] {{EmptyCoroutineContext.INSTANCE, -3}, {new JobHandle(), -3}, {new JobHandle(), 64}}) {
            FlowSource flow = new ContextPreservingFlow(upstream, (CoroutineContext) path[0], (Integer) path[1], OverflowPolicy.SUSPEND);
            assertEquals(Unit.INSTANCE, flow.collect(collector, new ContextFrame(EmptyCoroutineContext.INSTANCE, done)));
        }
        // Nine values, three from each path, with none replaced by a context.
        assertEquals(List.of(1, 2, 3, 1, 2, 3, 1, 2, 3), collected);
    }

    @Test
    public void suspendedFramesGoOnWithTheResumedValue() {
        CoroutineOwner owner = new CoroutineOwner();
        // runStep suspends and leaves its continuation in owner.waiting, and resuming that
        // continuation passes value on to done.
        assertSame(getCOROUTINE_SUSPENDED(), CoroutineOwner.runStep(owner, false, new ContextFrame(EmptyCoroutineContext.INSTANCE, done)));
        owner.waiting.resumeWith("value");
        assertEquals("value", results.poll());

        List<Continuation> suspended = new ArrayList<>();
        ValueCollector slow = (value, frame) -> {
            collected.add(value);
            // Suspends only on 2 and keeps the frame. ValuesFlow's frame holds index 1 and the
            // collector, so the resume continues with 3.
            return value.equals(2) && suspended.add((Continuation) frame) ? getCOROUTINE_SUSPENDED() : Unit.INSTANCE;
        };
        new ValuesFlow(List.of(1, 2, 3)).collect(slow, new ContextFrame(EmptyCoroutineContext.INSTANCE, done));
        assertEquals(List.of(1, 2), collected);
        // Resuming the frame emits 3 and completes the flow, which resumes done with Unit.
        suspended.get(0).resumeWith(Unit.INSTANCE);
        assertEquals(List.of(1, 2, 3), collected);
        assertEquals(Unit.INSTANCE, results.poll());
    }
}
