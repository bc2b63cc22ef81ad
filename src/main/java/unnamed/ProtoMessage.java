/*
 * Base of the preferences protobuf messages: subclasses write their fields in encode and supply
 * copy. toByteArray runs encode into an in-memory buffer, and serializedSize and writeTo both work
 * from those bytes.
 */
package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** A message of the preferences file's protobuf form; the wire encoding is protobuf's own. */
public abstract class ProtoMessage {
    abstract void encode(CodedOutputStream out) throws IOException;

    abstract ProtoMessage copy();

    public final byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            encode(out);
            // CodedOutputStream buffers its writes, so without this flush the returned array could
            // miss the last bytes.
            out.flush();
            return bytes.toByteArray();
        } catch (IOException impossible) {
            throw new IllegalStateException(impossible);
        }
    }

    /**
     * The argument is ignored; the size comes from encoding the whole message.
     */
    public final int serializedSize(Object unused) {
        return toByteArray().length;
    }

    public final void writeTo(CodedWriter writer) {
        writer.write(toByteArray());
    }
}
