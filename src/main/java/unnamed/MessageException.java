/*
 * An exception carrying a message and a numeric code that says which failure it reports.
 */
package unnamed;

public final class MessageException extends Exception {
    public final int code;

    public MessageException(String message, int code) {
        super(message);
        this.code = code;
    }
}
