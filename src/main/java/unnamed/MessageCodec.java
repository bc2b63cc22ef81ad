package unnamed;

import java.nio.ByteBuffer;

/** Encodes the messages of a channel to the Dart side, and decodes its answers. */
public interface MessageCodec {
    ByteBuffer encodeMessage(Object message);

    Object decodeMessage(ByteBuffer message);
}
