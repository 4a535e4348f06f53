// A dispatch mode by number; ReactScreenHelper keeps mode 2 (nothing to hand on) as its empty one.
package unnamed;

public final class Dispatcher {
    public final int mode;

    public Dispatcher(int mode) {
        this.mode = mode;
    }
}
