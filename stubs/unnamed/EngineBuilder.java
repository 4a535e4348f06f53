// Stand-in for Cronet's engine builder: the context it builds for and its telemetry setting.
package unnamed;

import android.content.Context;

public final class EngineBuilder {
    public final Context context;
    /** Whether the builder is the platform HttpEngine's (false for the bundled Cronet). */
    public final boolean platform;
    public final boolean telemetryEnabled;

    public EngineBuilder(Context context, boolean platform, boolean telemetryEnabled) {
        this.context = context;
        this.platform = platform;
        this.telemetryEnabled = telemetryEnabled;
    }
}
