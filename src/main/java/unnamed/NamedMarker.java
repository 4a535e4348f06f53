/*
 * A unique marker object told apart by identity; its name is for display only, and kind says
 * which family of markers it belongs to.
 */
package unnamed;

public final class NamedMarker {
    public final String name;
    public final int kind;

    public NamedMarker(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "<" + this.name + ">";
    }
}
