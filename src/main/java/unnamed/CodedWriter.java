/*
 * Writes the protocol buffer wire format to an output stream through a buffer of the size given
 * to newInstance: tags, varints, fixed-width values, strings and embedded messages (length first,
 * from the message's getSerializedSize). flush pushes the buffered bytes to the stream; a stream
 * failure while the buffer empties during a write is thrown as UncheckedIOException.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class CodedWriter {
    private final OutputStream out;
    private final byte[] buffer;
    /**
     * Number of bytes waiting in buffer[0, position); drain and flush send exactly these bytes and
     * then set it back to 0.
     */
    private int position;

    private CodedWriter(OutputStream out, int bufferSize) {
        // Calling getClass on a null stream throws NullPointerException, so a null stream fails
        // here and not at the first drain.
        out.getClass();
        if (bufferSize < 1) {
            throw new IllegalArgumentException("bufferSize must be positive: " + bufferSize);
        }
        this.out = out;
        this.buffer = new byte[bufferSize];
    }

    public static CodedWriter newInstance(OutputStream out, int bufferSize) {
        return new CodedWriter(out, bufferSize);
    }

    public static CodedWriter newInstance(OutputStream out) {
        return new CodedWriter(out, 4096);
    }

    // ---- sizes ----

    public static int computeUInt32SizeNoTag(int value) {
        // Each varint byte holds 7 bits, so each mask tests whether any bit above the first 7, 14,
        // 21 or 28 is set; for example, 300 has bit 8 set, so it takes 2 bytes, and any negative
        // int takes 5.
        if ((value & (~0 << 7)) == 0) return 1;
        if ((value & (~0 << 14)) == 0) return 2;
        if ((value & (~0 << 21)) == 0) return 3;
        if ((value & (~0 << 28)) == 0) return 4;
        return 5;
    }

    public static int computeUInt64SizeNoTag(long value) {
        int size = 1;
        // Counts one byte for each 7-bit group; for example, 300 fails the test once, shifts to 2
        // and gives 2, and a negative long keeps its top bit until the tenth byte.
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    public static int computeTagSize(int fieldNumber) {
        // Sized with wire type 0; writeTag passes its real wire type to the same makeTag.
        return computeUInt32SizeNoTag(CodedReader.makeTag(fieldNumber, 0));
    }

    public static int computeLengthDelimitedSize(int length) {
        // Length prefix plus body; for example, a 200-byte body gives 2 + 200 = 202.
        return computeUInt32SizeNoTag(length) + length;
    }

    /** Tag, length and body of message as field fieldNumber. */
    public static int computeMessageSize(int fieldNumber, AbstractLiteMessage message) {
        return computeTagSize(fieldNumber) + computeLengthDelimitedSize(message.getSerializedSize());
    }

    public static int computeStringSize(int fieldNumber, String value) {
        // Counts UTF-8 bytes, not chars, so a non-ASCII string can be longer than value.length();
        // writeString encodes it again.
        return computeTagSize(fieldNumber) + computeLengthDelimitedSize(value.getBytes(StandardCharsets.UTF_8).length);
    }

    // ---- fields ----

    public void writeTag(int fieldNumber, int wireType) {
        writeUInt32NoTag(CodedReader.makeTag(fieldNumber, wireType));
    }

    public void writeMessage(int fieldNumber, AbstractLiteMessage message) {
        writeTag(fieldNumber, CodedReader.WIRETYPE_LENGTH_DELIMITED);
        // The prefix comes from getSerializedSize before writeTo runs, so writeTo must write
        // exactly that many bytes or a reader splits the fields wrongly.
        writeUInt32NoTag(message.getSerializedSize());
        message.writeTo(this);
    }

    public void writeString(int fieldNumber, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeTag(fieldNumber, CodedReader.WIRETYPE_LENGTH_DELIMITED);
        writeUInt32NoTag(bytes.length);
        writeRawBytes(bytes, 0, bytes.length);
    }

    /** The bytes as they are, with no tag or length. */
    public void writeRaw(ByteSequence bytes) {
        writeRawBytes(bytes.toByteArray(), 0, bytes.size());
    }

    // ---- raw values ----

    public void writeUInt32NoTag(int value) {
        // Masking to unsigned keeps the sign from spreading: -1 becomes 0xFFFFFFFF and is written
        // in 5 bytes, which matches computeUInt32SizeNoTag.
        writeUInt64NoTag(value & 0xFFFFFFFFL);
    }

    public void writeUInt64NoTag(long value) {
        // Low 7 bits go first, each with 0x80 to mark that more follow; for example, 300 is
        // written as 0xAC then 0x02, and the unsigned shift ends a negative long after 10 bytes.
        while ((value & ~0x7FL) != 0) {
            writeRawByte((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        writeRawByte((int) value);
    }

    public void writeFixed32NoTag(int value) {
        // Little-endian, lowest byte first: 0x01020304 is written as 04 03 02 01, and
        // writeRawByte's cast keeps only the low 8 bits of each shift.
        for (int i = 0; i < 4; i++) {
            writeRawByte(value >>> (8 * i));
        }
    }

    public void writeFixed64NoTag(long value) {
        for (int i = 0; i < 8; i++) {
            writeRawByte((int) (value >>> (8 * i)));
        }
    }

    public void writeRawByte(int value) {
        // The stream is written only when the buffer is full, so bytes stay in memory until a
        // later write fills it or flush is called.
        if (this.position == this.buffer.length) {
            drain();
        }
        this.buffer[this.position++] = (byte) value;
    }

    public void writeRawBytes(byte[] data, int offset, int length) {
        CommonUtils.checkFromToIndex(offset, offset + length, data.length);
        while (length > 0) {
            if (this.position == this.buffer.length) {
                drain();
            }
            // Copies as much as fits; for example, with a 4096 buffer at position 4000 and 500
            // bytes to write, it copies 96, drains, then copies 404.
            int chunk = Math.min(length, this.buffer.length - this.position);
            System.arraycopy(data, offset, this.buffer, this.position, chunk);
            this.position += chunk;
            offset += chunk;
            length -= chunk;
        }
    }

    private void drain() {
        try {
            // The write methods declare no IOException, so a stream failure is rethrown as
            // UncheckedIOException.
            this.out.write(this.buffer, 0, this.position);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.position = 0;
    }

    /** Writes the buffered bytes to the stream and flushes it. */
    public void flush() throws IOException {
        // Unlike drain, lets IOException through to the caller, writes nothing when the buffer is
        // empty, and flushes the stream in both cases.
        if (this.position > 0) {
            this.out.write(this.buffer, 0, this.position);
            this.position = 0;
        }
        this.out.flush();
    }
}
