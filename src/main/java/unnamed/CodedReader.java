/*
 * Reads the protocol buffer wire format from bytes: tags, varints, fixed-width values and
 * length-delimited fields, with nested messages read inside a length limit. Bytes that end in the
 * middle of a field give MalformedMessageException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class CodedReader {
    public static final int WIRETYPE_VARINT = 0;
    public static final int WIRETYPE_FIXED64 = 1;
    public static final int WIRETYPE_LENGTH_DELIMITED = 2;
    public static final int WIRETYPE_START_GROUP = 3;
    public static final int WIRETYPE_END_GROUP = 4;
    public static final int WIRETYPE_FIXED32 = 5;
    /**
     * Caps the nesting of groups and embedded messages; recursionDepth counts the current depth.
     */
    public static final int RECURSION_LIMIT = 100;

    private final byte[] buffer;
    private int pos;
    /**
     * End of the readable bytes; pushLimit narrows it to one embedded message and popLimit puts
     * the outer end back.
     */
    private int limit;
    /**
     * The tag readTag returned last, 0 at the end; checkLastTagWas uses it to confirm that a group
     * or message ended where it should.
     */
    private int lastTag;
    private int recursionDepth;

    private CodedReader(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.pos = offset;
        this.limit = offset + length;
    }

    public static CodedReader newInstance(byte[] data) {
        return newInstance(data, 0, data.length);
    }

    public static CodedReader newInstance(byte[] data, int offset, int length) {
        CommonUtils.checkFromToIndex(offset, offset + length, data.length);
        return new CodedReader(data, offset, length);
    }

    /** Reads the whole stream first; the reader then works on those bytes. */
    public static CodedReader newInstance(InputStream input) throws IOException {
        return newInstance(input.readAllBytes());
    }

    public static int tagFieldNumber(int tag) {
        // A tag is the field number shifted left by 3 with the wire type in the low 3 bits: field
        // 1 of wire type 2 is 10 (0x0A), and 10 >>> 3 = 1, 10 & 7 = 2.
        return tag >>> 3;
    }

    public static int tagWireType(int tag) {
        return tag & 7;
    }

    public static int makeTag(int fieldNumber, int wireType) {
        return (fieldNumber << 3) | wireType;
    }

    public boolean isAtEnd() {
        return this.pos == this.limit;
    }

    public int getLastTag() {
        return this.lastTag;
    }

    /** The next field's tag, or 0 at the end of the input (or of the current message). */
    public int readTag() throws IOException {
        // Returning 0 at the limit cannot be confused with a real tag, because a tag of field
        // number 0 is rejected below.
        if (isAtEnd()) {
            this.lastTag = 0;
            return 0;
        }
        int tag = readRawVarint32();
        // Field number 0 is invalid, so a tag byte such as 0x05 (field 0, wire type 5) fails here.
        if (tagFieldNumber(tag) == 0) {
            throw MalformedMessageException.invalidTag();
        }
        this.lastTag = tag;
        return tag;
    }

    public void checkLastTagWas(int value) throws MalformedMessageException {
        if (this.lastTag != value) {
            throw MalformedMessageException.invalidEndTag();
        }
    }

    /**
     * Skips the field whose tag was just read, copying the tag and its data to out so that the
     * field can be written back unchanged. Returns false for an end-group tag, which ends the
     * enclosing group or message.
     */
    public boolean skipField(int tag, CodedWriter out) throws IOException {
        switch (tagWireType(tag)) {
            case WIRETYPE_VARINT: {
                // Any varint is read as 64 bits and written back the same way, so nothing is lost
                // whatever its width.
                long value = readRawVarint64();
                out.writeUInt32NoTag(tag);
                out.writeUInt64NoTag(value);
                return true;
            }
            case WIRETYPE_FIXED64: {
                long value = readRawLittleEndian64();
                out.writeUInt32NoTag(tag);
                out.writeFixed64NoTag(value);
                return true;
            }
            case WIRETYPE_LENGTH_DELIMITED: {
                // The length prefix is written back as read, followed by exactly that many bytes.
                int length = readRawVarint32();
                byte[] data = readRawBytes(length);
                out.writeUInt32NoTag(tag);
                out.writeUInt32NoTag(length);
                out.writeRawBytes(data, 0, data.length);
                return true;
            }
            case WIRETYPE_START_GROUP: {
                // The start tag is copied first, then the group's fields. The end tag must carry
                // the same field number: a start tag of 27 (field 3, type 3) needs 28.
                out.writeUInt32NoTag(tag);
                skipGroup(out);
                int endTag = makeTag(tagFieldNumber(tag), WIRETYPE_END_GROUP);
                checkLastTagWas(endTag);
                out.writeUInt32NoTag(endTag);
                return true;
            }
            case WIRETYPE_END_GROUP:
                // The end-group tag is left for the caller to copy: skipGroup stops on it, and the
                // start-group case checks it and writes it.
                return false;
            case WIRETYPE_FIXED32: {
                int value = readRawLittleEndian32();
                out.writeUInt32NoTag(tag);
                out.writeFixed32NoTag(value);
                return true;
            }
            default:
                throw MalformedMessageException.invalidWireType();
        }
    }

    private void skipGroup(CodedWriter out) throws IOException {
        // The depth is raised before descending and lowered in finally, so it is restored even
        // when a nested read throws.
        if (++this.recursionDepth > RECURSION_LIMIT) {
            throw MalformedMessageException.recursionLimitExceeded();
        }
        try {
            while (true) {
                int tag = readTag();
                // Tag 0 means the input ran out before the end tag; lastTag is then 0 and the
                // caller's checkLastTagWas fails.
                if (tag == 0 || !skipField(tag, out)) {
                    return;
                }
            }
        } finally {
            this.recursionDepth--;
        }
    }

    /** Reads a length-delimited embedded message with parser, within its declared length. */
    public AbstractLiteMessage readMessage(MessageParser parser, ExtensionLookup extensions) throws IOException {
        int length = readRawVarint32();
        // Refuses to descend once the depth has reached RECURSION_LIMIT, before the limit is
        // narrowed.
        if (this.recursionDepth >= RECURSION_LIMIT) {
            throw MalformedMessageException.recursionLimitExceeded();
        }
        // While the limit is pushed, readTag returns 0 at the message's end, so the parser cannot
        // read into the following fields.
        int oldLimit = pushLimit(length);
        this.recursionDepth++;
        AbstractLiteMessage message = parser.parsePartialFrom(this, extensions);
        // The message must end by reaching its limit (last tag 0), not on an end-group tag.
        checkLastTagWas(0);
        this.recursionDepth--;
        // A parser that stops before its declared length is consumed counts as a truncated
        // message.
        if (!isAtEnd()) {
            throw MalformedMessageException.truncated();
        }
        // Restores the outer limit so that reading goes on with the enclosing message's fields.
        popLimit(oldLimit);
        return message;
    }

    public String readString() throws IOException {
        int length = readRawVarint32();
        byte[] data = readRawBytes(length);
        // The bytes are decoded as UTF-8.
        return new String(data, StandardCharsets.UTF_8);
    }

    public ByteSequence readBytes() throws IOException {
        int length = readRawVarint32();
        return ByteSequence.copyFrom(readRawBytes(length));
    }

    /** Narrows the readable bytes to the next length; returns the old limit for popLimit. */
    public int pushLimit(int length) throws MalformedMessageException {
        if (length < 0) {
            throw MalformedMessageException.negativeSize();
        }
        int newLimit = this.pos + length;
        // A sum below zero means pos + length overflowed int; a sum past limit runs beyond the
        // enclosing message: pos 10, limit 20 and length 15 give 25.
        if (newLimit > this.limit || newLimit < 0) {
            throw MalformedMessageException.truncated();
        }
        int oldLimit = this.limit;
        this.limit = newLimit;
        return oldLimit;
    }

    public void popLimit(int oldLimit) {
        this.limit = oldLimit;
    }

    public byte[] readRawBytes(int length) throws MalformedMessageException {
        if (length < 0) {
            throw MalformedMessageException.negativeSize();
        }
        // Comparing against the bytes left, rather than computing pos + length, keeps a huge
        // length from overflowing.
        if (length > this.limit - this.pos) {
            throw MalformedMessageException.truncated();
        }
        byte[] out = new byte[length];
        System.arraycopy(this.buffer, this.pos, out, 0, length);
        this.pos += length;
        return out;
    }

    private byte readRawByte() throws MalformedMessageException {
        if (this.pos >= this.limit) {
            throw MalformedMessageException.truncated();
        }
        return this.buffer[this.pos++];
    }

    public int readRawVarint32() throws MalformedMessageException {
        // Keeps the low 32 bits of the 64-bit varint.
        return (int) readRawVarint64();
    }

    public long readRawVarint64() throws MalformedMessageException {
        long result = 0;
        // Each byte gives 7 bits, lowest group first, and a set high bit means more bytes follow:
        // 0xAC 0x02 is 44 + (2 << 7) = 300. Shifts 0 to 63 allow at most 10 bytes.
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw MalformedMessageException.malformedVarint();
    }

    public int readRawLittleEndian32() throws MalformedMessageException {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // The first byte is the lowest, so 01 00 00 00 reads as 1; the 0xFF mask keeps a
            // negative byte from spreading sign bits.
            value |= (readRawByte() & 0xFF) << (8 * i);
        }
        return value;
    }

    public long readRawLittleEndian64() throws MalformedMessageException {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // The cast to long comes before the shift, because an int shifted by 32 or more would
            // not reach the high bytes.
            value |= (long) (readRawByte() & 0xFF) << (8 * i);
        }
        return value;
    }
}
