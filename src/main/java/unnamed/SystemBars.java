// Sets the light status (8) and light navigation (0x10) bar appearance bits, clearing those not given.
package unnamed;

import android.view.WindowInsetsController;

public final class SystemBars {
    private SystemBars() {
    }

    public static void setAppearance(WindowInsetsController controller, int appearance) {
        controller.setSystemBarsAppearance(appearance, 0x18);
    }
}
