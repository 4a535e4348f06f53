/*
 * One item of a MessageList: a required key (field 1) and an optional value (field 2), both
 * strings, plus the bytes of fields it does not know. isInitialized is false without a key.
 */
package unnamed;

import java.io.IOException;

public final class EntryMessage extends LiteMessage {
    /**
     * One parser shared by all instances; it is tagged with the entry kind.
     */
    public static final MessageParser PARSER = new MessageParser(MessageParser.KIND_ENTRY);

    private final String key;
    private final String value;
    public final ByteSequence unknownFields;
    /**
     * -1 means not yet computed. The fields never change after construction, so the size is worked
     * out once and then reused.
     */
    private int memoizedSerializedSize = -1;

    /** An entry with the key and value; null leaves the field unset. */
    public EntryMessage(String key, String value) {
        // A message built in code starts with no unknown fields.
        this(key, value, ByteSequence.EMPTY);
    }

    private EntryMessage(String key, String value, ByteSequence unknownFields) {
        this.key = key;
        this.value = value;
        this.unknownFields = unknownFields;
    }

    /**
     * Reads tags until tag 0 (end of input) or until skipField returns false. Fields it does not
     * know are copied to unknownWriter, so writeTo can emit them again.
     */
    EntryMessage(CodedReader input, ExtensionLookup extensions) throws IOException {
        String key = null;
        String value = null;
        ByteStringOutput unknown = new ByteStringOutput();
        CodedWriter unknownWriter = CodedWriter.newInstance(unknown, 64);
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            // Protobuf tags are field number << 3 | wire type, so 10 is field 1 length-delimited
            // (1 << 3 | 2) and 18 is field 2 (2 << 3 | 2).
            if (tag == 10) {
                // If the key appears twice, the later value replaces the earlier one.
                key = input.readString();
            } else if (tag == 18) {
                value = input.readString();
            } else if (!input.skipField(tag, unknownWriter)) {
                break;
            }
        }
        // Flushing is needed before toByteString, or bytes still buffered in the writer would be
        // lost from unknownFields.
        unknownWriter.flush();
        this.key = key;
        this.value = value;
        this.unknownFields = unknown.toByteString();
    }

    public boolean hasKey() {
        return this.key != null;
    }

    public String getKey() {
        // An unset key reads as "", so only hasKey tells an unset key from an empty one.
        return this.key == null ? "" : this.key;
    }

    public boolean hasValue() {
        return this.value != null;
    }

    public String getValue() {
        return this.value == null ? "" : this.value;
    }

    @Override
    public boolean isInitialized() {
        return hasKey();
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.key != null) {
            size += CodedWriter.computeStringSize(1, this.key);
        }
        if (this.value != null) {
            size += CodedWriter.computeStringSize(2, this.value);
        }
        // Unknown fields count as their raw byte length, matching the writeRaw call in writeTo.
        size += this.unknownFields.size();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedWriter output) {
        // Only set fields are written, key before value, and the unknown bytes go last.
        if (this.key != null) {
            output.writeString(1, this.key);
        }
        if (this.value != null) {
            output.writeString(2, this.value);
        }
        output.writeRaw(this.unknownFields);
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.key = this.key;
        builder.value = this.value;
        // The builder starts with this message's unknown bytes, so a message rebuilt from it keeps
        // them.
        builder.unknownFields = this.unknownFields;
        return builder;
    }

    @Override
    public String toString() {
        return "EntryMessage(key=" + this.key + ", value=" + this.value + ")";
    }

    public static final class Builder extends MessageBuilder {
        public String key;
        public String value;
        public ByteSequence unknownFields = ByteSequence.EMPTY;

        @Override
        public EntryMessage buildPartial() {
            return new EntryMessage(this.key, this.value, this.unknownFields);
        }

        @Override
        public EntryMessage build() {
            return (EntryMessage) super.build();
        }
    }
}
