/*
 * Builds a message: build fails when a required field is missing, buildPartial does not check.
 */
package unnamed;

public abstract class MessageBuilder {
    public abstract AbstractLiteMessage buildPartial();

    public AbstractLiteMessage build() {
        AbstractLiteMessage message = buildPartial();
        if (!message.isInitialized()) {
            throw new IllegalStateException("Message was missing required fields.");
        }
        return message;
    }
}
