// Shows and hides the soft keyboard for a view through the InputMethodManager.
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ImeController {
    public final View view;

    public ImeController(View view) {
        this.view = view;
    }

    public void showIme() {
        // Focus is requested first because the input method shows the keyboard for the focused
        // view.
        view.requestFocus();
        manager().showSoftInput(view, 0);
    }

    public void hideIme() {
        // Hiding goes by the window token, so it does not depend on which view in the window has
        // focus.
        manager().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private InputMethodManager manager() {
        // The manager is looked up from the view's context on each call.
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
