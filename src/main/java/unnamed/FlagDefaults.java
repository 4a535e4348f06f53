// The layout that flag specs share: a flags word holds count bits.
package unnamed;

public final class FlagDefaults {
    public static final int count = Integer.SIZE;

    private FlagDefaults() {
    }
}
