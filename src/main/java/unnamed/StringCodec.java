package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** UTF-8 text in the buffers of the Flutter engine's channels. */
public final class StringCodec {
    /** A direct buffer holding the text, positioned at its end. */
    public static ByteBuffer encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        return buffer;
    }

    /** The text between the buffer's position and its limit. */
    public static String decode(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
