// Stand-in for an ads SDK protobuf enum: its constants by wire number, UNRECOGNIZED for others.
package ads_mobile_sdk;

public enum ProtoEnum {
    UNSPECIFIED(0), ENABLED(1), DISABLED(2), UNRECOGNIZED(-1);

    public final int number;

    ProtoEnum(int number) {
        this.number = number;
    }

    public static ProtoEnum forNumber(int number) {
        for (ProtoEnum value : values()) {
            if (value.number == number && value != UNRECOGNIZED) {
                return value;
            }
        }
        return null;
    }
}
