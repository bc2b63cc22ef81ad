package unnamed;

/** Told the Dart side's reply to a message sent to it. */
public interface ReplyListener {
    void onKeyEventResult(Object reply);
}
