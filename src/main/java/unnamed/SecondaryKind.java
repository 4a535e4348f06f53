// The unsigned types by their Kotlin names (second of the kind tables).
package unnamed;

public enum SecondaryKind {
    UBYTE("UByte"), USHORT("UShort"), UINT("UInt"), ULONG("ULong");

    public static final EntryList entries = new EntryList(values());

    public final String value;

    SecondaryKind(String value) {
        this.value = value;
    }
}
