// Bytes that are not valid UTF-8 where a message needs text: a MalformedMessageException.
package unnamed;

public class InvalidDataException extends MalformedMessageException {
    public InvalidDataException(String message) {
        super(message);
    }
}
