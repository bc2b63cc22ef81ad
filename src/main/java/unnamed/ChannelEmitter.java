package unnamed;

import android.os.Handler;

import java.util.Map;

/**
 * The app's event stream to the Dart side. Events are posted to the main-looper handler and reach
 * the sink there; while nobody listens the sink is null and events are dropped.
 */
public final class ChannelEmitter {
    public final Handler handler;
    public CallResult sink;

    public ChannelEmitter(Handler handler) {
        this.handler = handler;
    }

    /**
     * Posts {"t", "e": "status", "state", "n", "msg"}. defaults is Kotlin's mask of arguments left
     * out: 4 means n = 0 and 8 means msg = null.
     */
    public static void emitStatus(ChannelEmitter emitter, String t, String state, int n, String msg, int defaults) {
        if ((defaults & 4) != 0) {
            n = 0;
        }
        if ((defaults & 8) != 0) {
            msg = null;
        }
        Map event = MapUtils.mapOf(new KeyValuePair("t", t), new KeyValuePair("e", "status"),
                new KeyValuePair("state", state), new KeyValuePair("n", n), new KeyValuePair("msg", msg));
        emitter.handler.post(new EmitRunnable(0, emitter, event));
    }
}
