// Stand-in for Material's elevation overlay: whether a surface is tinted by its elevation.
package unnamed;

public final class ElevationTint {
    public final boolean enabled;

    public ElevationTint(boolean enabled) {
        this.enabled = enabled;
    }
}
