/* The context that a shared component is made in: the Android context of the host app. */
package unnamed;

import android.content.Context;

public class HostContext {
    public final Context context;

    public HostContext(Context context) {
        this.context = context;
    }
}
