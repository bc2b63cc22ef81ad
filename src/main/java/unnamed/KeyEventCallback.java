/*
 * Records one receiver's answer to a key event shared through a KeyEventBatch. Each answer lowers
 * the batch's pending count by one and ORs its handled flag into the batch's anyHandled.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventCallback {
    public final Object owner;
    public boolean handled;

    public KeyEventCallback(KeyEventBatch batch) {
        this.owner = batch;
        this.handled = false;
    }

    public void onHandled(boolean eventHandled) {
        // A second call fails through Errors.fail and returns without touching the batch, so each
        // receiver counts only once.
        if (this.handled) {
            Errors.fail("The onKeyEventHandledCallback should be called exactly once.");
            return;
        }
        this.handled = true;
        KeyEventBatch batch = (KeyEventBatch) this.owner;
        int i = batch.pendingCount - 1;
        batch.pendingCount = i;
        boolean anyHandled = batch.anyHandled | eventHandled;
        batch.anyHandled = anyHandled;
        // Once every receiver has answered and none handled it, send the event back
        if (i == 0 && !anyHandled) {
            ((KeyEventDispatcher) batch.dispatcher).redispatch((KeyEvent) batch.event);
        }
    }

    public KeyEventCallback(String owner, boolean handled) {
        this.owner = owner;
        this.handled = handled;
    }
}
