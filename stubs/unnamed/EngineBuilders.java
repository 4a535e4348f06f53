// Stand-in for Cronet's builder factory: create is EngineBuilder's constructor under this name.
package unnamed;

import android.content.Context;

public final class EngineBuilders {
    private EngineBuilders() {
    }

    public static EngineBuilder create(Context context, boolean platform, boolean telemetryEnabled) {
        return new EngineBuilder(context, platform, telemetryEnabled);
    }
}
