// The primitive types by their Kotlin names (first of the kind tables ReactScreenHelper walks).
package unnamed;

public enum PrimaryKind {
    BOOLEAN("Boolean"), CHAR("Char"), BYTE("Byte"), SHORT("Short"), INT("Int"), FLOAT("Float"), LONG("Long"), DOUBLE("Double");

    public static final EntryList entries = new EntryList(values());

    public final String value;

    PrimaryKind(String value) {
        this.value = value;
    }
}
