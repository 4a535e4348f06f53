// The unsigned array types by their Kotlin names (third of the kind tables).
package unnamed;

public enum TertiaryKind {
    UBYTEARRAY("UByteArray"), USHORTARRAY("UShortArray"), UINTARRAY("UIntArray"), ULONGARRAY("ULongArray");

    public static final EntryList entries = new EntryList(values());

    public final String value;

    TertiaryKind(String value) {
        this.value = value;
    }
}
