/*
 * A class's metadata message: its flags and the NameLookup index of its qualified name.
 */
package unnamed;

public final class ClassProtoMessage {
    public final int flags;
    public final int fqName;

    public ClassProtoMessage(int flags, int fqName) {
        this.flags = flags;
        this.fqName = fqName;
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when both the flags and the name index match.
        return other instanceof ClassProtoMessage && ((ClassProtoMessage) other).flags == this.flags
                && ((ClassProtoMessage) other).fqName == this.fqName;
    }

    @Override
    public int hashCode() {
        // Combines both fields that equals compares, so equal messages hash alike.
        return this.flags * 31 + this.fqName;
    }

    @Override
    public String toString() {
        return "Class(flags=" + this.flags + ", fqName=" + this.fqName + ")";
    }
}
