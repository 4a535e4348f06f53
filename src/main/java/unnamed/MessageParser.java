/*
 * Parses one kind of message from the wire format: kind 19 is MessageList, kind 20 EntryMessage.
 * parseFrom reads a whole byte array and refuses a message that misses required fields.
 */
package unnamed;

import java.io.IOException;

public final class MessageParser {
    public static final int KIND_MESSAGE_LIST = 19;
    public static final int KIND_ENTRY = 20;

    public final int kind;

    public MessageParser(int kind) {
        this.kind = kind;
    }

    /** Parses the fields up to the end of the reader's current limit; required fields are not checked. */
    public AbstractLiteMessage parsePartialFrom(CodedReader input, ExtensionLookup extensions) throws IOException {
        switch (this.kind) {
            case KIND_MESSAGE_LIST:
                return new MessageList(input, extensions);
            case KIND_ENTRY:
                return new EntryMessage(input, extensions);
            default:
                throw new IllegalStateException("unknown message kind " + this.kind);
        }
    }

    public AbstractLiteMessage parseFrom(byte[] data) throws MalformedMessageException {
        return parseFrom(CodedReader.newInstance(data), ExtensionLookup.EMPTY);
    }

    public AbstractLiteMessage parseFrom(CodedReader input, ExtensionLookup extensions) throws MalformedMessageException {
        AbstractLiteMessage message;
        try {
            message = parsePartialFrom(input, extensions);
            input.checkLastTagWas(0);
        } catch (MalformedMessageException e) {
            throw e;
        } catch (IOException e) {
            throw new MalformedMessageException(e.getMessage());
        }
        if (!message.isInitialized()) {
            MalformedMessageException e = MalformedMessageException.missingRequiredFields();
            e.unfinishedMessage = message;
            throw e;
        }
        return message;
    }
}
