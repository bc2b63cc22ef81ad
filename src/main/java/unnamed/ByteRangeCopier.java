/*
 * A single operation that copies length bytes of source starting at offset.
 */
package unnamed;

public interface ByteRangeCopier {
    byte[] copyRange(byte[] source, int offset, int length);
}
