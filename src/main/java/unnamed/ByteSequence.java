package unnamed;

import java.util.Arrays;

/** An immutable run of bytes, as a bytes field holds it. */
public final class ByteSequence {
    final byte[] bytes;

    private ByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteSequence copyFrom(byte[] source, int offset, int length) {
        return new ByteSequence(Arrays.copyOfRange(source, offset, offset + length));
    }

    static ByteSequence copyFrom(byte[] source) {
        return copyFrom(source, 0, source.length);
    }

    public int size() {
        return bytes.length;
    }

    /** Copies the first size bytes into the start of target. */
    public void copyTo(byte[] target, int size) {
        System.arraycopy(bytes, 0, target, 0, size);
    }
}
