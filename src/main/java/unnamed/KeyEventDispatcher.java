package unnamed;

import android.view.KeyEvent;

/** Sends a key event that no responder handled back to the view; the host's view implements it. */
public interface KeyEventDispatcher {
    void redispatch(KeyEvent event);
}
