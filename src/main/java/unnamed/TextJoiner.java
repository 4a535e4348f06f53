// Joins parts into one message, a null part as "null".
package unnamed;

public final class TextJoiner {
    private TextJoiner() {
    }

    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
