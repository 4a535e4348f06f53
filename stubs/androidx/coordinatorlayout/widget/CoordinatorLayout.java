// Stand-in for androidx CoordinatorLayout: only its type is named (the parent of a sheet), so a
// FrameLayout that stacks its children does.
package androidx.coordinatorlayout.widget;

import android.content.Context;

public class CoordinatorLayout extends android.widget.FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
