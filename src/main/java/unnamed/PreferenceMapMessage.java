/*
 * Holds the whole preferences file as an ordered map from key to ValueMessage and converts it to
 * and from protobuf wire form. parseFrom reads each field-1 entry, a length-delimited submessage
 * with the key in field 1 and the value in field 2, and encode writes the entries back the same
 * way in insertion order. newBuilder wraps a fresh instance, and copy gives a builder its own map
 * when a built message is written to again.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** PreferenceMap {1: map<string, Value>}, the whole preferences file. */
public final class PreferenceMapMessage extends ProtoMessage {
    private final LinkedHashMap<String, ValueMessage> preferences = new LinkedHashMap<>();

    public static PreferenceProtoBuilder newBuilder() {
        return new PreferenceProtoBuilder(new PreferenceMapMessage());
    }

    public Map<String, ValueMessage> getPreferences() {
        return preferences;
    }

    public static Map<String, ValueMessage> mutablePreferences(PreferenceMapMessage message) {
        return message.preferences;
    }

    public static PreferenceMapMessage parseFrom(InputStream input) throws IOException {
        try {
            CodedInputStream in = CodedInputStream.newInstance(input);
            PreferenceMapMessage message = new PreferenceMapMessage();
            // readTag returns 0 at the end of the input, which ends the loop.
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                // The field number is the tag without its low three wire-type bits: tag 10 gives
                // 10 >>> 3 = 1, field 1 with wire type 2.
                if (tag >>> 3 != 1) {
                    in.skipField(tag);
                    continue;
                }
                // A map entry is a message {1: key, 2: value}.
                CodedInputStream entry = CodedInputStream.newInstance(in.readByteArray());
                // An entry that lacks a key or value gets the protobuf defaults, an empty string
                // and an empty ValueMessage.
                String key = "";
                ValueMessage value = new ValueMessage();
                for (int field = entry.readTag(); field != 0; field = entry.readTag()) {
                    if (field >>> 3 == 1) {
                        key = entry.readString();
                    } else if (field >>> 3 == 2) {
                        value = ValueMessage.parse(entry.readByteArray());
                    } else {
                        entry.skipField(field);
                    }
                }
                // A later entry with a key already seen replaces the earlier value.
                message.preferences.put(key, value);
            }
            return message;
        } catch (InvalidProtocolBufferException e) {
            // Rethrown as ProtoParseException, an IOException, so callers handle bad bytes and
            // read errors through one type.
            throw new ProtoParseException(e.getMessage());
        }
    }

    @Override
    void encode(CodedOutputStream out) throws IOException {
        for (Map.Entry<String, ValueMessage> preference : preferences.entrySet()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream entry = CodedOutputStream.newInstance(bytes);
            entry.writeString(1, preference.getKey());
            entry.writeByteArray(2, preference.getValue().toByteArray());
            entry.flush();
            out.writeByteArray(1, bytes.toByteArray());
        }
    }

    @Override
    PreferenceMapMessage copy() {
        PreferenceMapMessage copy = new PreferenceMapMessage();
        // putAll gives the copy a separate map, but its ValueMessage objects are the same ones the
        // original holds.
        copy.preferences.putAll(preferences);
        return copy;
    }
}
