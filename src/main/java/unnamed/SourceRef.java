/*
 * Where a declaration came from: the name of its source file (NO_SOURCE when unknown).
 */
package unnamed;

public final class SourceRef {
    public static final SourceRef NO_SOURCE = new SourceRef(null);

    public final String fileName;

    public SourceRef(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SourceRef && Equality.areEqual(((SourceRef) other).fileName, this.fileName);
    }

    @Override
    public int hashCode() {
        return this.fileName == null ? 0 : this.fileName.hashCode();
    }

    @Override
    public String toString() {
        return this.fileName == null ? "NO_SOURCE" : this.fileName;
    }
}
