/*
 * One name segment (a class, member or package part); equal when the text is equal.
 */
package unnamed;

/**
 * Holds one identifier that is checked at construction, so that it is non-empty and has no dot;
 * two names are equal when their text is equal.
 */
public class SimpleName {
    public final String identifier;

    protected SimpleName(String identifier) {
        // Throws NullPointerException on null before the text checks run.
        identifier.getClass();
        if (identifier.isEmpty() || identifier.indexOf('.') >= 0) {
            throw new IllegalArgumentException("not a simple name: " + identifier);
        }
        this.identifier = identifier;
    }

    public static SimpleName of(String identifier) {
        return new SimpleName(identifier);
    }

    public String asString() {
        return this.identifier;
    }

    /**
     * Final, so an instance of any subclass equals a plain SimpleName with the same text.
     */
    @Override
    public final boolean equals(Object other) {
        return other instanceof SimpleName && ((SimpleName) other).identifier.equals(this.identifier);
    }

    @Override
    public final int hashCode() {
        return this.identifier.hashCode();
    }

    @Override
    public final String toString() {
        return this.identifier;
    }
}
