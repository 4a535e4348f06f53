// WindowInsetsController steps for a window-less WindowInsetsControllerImpl.
package unnamed;

import android.view.WindowInsetsController;

public final class InsetsAppearanceHelper {
    private InsetsAppearanceHelper() {
    }

    public static void clearAppearance(WindowInsetsController controller, int mask) {
        controller.setSystemBarsAppearance(0, mask);
    }

    /** Bars shown by a swipe stay transient (BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE). */
    public static void applyImmersiveSticky(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /** An empty update first, since getSystemBarsAppearance can report 0 until one was made. */
    public static void prepareAppearance(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 0);
    }
}
