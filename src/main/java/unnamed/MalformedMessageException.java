/*
 * Thrown when bytes are not a valid message: cut short, a bad tag or varint, a negative length,
 * nesting too deep, or a message missing required fields. unfinishedMessage is what had been
 * parsed when it was thrown, if anything.
 */
package unnamed;

import java.io.IOException;

public class MalformedMessageException extends IOException {
    public AbstractLiteMessage unfinishedMessage;

    public MalformedMessageException(String message) {
        super(message);
    }

    public static MalformedMessageException truncated() {
        return new MalformedMessageException("While parsing a protocol message, the input ended unexpectedly in the middle of a field."
                + "  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
    }

    public static MalformedMessageException negativeSize() {
        return new MalformedMessageException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
    }

    public static MalformedMessageException malformedVarint() {
        return new MalformedMessageException("CodedInputStream encountered a malformed varint.");
    }

    public static MalformedMessageException invalidTag() {
        return new MalformedMessageException("Protocol message contained an invalid tag (zero).");
    }

    public static MalformedMessageException invalidEndTag() {
        return new MalformedMessageException("Protocol message end-group tag did not match expected tag.");
    }

    public static MalformedMessageException invalidWireType() {
        return new MalformedMessageException("Protocol message tag had invalid wire type.");
    }

    public static MalformedMessageException recursionLimitExceeded() {
        return new MalformedMessageException("Protocol message had too many levels of nesting.");
    }

    public static MalformedMessageException missingRequiredFields() {
        return new MalformedMessageException("Message was missing required fields.");
    }
}
