/*
 * A MessageBuilder subclass that adds nothing; its constructor only passes the message to the
 * superclass.
 */
package unnamed;

public final class PreferenceProtoBuilder extends MessageBuilder {
    public PreferenceProtoBuilder(ProtoMessage message) {
        super(message);
    }
}
