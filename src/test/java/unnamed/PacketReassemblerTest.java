/*
 * Feeds PacketReassembler fragments laid out as id, index, count and then payload, and checks that
 * fragments are grouped per source, joined in index order, refused on bad headers and dropped once
 * too old.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PacketReassemblerTest {
    private final PacketReassembler reassembler = new PacketReassembler(2);

    @Test
    public void rebuildsFragmentsInIndexOrderPerSource() {
        // Index 1 of 2 arrives first and yields null. The fragment from b with the same id 7 does
        // not complete a, whose index 0 later returns 1, 2, 3, 4.
        assertNull(reassembler.reassemblePacket("a", new byte[] {7, 1, 2, 3, 4}));
        assertNull(reassembler.reassemblePacket("b", new byte[] {7, 0, 2, 9}));
        assertArrayEquals(new byte[] {1, 2, 3, 4}, reassembler.reassemblePacket("a", new byte[] {7, 0, 2, 1, 2}));
        assertArrayEquals(new byte[] {9, 8}, reassembler.reassemblePacket("b", new byte[] {7, 1, 2, 8}));
    }

    @Test
    public void singleFragmentPassesAndBadHeadersGiveNull() {
        assertArrayEquals(new byte[] {5, 6}, reassembler.reassemblePacket("a", new byte[] {1, 0, 1, 5, 6}));
        // Each of these headers is refused: no payload, a count of 0, and index 2 when the count
        // is 2.
        assertNull(reassembler.reassemblePacket("a", new byte[] {1, 0, 1}));
        assertNull(reassembler.reassemblePacket("a", new byte[] {1, 0, 0, 5}));
        assertNull(reassembler.reassemblePacket("a", new byte[] {1, 2, 2, 5}));
    }

    @Test
    public void dropsAssembliesOlderThanThirtySeconds() {
        reassembler.reassemblePacket("a", new byte[] {3, 0, 2, 1});
        // After 31 seconds on the Robolectric clock the held fragment is gone, so index 1 alone
        // yields null.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        assertNull(reassembler.reassemblePacket("a", new byte[] {3, 1, 2, 2}));
    }
}
