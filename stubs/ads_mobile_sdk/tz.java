// Stand-in for the ads SDK's full-screen show trigger: when a full-screen ad starts, by flag name.
package ads_mobile_sdk;

import java.util.HashMap;
import java.util.Map;

public enum tz {
    ON_CREATE("create"),
    ON_SHOW("show");

    /** Kotlin's companion of the enum. */
    public static final Companion b = new Companion();

    /** Each trigger under its flag name. */
    public static final Map<String, tz> c = new HashMap<>();

    static {
        for (tz t : values()) {
            c.put(t.flagName, t);
        }
    }

    public final String flagName;

    tz(String flagName) {
        this.flagName = flagName;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
