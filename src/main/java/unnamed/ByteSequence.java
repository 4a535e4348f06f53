/*
 * An immutable run of bytes (the raw bytes of a message or of its unknown fields). Equal when the
 * bytes are equal.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class ByteSequence {
    /**
     * copyFrom returns this shared instance whenever the length is zero.
     */
    public static final ByteSequence EMPTY = new ByteSequence(new byte[0]);

    private final byte[] bytes;

    private ByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    /** A sequence holding a copy of length bytes of data from offset. */
    public static ByteSequence copyFrom(byte[] data, int offset, int length) {
        // The range from offset to offset + length is checked against data.length; for example
        // offset 4 and length 3 over a 6-byte array ends at 7.
        CommonUtils.checkFromToIndex(offset, offset + length, data.length);
        // Copying keeps the sequence immutable even if the caller later changes data.
        return length == 0 ? EMPTY : new ByteSequence(Arrays.copyOfRange(data, offset, offset + length));
    }

    public static ByteSequence copyFrom(byte[] data) {
        return copyFrom(data, 0, data.length);
    }

    public static ByteSequence copyFromUtf8(String text) {
        return copyFrom(text.getBytes(StandardCharsets.UTF_8));
    }

    public int size() {
        return this.bytes.length;
    }

    public boolean isEmpty() {
        return this.bytes.length == 0;
    }

    public byte byteAt(int index) {
        CommonUtils.checkElementIndex(index, this.bytes.length);
        return this.bytes[index];
    }

    public byte[] toByteArray() {
        // Hands out a clone so that callers cannot change the held bytes.
        return this.bytes.clone();
    }

    public String toStringUtf8() {
        return new String(this.bytes, StandardCharsets.UTF_8);
    }

    /** This sequence followed by other. */
    public ByteSequence concat(ByteSequence other) {
        // When either side is empty the other instance is returned as is and nothing is copied.
        if (other.isEmpty()) {
            return this;
        }
        if (isEmpty()) {
            return other;
        }
        // Sizes the result for both parts (2 bytes plus 3 gives 5), copies this one's bytes first
        // and then appends other's after them.
        byte[] joined = Arrays.copyOf(this.bytes, this.bytes.length + other.bytes.length);
        System.arraycopy(other.bytes, 0, joined, this.bytes.length, other.bytes.length);
        return new ByteSequence(joined);
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(this.bytes);
    }

    /** Copies the bytes into target at offset. */
    void copyTo(byte[] target, int offset) {
        // The caller must leave room for size() bytes in target from offset.
        System.arraycopy(this.bytes, 0, target, offset, this.bytes.length);
    }

    @Override
    public boolean equals(Object other) {
        // Compares contents, so two separately copied sequences with the same bytes are equal and
        // hash alike.
        return other instanceof ByteSequence && Arrays.equals(((ByteSequence) other).bytes, this.bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ByteSequence[size=").append(this.bytes.length).append(" hex=");
        // Shows at most the first 32 bytes as two hex digits each; a 40-byte sequence prints 64
        // digits and then "...".
        for (int i = 0; i < this.bytes.length && i < 32; i++) {
            // Masking with 0xFF makes a negative byte print as two digits, e.g. "ff".
            builder.append(String.format("%02x", this.bytes[i] & 0xFF));
        }
        if (this.bytes.length > 32) {
            builder.append("...");
        }
        return builder.append(']').toString();
    }
}
