// Stand-in for the ads SDK's timeout tiers: fallback timeouts in milliseconds.
package ads_mobile_sdk;

public enum TimeoutTier {
    SHORT(250L),
    MEDIUM(1000L),
    LONG(5000L);

    public final long millis;

    TimeoutTier(long millis) {
        this.millis = millis;
    }
}
