// Stand-in for the consent SDK's form error: the code and message that a failed form load reports.
package unnamed;

public class QueryParams {
    public final int code;
    public final String message;

    public QueryParams(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "FormError(" + code + ", " + message + ")";
    }
}
