/*
 * Holds one shared empty byte array for the protobuf message code.
 */
package unnamed;

public final class ProtoInternal {
    public static final byte[] EMPTY_BYTES = new byte[0];
}
