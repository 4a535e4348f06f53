/*
 * The extensions known while parsing. The messages here declare none, so EMPTY is the only
 * instance and every extension field is kept as an unknown field.
 */
package unnamed;

public final class ExtensionLookup {
    public static final ExtensionLookup EMPTY = new ExtensionLookup();

    private ExtensionLookup() {
    }
}
