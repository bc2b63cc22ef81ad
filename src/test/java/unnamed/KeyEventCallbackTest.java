/*
 * Checks the key event batch shared by several callbacks. The event is redispatched only after
 * every expected answer has arrived and none of them handled it, and each callback may answer only
 * once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyEventCallbackTest {
    private final List<KeyEvent> redispatched = new ArrayList<>();
    private final KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);

    @Test
    public void unhandledEventIsRedispatchedOnceAllAnswered() {
        // The batch expects two answers, so the first unhandled answer on its own redispatches
        // nothing.
        KeyEventBatch batch = new KeyEventBatch(redispatched::add, event, 2);
        KeyEventCallback first = new KeyEventCallback(batch);
        first.onHandled(false);
        assertEquals(0, redispatched.size());
        new KeyEventCallback(batch).onHandled(false);
        assertEquals(List.of(event), redispatched);
        // A callback that has already answered throws on a second answer.
        assertThrows(IllegalStateException.class, () -> first.onHandled(false));
    }

    @Test
    public void oneHandledAnswerPreventsRedispatch() {
        KeyEventBatch batch = new KeyEventBatch(redispatched::add, event, 2);
        new KeyEventCallback(batch).onHandled(true);
        new KeyEventCallback(batch).onHandled(false);
        assertEquals(0, redispatched.size());
    }
}
