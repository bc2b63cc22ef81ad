/*
 * Checks that a reply handler passes its bytes to the engine under its reply id only once, rejects
 * a second reply, and sends an empty array for a null reply.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import io.flutter.embedding.engine.FlutterJNI;
import java.nio.ByteBuffer;
import org.junit.Test;

public class FlutterReplyHandlerTest {
    @Test
    public void firstReplyReachesTheEngineAndASecondFails() {
        FlutterJNI jni = new FlutterJNI();
        FlutterReplyHandler handler = new FlutterReplyHandler(jni, 4);
        // Only the three bytes written before the position reach the engine, not the buffer's
        // eight-byte capacity.
        ByteBuffer buffer = ByteBuffer.allocateDirect(8).put(new byte[] {1, 2, 3});
        handler.reply(buffer);
        assertArrayEquals(new byte[] {1, 2, 3}, jni.replies.get(4));
        assertThrows(IllegalStateException.class, () -> handler.reply(null));

        new FlutterReplyHandler(jni, 5).reply(null);
        assertArrayEquals(new byte[0], jni.replies.get(5));
    }
}
