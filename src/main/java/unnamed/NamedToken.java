// A marker object known by its name and a small id, compared by identity (as kotlin's Symbol).
package unnamed;

public final class NamedToken {
    public final String name;
    public final int id;

    public NamedToken(String name, int id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
