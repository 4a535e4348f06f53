// The package name a context uses for app-op checks (API 29 and above).
package unnamed;

import android.content.Context;

public final class ContextPackages {
    private ContextPackages() {
    }

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
