package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class WindowInsetsControllerImpl extends SystemBarsController {
    public final CallbackHolder compatCallback;
    public final WindowInsetsController insetsController;
    public final Window window;

    public WindowInsetsControllerImpl(Window window, CallbackHolder callbackHolder) {
        WindowInsetsController insetsController = window.getInsetsController();
        this.insetsController = insetsController;
        this.compatCallback = callbackHolder;
        this.window = window;
    }

    @Override
    public void setAppearanceLightNavigationBars(boolean light) {
        Window window = this.window;
        if (window != null) {
            if (light) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                return;
            } else {
                clearSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                return;
            }
        }
        WindowInsetsController windowInsetsController = this.insetsController;
        if (light) {
            windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
        } else {
            InsetsAppearanceHelper.clearAppearance(windowInsetsController, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
        }
    }

    @Override
    public void setImmersiveSticky() {
        Window window = this.window;
        if (window != null) {
            window.getDecorView().setTag(356039078, 2);
            clearSystemUiFlags(View.SYSTEM_UI_FLAG_IMMERSIVE);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            return;
        }
        InsetsAppearanceHelper.applyImmersiveSticky(this.insetsController);
    }

    @Override
    public final void showSystemBars(int types) {
        // Type 8 is the IME, which is shown through the callback
        if ((types & 8) != 0) {
            ((ImeController) this.compatCallback.target).showIme();
        }
        this.insetsController.show(types & (-9));
    }

    @Override
    public final void hideSystemBars(int types) {
        if ((types & 8) != 0) {
            ((ImeController) this.compatCallback.target).hideIme();
        }
        this.insetsController.hide(types & (-9));
    }

    @Override
    public boolean isLightNavigationBars() {
        Window window = this.window;
        if (window != null) {
            if ((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) == 0) {
                return false;
            }
        } else {
            InsetsAppearanceHelper.prepareAppearance(this.insetsController);
            if ((this.insetsController.getSystemBarsAppearance()
                    & WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS) == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setAppearanceLightStatusBars(boolean light) {
        Window window = this.window;
        if (window != null) {
            if (light) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return;
            } else {
                clearSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return;
            }
        }
        WindowInsetsController windowInsetsController = this.insetsController;
        if (light) {
            windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            InsetsAppearanceHelper.clearAppearance(windowInsetsController, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        }
    }

    public final void clearSystemUiFlags(int flags) {
        View decorView = this.window.getDecorView();
        decorView.setSystemUiVisibility((~flags) & decorView.getSystemUiVisibility());
    }
}
