// Controls a window's system bars: light appearance, immersive sticky, and showing or hiding bar types.
package unnamed;

public abstract class SystemBarsController {
    public abstract void setAppearanceLightNavigationBars(boolean light);

    public abstract void setAppearanceLightStatusBars(boolean light);

    public abstract boolean isLightNavigationBars();

    public abstract void setImmersiveSticky();

    public abstract void showSystemBars(int types);

    public abstract void hideSystemBars(int types);
}
