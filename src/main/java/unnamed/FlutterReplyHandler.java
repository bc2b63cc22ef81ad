/*
 * Sends the reply to one Flutter platform message back through FlutterJNI, keyed by replyId. The
 * AtomicBoolean lets only the first reply through and turns any later reply into Errors.fail.
 */
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FlutterReplyHandler implements BinaryReplyCallback {

    public final FlutterJNI flutterJni;

    public final int replyId;

    public final AtomicBoolean replied;

    public FlutterReplyHandler(FlutterJNI flutterJni, int replyId) {
        this.flutterJni = flutterJni;
        this.replyId = replyId;
        this.replied = new AtomicBoolean(false);
    }

    @Override
    public final void reply(ByteBuffer reply) {
        // getAndSet checks and marks in one atomic step, so two threads replying at once still
        // produce a single reply.
        if (!this.replied.getAndSet(true)) {
            int id = this.replyId;
            FlutterJNI jni = this.flutterJni;
            if (reply == null) {
                jni.invokePlatformMessageEmptyResponseCallback(id);
            } else {
                // The buffer's current position is passed as the reply size, so a buffer written
                // with 12 bytes and left at position 12 reports 12.
                jni.invokePlatformMessageResponseCallback(id, reply, reply.position());
            }
        } else {
            Errors.fail("Reply already submitted");
        }

    }
}
