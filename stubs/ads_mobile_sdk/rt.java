// Stand-in for the ads SDK's public error of an ad response: its code and description.
package ads_mobile_sdk;

public final class rt {
    public final int code;
    public final String description;

    public rt(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "rt(code=" + code + ", description=" + description + ")";
    }
}
