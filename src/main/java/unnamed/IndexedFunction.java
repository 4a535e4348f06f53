/*
 * A shared function object told apart by its index.
 */
package unnamed;

public final class IndexedFunction {
    public final int index;

    public IndexedFunction(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash depend only on index, so two IndexedFunction(3) instances are equal
        // and act as the same map key.
        return other instanceof IndexedFunction && ((IndexedFunction) other).index == this.index;
    }

    @Override
    public int hashCode() {
        return this.index;
    }

    @Override
    public String toString() {
        return "IndexedFunction(" + this.index + ")";
    }
}
