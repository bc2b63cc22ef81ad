package unnamed;

import android.view.KeyEvent;

/** One key event handed to every responder, and how many of them have still to answer. */
public final class KeyEventBatch {
    public final Object dispatcher;
    public final Object event;
    public int pendingCount;
    public boolean anyHandled;

    public KeyEventBatch(KeyEventDispatcher dispatcher, KeyEvent event, int responderCount) {
        this.dispatcher = dispatcher;
        this.event = event;
        this.pendingCount = responderCount;
    }
}
