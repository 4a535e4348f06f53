// Stand-in for Material's shape drawable: keeps the z that its elevation and its parents' give.
package unnamed;

public class ShapeBackground {
    public final ShapeBackgroundState state = new ShapeBackgroundState();
    public float z;

    public void updateZ() {
        z = state.elevation + state.parentElevation;
    }
}
