// Stand-in for the ads SDK's flag source: flags set by key, read back through a parser with a default.
package ads_mobile_sdk;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.JsonMap;

public final class FlagSource {
    /**
     * Per signal source timeouts in milliseconds, keyed by the decimal source number; sources
     * that are not listed take TimeoutTier.MEDIUM.
     */
    public static final JsonMap DEFAULT_SIGNAL_TIMEOUTS = new JsonMap()
            .addProperty(String.valueOf(SignalSource.APP_SET_ID.getNumber()), 1000L)
            .addProperty(String.valueOf(SignalSource.AD_ID.getNumber()), 500L)
            .addProperty(String.valueOf(SignalSource.NETWORK.getNumber()), 250L);

    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public FlagSource setFlag(String key, Object value) {
        if (value == null) {
            this.values.remove(key);
        } else {
            this.values.put(key, value);
        }
        return this;
    }

    /** The flag parsed by parser, or defaultValue when it is unset or cannot be parsed. */
    public Object getFlag(String key, Object defaultValue, FlagParser parser) {
        Object stored = this.values.get(key);
        if (stored == null) {
            return defaultValue;
        }
        try {
            Object parsed = parser.parse(stored);
            return parsed != null ? parsed : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
