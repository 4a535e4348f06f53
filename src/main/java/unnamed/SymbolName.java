/*
 * A member name, as ReflectionNames holds them: a SimpleName under this second name.
 */
package unnamed;

public final class SymbolName extends SimpleName {
    private SymbolName(String identifier) {
        super(identifier);
    }

    public static SymbolName of(String identifier) {
        return new SymbolName(identifier);
    }
}
