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
    public void setAppearanceLightNavigationBars(boolean z) {
        Window window = this.window;
        if (window != null) {
            if (z) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
                return;
            } else {
                clearSystemUiFlags(16);
                return;
            }
        }
        WindowInsetsController windowInsetsController = this.insetsController;
        if (z) {
            windowInsetsController.setSystemBarsAppearance(16, 16);
        } else {
            InsetsAppearanceHelper.clearAppearance(windowInsetsController, 16);
        }
    }

    @Override
    public void setImmersiveSticky() {
        Window window = this.window;
        if (window != null) {
            window.getDecorView().setTag(356039078, 2);
            clearSystemUiFlags(2048);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 4096);
            return;
        }
        InsetsAppearanceHelper.applyImmersiveSticky(this.insetsController);
    }

    @Override
    public final void showSystemBars(int i) {
        // Type 8 is the IME, which is shown through the callback
        if ((i & 8) != 0) {
            ((ImeController) this.compatCallback.target).showIme();
        }
        this.insetsController.show(i & (-9));
    }

    @Override
    public final void hideSystemBars(int i) {
        if ((i & 8) != 0) {
            ((ImeController) this.compatCallback.target).hideIme();
        }
        this.insetsController.hide(i & (-9));
    }

    @Override
    public boolean isLightNavigationBars() {
        Window window = this.window;
        if (window != null) {
            if ((window.getDecorView().getSystemUiVisibility() & 16) == 0) {
                return false;
            }
        } else {
            InsetsAppearanceHelper.prepareAppearance(this.insetsController);
            if ((this.insetsController.getSystemBarsAppearance() & 16) == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setAppearanceLightStatusBars(boolean z) {
        Window window = this.window;
        if (window != null) {
            if (z) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
                return;
            } else {
                clearSystemUiFlags(8192);
                return;
            }
        }
        WindowInsetsController windowInsetsController = this.insetsController;
        if (z) {
            windowInsetsController.setSystemBarsAppearance(8, 8);
        } else {
            InsetsAppearanceHelper.clearAppearance(windowInsetsController, 8);
        }
    }

    public final void clearSystemUiFlags(int i) {
        View decorView = this.window.getDecorView();
        decorView.setSystemUiVisibility((~i) & decorView.getSystemUiVisibility());
    }
}
