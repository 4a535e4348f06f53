// Stand-in for Material's shape drawable state: its elevation, its ancestors' elevation and its tint.
package unnamed;

public final class ShapeBackgroundState {
    public ElevationTint elevationTint;
    public float elevation;
    public float parentElevation;
}
