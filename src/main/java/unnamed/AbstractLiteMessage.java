/*
 * A message that knows its serialized size and writes itself in the wire format; from those two
 * it gives its bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public abstract class AbstractLiteMessage {
    public abstract boolean isInitialized();

    public abstract int getSerializedSize();

    public abstract void writeTo(CodedWriter output);

    public abstract MessageBuilder newBuilderForType();

    public abstract MessageBuilder toBuilder();

    /**
     * Sizes the writer's buffer from the serialized size, kept between 1 and 4096 bytes: a 0-byte
     * message gets 1 and a 10000-byte one gets 4096.
     */
    public void writeTo(OutputStream out) throws IOException {
        CodedWriter writer = CodedWriter.newInstance(out, Math.max(1, Math.min(4096, getSerializedSize())));
        try {
            // An UncheckedIOException raised while writing is unwrapped, so callers get the
            // IOException this method declares.
            writeTo(writer);
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
        // Pushes whatever the writer still holds on to the stream; without it the tail of the
        // message could stay unwritten.
        writer.flush();
    }

    public byte[] toByteArray() {
        ByteStringOutput out = new ByteStringOutput();
        try {
            writeTo(out);
        } catch (IOException e) {
            throw new IllegalStateException("writing to a byte array failed", e);
        }
        byte[] bytes = out.toByteString().toByteArray();
        // A count that differs from getSerializedSize means the size computation and writeTo
        // disagree, and the call fails instead of returning those bytes.
        if (bytes.length != getSerializedSize()) {
            throw new IllegalStateException("serialized size " + getSerializedSize() + " but wrote " + bytes.length + " bytes");
        }
        return bytes;
    }

    public ByteSequence toByteSequence() {
        // Copies the array that toByteArray already made fresh.
        return ByteSequence.copyFrom(toByteArray());
    }
}
