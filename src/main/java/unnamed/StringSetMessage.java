/*
 * Holds a list of strings as repeated protobuf field 1 and converts it to and from wire form.
 * parse adds each field-1 string in the order read and skips other fields, and encode writes each
 * string as its own field-1 entry. Order and duplicates are kept exactly as in the list.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.Collection;

/** StringSet {1: repeated string}. */
public final class StringSetMessage extends ProtoMessage {
    private final ProtoStringList strings = new ProtoStringList();

    public static PreferenceProtoBuilder newBuilder() {
        return new PreferenceProtoBuilder(new StringSetMessage());
    }

    public ProtoStringList getStrings() {
        return strings;
    }

    public static void addAllStrings(StringSetMessage message, Collection<String> strings) {
        message.strings.addAll(strings);
    }

    static StringSetMessage parse(byte[] bytes) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(bytes);
        StringSetMessage message = new StringSetMessage();
        // readTag returns 0 at the end of the bytes, which ends the loop.
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            // Field number from the tag: a string in field 1 has tag 10, and 10 >>> 3 = 1.
            if (tag >>> 3 == 1) {
                message.strings.add(in.readString());
            } else {
                in.skipField(tag);
            }
        }
        return message;
    }

    @Override
    void encode(CodedOutputStream out) throws IOException {
        for (String string : strings) {
            out.writeString(1, string);
        }
    }

    @Override
    StringSetMessage copy() {
        StringSetMessage copy = new StringSetMessage();
        // The strings are immutable, so copying the list is enough to make the copy independent.
        copy.strings.addAll(strings);
        return copy;
    }
}
