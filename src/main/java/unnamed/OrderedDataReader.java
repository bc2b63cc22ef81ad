/*
 * Reads primitive values from a wrapped stream in a selectable byte order, counting consumed bytes
 * in position. Multi-byte integers, and the floats and doubles built on them, are read byte by
 * byte and assembled according to byteOrder, which starts as big-endian. Chars, UTF strings and
 * booleans go straight to DataInputStream, which always reads them big-endian. mark, reset and
 * skipBytes throw, readLine only logs and returns null, and skipFully is the way to skip input.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class OrderedDataReader extends InputStream implements DataInput {
    /**
     * Scratch space for skipFully, created at 8192 bytes only the first time the underlying skip
     * makes no progress.
     */
    public byte[] buffer;
    public final DataInputStream stream;
    /**
     * Bytes consumed since construction; each read method adds its fixed width, mostly before it
     * reads.
     */
    public int position;
    public ByteOrder byteOrder;
    /**
     * Total input size when known, otherwise -1.
     */
    public int length;

    public OrderedDataReader(InputStream in) {
        this(in, 0);
    }

    public OrderedDataReader(InputStream in, int _arg) {
        ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;
        this.stream = new DataInputStream(in);
        this.stream.mark(0);
        this.position = 0;
        this.byteOrder = byteOrder;
        // Wrapping another reader of this class inherits its length; any other stream starts with
        // an unknown length of -1.
        this.length = in instanceof OrderedDataReader ? ((OrderedDataReader) in).length : -1;
    }

    public OrderedDataReader(byte[] bArr) {
        this(new ByteArrayInputStream(bArr), 0);
        // Replaces the -1 set by the delegated constructor, since the array's size is the whole
        // input.
        this.length = bArr.length;
    }

    /**
     * Skips exactly byteCount bytes or throws EOFException; position moves only after the full
     * count has been skipped.
     */
    public final void skipFully(int byteCount) throws IOException {
        int skipped = 0;
        while (skipped < byteCount) {
            int remaining = byteCount - skipped;
            int skip = (int) this.stream.skip(remaining);
            // InputStream.skip may return 0 before end of stream, so the loop falls back to
            // reading at most 8192 bytes into the scratch buffer, where -1 means the input ended.
            // Example: skipping 10000 while skip keeps returning 0 reads 8192 bytes and then 1808.
            if (skip <= 0) {
                if (this.buffer == null) {
                    this.buffer = new byte[8192];
                }
                int min = Math.min(8192, remaining);
                skip = this.stream.read(this.buffer, 0, min);
                if (skip == -1) {
                    throw new EOFException("Reached EOF while skipping " + byteCount + " bytes.");
                }
            }
            skipped += skip;
        }
        this.position += skipped;
    }

    public final int available() throws IOException {
        return this.stream.available();
    }

    public final void mark(int i) {
        throw new UnsupportedOperationException("Mark is currently unsupported");
    }

    public final int read() throws IOException {
        this.position++;
        return this.stream.read();
    }

    public final boolean readBoolean() throws IOException {
        this.position++;
        return this.stream.readBoolean();
    }

    public final byte readByte() throws IOException {
        this.position++;
        int read = this.stream.read();
        // A negative value means end of stream; unlike read, this throws EOFException instead of
        // returning -1.
        if (read >= 0) {
            return (byte) read;
        }
        throw new EOFException();
    }

    public final char readChar() throws IOException {
        this.position += 2;
        return this.stream.readChar();
    }

    public final double readDouble() throws IOException {
        // Goes through readLong, so the double's bits follow byteOrder and position grows by 8.
        return Double.longBitsToDouble(readLong());
    }

    public final float readFloat() throws IOException {
        // Goes through readInt, so the float's bits follow byteOrder and position grows by 4.
        return Float.intBitsToFloat(readInt());
    }

    public final void readFully(byte[] bArr) throws IOException {
        this.position += bArr.length;
        this.stream.readFully(bArr);
    }

    public final int readInt() throws IOException {
        this.position += 4;
        InputStream inputStream = this.stream;
        int read = inputStream.read();
        int read2 = inputStream.read();
        int read3 = inputStream.read();
        int read4 = inputStream.read();
        // Each successful read is 0 to 255, so the OR is negative only if some read returned -1.
        // Example: bytes 01 02 03 04 give 0x01020304 big-endian and 0x04030201 little-endian.
        if (!((read | read2 | read3 | read4) < 0)) {
            ByteOrder byteOrder = this.byteOrder;
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                return (read4 << 24) + (read3 << 16) + (read2 << 8) + read;
            }
            if (byteOrder == ByteOrder.BIG_ENDIAN) {
                return (read << 24) + (read2 << 16) + (read3 << 8) + read4;
            }
            // Reached only when byteOrder is neither constant, for example null; if Errors.fail
            // returns, the result is 0.
            Errors.fail("Invalid byte order: " + this.byteOrder);
            return 0;
        }
        throw new EOFException();
    }

    public final String readLine() {
        Log.d("ExifInterface", "Currently unsupported");
        return null;
    }

    public final long readLong() throws IOException {
        this.position += 8;
        InputStream inputStream = this.stream;
        int read = inputStream.read();
        int read2 = inputStream.read();
        int read3 = inputStream.read();
        int read4 = inputStream.read();
        int read5 = inputStream.read();
        int read6 = inputStream.read();
        int read7 = inputStream.read();
        int read8 = inputStream.read();
        if (!((read | read2 | read3 | read4 | read5 | read6 | read7 | read8) < 0)) {
            ByteOrder byteOrder = this.byteOrder;
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                // Each byte is cast to long before shifting because an int shift takes its
                // distance modulo 32, which would corrupt shifts of 32 to 56.
                return (((((((((long) read8) << 56) + (((long) read7) << 48)) + (((long) read6) << 40)) + (((long) read5) << 32)) + (((long) read4) << 24)) + (((long) read3) << 16)) + (((long) read2) << 8)) + ((long) read);
            }
            if (byteOrder == ByteOrder.BIG_ENDIAN) {
                return (((((((((long) read) << 56) + (((long) read2) << 48)) + (((long) read3) << 40)) + (((long) read4) << 32)) + (((long) read5) << 24)) + (((long) read6) << 16)) + (((long) read7) << 8)) + ((long) read8);
            }
            Errors.fail("Invalid byte order: " + this.byteOrder);
            return 0;
        }
        throw new EOFException();
    }

    public final short readShort() throws IOException {
        this.position += 2;
        InputStream inputStream = this.stream;
        int read = inputStream.read();
        int read2 = inputStream.read();
        if ((read | read2) < 0) {
            throw new EOFException();
        }
        ByteOrder byteOrder = this.byteOrder;
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            // The cast keeps the low 16 bits, so bytes FF FE big-endian give 0xFFFE, which is -2.
            return (short) ((read2 << 8) + read);
        }
        if (byteOrder == ByteOrder.BIG_ENDIAN) {
            return (short) ((read << 8) + read2);
        }
        Errors.fail("Invalid byte order: " + this.byteOrder);
        return 0;
    }

    public final String readUTF() throws IOException {
        this.position += 2;
        return this.stream.readUTF();
    }

    public final int readUnsignedByte() throws IOException {
        this.position++;
        return this.stream.readUnsignedByte();
    }

    public final int readUnsignedShort() throws IOException {
        this.position += 2;
        InputStream inputStream = this.stream;
        int read = inputStream.read();
        int read2 = inputStream.read();
        if (!((read | read2) < 0)) {
            ByteOrder byteOrder = this.byteOrder;
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                // Without a short cast the value stays in 0 to 65535; bytes FF FE big-endian give
                // 65534.
                return (read2 << 8) + read;
            }
            if (byteOrder == ByteOrder.BIG_ENDIAN) {
                return (read << 8) + read2;
            }
            Errors.fail("Invalid byte order: " + this.byteOrder);
            return 0;
        }
        throw new EOFException();
    }

    public final void reset() {
        throw new UnsupportedOperationException("Reset is currently unsupported");
    }

    public final int skipBytes(int i) {
        throw new UnsupportedOperationException("skipBytes is currently unsupported");
    }

    public final void readFully(byte[] b, int off, int len) throws IOException {
        this.position += len;
        this.stream.readFully(b, off, len);
    }

    public final int read(byte[] b, int off, int len) throws IOException {
        // Position grows by the count the stream actually returned, not by len.
        int read = this.stream.read(b, off, len);
        this.position += read;
        return read;
    }
}
