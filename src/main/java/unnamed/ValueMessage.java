/*
 * Holds one preference value as a protobuf oneof: a case number from 1 to 8 that names the field,
 * and the boxed value for that field. The static setters, parse and copy all store through set, so
 * the case and the value change together. parse reads wire-format bytes tag by tag, and encode
 * writes back only the field the case names. The getters cast the stored value, so each one is
 * valid only when getValueCase returns its matching number.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** Value: oneof {1 bool, 2 float, 3 int32, 4 int64, 5 string, 6 StringSet, 7 double, 8 bytes}. */
public final class ValueMessage extends ProtoMessage {
    /**
     * 0 until a setter or parse stores a field; after that, 1 to 8, the field number that value
     * belongs to.
     */
    private int valueCase;
    private Object value;

    public static PreferenceProtoBuilder newBuilder() {
        return new PreferenceProtoBuilder(new ValueMessage());
    }

    /** The number of the field that is set, 0 when none is. */
    public int getValueCase() {
        return valueCase;
    }

    public boolean getBooleanValue() {
        return (Boolean) value;
    }

    public float getFloatValue() {
        return (Float) value;
    }

    public int getIntegerValue() {
        return (Integer) value;
    }

    public long getLongValue() {
        return (Long) value;
    }

    public String getStringValue() {
        return (String) value;
    }

    public StringSetMessage getStringSetValue() {
        return (StringSetMessage) value;
    }

    public double getDoubleValue() {
        return (Double) value;
    }

    public ByteSequence getBytesValue() {
        return (ByteSequence) value;
    }

    public static void setBooleanValue(ValueMessage message, boolean value) {
        message.set(1, value);
    }

    public static void setFloatValue(ValueMessage message, float value) {
        message.set(2, value);
    }

    public static void setIntegerValue(ValueMessage message, int value) {
        message.set(3, value);
    }

    public static void setLongValue(ValueMessage message, long value) {
        message.set(4, value);
    }

    public static void setStringValue(ValueMessage message, String value) {
        message.set(5, value);
    }

    public static void setStringSetValue(ValueMessage message, StringSetMessage value) {
        message.set(6, value);
    }

    public static void setDoubleValue(ValueMessage message, double value) {
        message.set(7, value);
    }

    public static void setBytesValue(ValueMessage message, ByteSequence value) {
        message.set(8, value);
    }

    /**
     * Replaces any earlier case and value together, so setting a second field drops the first, as
     * a oneof requires.
     */
    private void set(int valueCase, Object value) {
        this.valueCase = valueCase;
        this.value = value;
    }

    static ValueMessage parse(byte[] bytes) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(bytes);
        ValueMessage message = new ValueMessage();
        // readTag returns 0 at the end of input, which ends the loop. When fields appear more than
        // once, each later one overwrites the earlier through set, so the last one wins.
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            // The tag's low three bits are the wire type, and shifting them off leaves the field
            // number: tag 42 (field 5, length-delimited) gives 5.
            switch (tag >>> 3) {
                case 1: message.set(1, in.readBool()); break;
                case 2: message.set(2, in.readFloat()); break;
                case 3: message.set(3, in.readInt32()); break;
                case 4: message.set(4, in.readInt64()); break;
                case 5: message.set(5, in.readString()); break;
                // A string set is a nested message, so its length-delimited bytes are read whole
                // and then parsed on their own.
                case 6: message.set(6, StringSetMessage.parse(in.readByteArray())); break;
                case 7: message.set(7, in.readDouble()); break;
                case 8: message.set(8, ByteSequence.copyFrom(in.readByteArray())); break;
                // Unknown field numbers are skipped according to their wire type and leave the
                // case unchanged.
                default: in.skipField(tag);
            }
        }
        return message;
    }

    @Override
    void encode(CodedOutputStream out) throws IOException {
        // With case 0, nothing is written for this message.
        switch (valueCase) {
            case 1: out.writeBool(1, (Boolean) value); break;
            case 2: out.writeFloat(2, (Float) value); break;
            case 3: out.writeInt32(3, (Integer) value); break;
            case 4: out.writeInt64(4, (Long) value); break;
            case 5: out.writeString(5, (String) value); break;
            case 6: out.writeByteArray(6, ((StringSetMessage) value).toByteArray()); break;
            case 7: out.writeDouble(7, (Double) value); break;
            case 8: out.writeByteArray(8, ((ByteSequence) value).bytes); break;
            default: break;
        }
    }

    @Override
    ValueMessage copy() {
        ValueMessage copy = new ValueMessage();
        copy.set(valueCase, value);
        return copy;
    }
}
