package io.flutter.embedding.engine;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's JNI bridge, which is native code that cannot run here. It
 * keeps each platform-message reply by its id, where the Dart side would receive it.
 */
public class FlutterJNI {
    public final Map<Integer, byte[]> replies = new HashMap<>();

    public void invokePlatformMessageResponseCallback(int responseId, ByteBuffer message, int position) {
        byte[] bytes = new byte[position];
        message.duplicate().position(0).get(bytes);
        replies.put(responseId, bytes);
    }

    public void invokePlatformMessageEmptyResponseCallback(int responseId) {
        replies.put(responseId, new byte[0]);
    }
}
