/*
 * Rebuilds packets that arrive split into fragments, each starting with a three-byte header of
 * packet id, fragment index and fragment count. Fragments of multi-fragment packets are buffered
 * in entries under the key source:packetId until every slot is filled, then joined in index order.
 * reassemblePacket is synchronized, so calls from different threads take turns on the shared map.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PacketReassembler {
    public final HashMap<String, FragmentBuffer> entries;
    public static PacketReassembler instance;

    public PacketReassembler(int variant) {
        switch (variant) {
            case 1:
                this.entries = new HashMap<>();
                return;
            case 2:
                this.entries = new HashMap<>();
                return;
            default:
                this.entries = new HashMap<>();
                return;
        }
    }

    public synchronized byte[] reassemblePacket(String source, byte[] data) {
        // A fragment needs at least one payload byte after the header; anything shorter gives
        // null.
        if (data.length <= 3) return null;

        // Header: packet id, fragment index, fragment count
        int packetId = data[0] & 0xFF;
        int index = data[1] & 0xFF;
        int total = data[2] & 0xFF;

        // The index must lie in 0 to total-1, and a count of zero is rejected.
        if (total == 0 || index >= total) return null;

        int end = data.length;
        ScanFilterFactory.checkRangeEnd(end, data.length);

        byte[] fragment = Arrays.copyOfRange(data, 3, end);

        // A single-fragment packet is returned at once without touching the map.
        if (total == 1) {
            return fragment;
        }

        long currentTime = SystemClock.elapsedRealtime();

        // Cleanup expired entries
        Iterator<Map.Entry<String, FragmentBuffer>> iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            FragmentBuffer entry = iterator.next().getValue();
            // Every multi-fragment call drops buffers older than 30000 ms of elapsed realtime, so
            // incomplete packets do not pile up.
            if (currentTime - entry.createdAt > 30000) {
                iterator.remove();
            }
        }

        String key = source + ":" + packetId;

        FragmentBuffer assembly = entries.get(key);
        // A fragment whose count differs from the stored buffer starts a new buffer and discards
        // the fragments already held for that key.
        if (assembly == null || assembly.fragments.length != total) {
            assembly = new FragmentBuffer(new byte[total][], currentTime);
            entries.put(key, assembly);
        }

        // A repeated index overwrites the fragment stored earlier.
        assembly.fragments[index] = fragment;

        // Check if all fragments received
        for (byte[] piece : assembly.fragments) {
            if (piece == null) {
                return null;
            }
        }

        // Reassemble
        entries.remove(key);
        // The result grows by one copy per fragment; fragments of 5, 3 and 4 bytes give a 12-byte
        // packet.
        byte[] result = new byte[0];
        for (byte[] piece : assembly.fragments) {
            result = Arrays.copyOf(result, result.length + piece.length);
            System.arraycopy(piece, 0, result, result.length - piece.length, piece.length);
        }

        return result;
    }
}
