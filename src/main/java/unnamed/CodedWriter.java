package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** Writes encoded bytes to a stream through a buffer of a fixed size. */
public final class CodedWriter {
    private final OutputStream out;
    private final byte[] buffer;
    /** The number of bytes buffered and not yet written. */
    public int position;

    public CodedWriter(OutputStream out, int bufferSize) {
        this.out = out;
        this.buffer = new byte[bufferSize];
    }

    public void write(byte[] bytes) {
        int offset = 0;
        while (offset < bytes.length) {
            if (position == buffer.length) {
                flush();
            }
            int count = Math.min(buffer.length - position, bytes.length - offset);
            System.arraycopy(bytes, offset, buffer, position, count);
            position += count;
            offset += count;
        }
    }

    /** Writes out the buffered bytes; an IOException leaves unchanged, undeclared. */
    public void flush() {
        try {
            out.write(buffer, 0, position);
            position = 0;
        } catch (IOException e) {
            throw CodedWriter.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
