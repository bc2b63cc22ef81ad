/*
 * Fills an EngineComponents with a listener, two image streams, one media stream and an activity.
 * It then checks that ResourceReleaser.release runs each release action once, empties both stream
 * maps and clears the activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceReleaserTest {
    @Test
    public void releasesListenersStreamsAndActivity() {
        List<String> released = new ArrayList<>();
        EngineComponents engine = new EngineComponents();
        engine.listeners.add(() -> released.add("listener"));
        engine.imageStreams.streams.put(3, () -> released.add("image 3"));
        engine.imageStreams.streams.put(8, () -> released.add("image 8"));
        engine.mediaStreams.streams.put(1, () -> released.add("media 1"));
        engine.activityHolder.activity = new Activity();

        new ResourceReleaser(engine).release();

        // The expected order is the listener first, then image streams 3 and 8 as inserted, then
        // the media stream.
        assertEquals(List.of("listener", "image 3", "image 8", "media 1"), released);
        assertEquals(0, engine.imageStreams.streams.size() + engine.mediaStreams.streams.size());
        assertNull(engine.activityHolder.activity);
    }
}
