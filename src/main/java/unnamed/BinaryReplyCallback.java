package unnamed;

import java.nio.ByteBuffer;

/** Answers one platform message from the Dart side; a null reply is the empty answer. */
public interface BinaryReplyCallback {
    void reply(ByteBuffer reply);
}
