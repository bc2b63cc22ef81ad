package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

/** Where the failures of coroutines go: the context's handler, else the thread's. */
public final class CoroutineExceptions {
    /** A context element that takes the failures of coroutines in its context. */
    public abstract static class Handler extends AbstractCoroutineContextElement {
        public static final CoroutineContext.Key<Handler> KEY = new CoroutineContext.Key<Handler>() {
        };

        protected Handler() {
            super(KEY);
        }

        public abstract void handleException(CoroutineContext context, Throwable exception);
    }

    public static void handle(CoroutineContext context, Throwable exception) {
        Handler handler = context.get(Handler.KEY);
        if (handler != null) {
            handler.handleException(context, exception);
        } else {
            Thread thread = Thread.currentThread();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
        }
    }
}
