/*
 * Checks that OrderedDataReader reads one 17-byte array first big-endian, then little-endian after
 * byteOrder is switched mid-stream, and that position grows by each read's width: 4 + 8 + 2 = 14,
 * then 16 after skipping 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.EOFException;
import java.nio.ByteOrder;
import org.junit.Test;

public class OrderedDataReaderTest {
    @Test
    public void readsBothByteOrdersAndCountsPosition() throws Exception {
        OrderedDataReader reader = new OrderedDataReader(new byte[] {1, 2, 3, 4, 1, 2, 3, 4, 5, 6, 7, 8, (byte) 0xFF, (byte) 0xFE, 0, 0, 0});
        assertEquals(0x01020304, reader.readInt());
        reader.byteOrder = ByteOrder.LITTLE_ENDIAN;
        assertEquals(0x0807060504030201L, reader.readLong());
        assertEquals((short) 0xFEFF, reader.readShort());
        assertEquals(14, reader.position);
        reader.skipFully(2);
        assertEquals(16, reader.position);
        // With one byte left at position 16, both a 4-byte read and a 5-byte skip end in
        // EOFException.
        assertThrows(EOFException.class, reader::readInt);
        assertThrows(EOFException.class, () -> reader.skipFully(5));
    }
}
