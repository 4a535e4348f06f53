// Stand-in for the ads SDK's signal sources: each has the number its timeouts and flags are keyed by.
package ads_mobile_sdk;

public enum SignalSource {
    UNSPECIFIED(0),
    APP_SET_ID(1),
    AD_ID(2),
    NETWORK(3),
    DEVICE_INFO(4),
    CONSENT(5),
    UNRECOGNIZED(-1);

    private final int number;

    SignalSource(int number) {
        this.number = number;
    }

    public int getNumber() {
        return this.number;
    }

    /** The source with the number, or null for an unknown one. */
    public static SignalSource forNumber(int number) {
        for (SignalSource source : values()) {
            if (source.number == number && source != UNRECOGNIZED) {
                return source;
            }
        }
        return null;
    }
}
