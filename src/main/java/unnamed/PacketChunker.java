package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class PacketChunker {
    /**
     * Splits data into chunks of [id, index, count] followed by at most size payload bytes, the
     * header that PacketReassembler reads. An empty packet still gives one chunk.
     */
    public static ArrayList<byte[]> split(byte[] data, int id, int size) {
        int count = Math.max(1, (data.length + size - 1) / size);
        ArrayList<byte[]> chunks = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            int from = index * size;
            int to = Math.min(data.length, from + size);
            byte[] chunk = new byte[3 + to - from];
            chunk[0] = (byte) id;
            chunk[1] = (byte) index;
            chunk[2] = (byte) count;
            System.arraycopy(data, from, chunk, 3, to - from);
            chunks.add(chunk);
        }
        return chunks;
    }
}
