/*
 * Base of the generated-style messages: two messages of the same class are equal when their
 * serialized bytes are equal.
 */
package unnamed;

public abstract class LiteMessage extends AbstractLiteMessage {
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other != null && other.getClass() == getClass()
                && ((LiteMessage) other).toByteSequence().equals(toByteSequence());
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + toByteSequence().hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + getSerializedSize() + " bytes)";
    }
}
