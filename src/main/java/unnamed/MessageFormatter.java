// A message with a value between a prefix and a suffix; TextJoiner does the joining.
package unnamed;

public final class MessageFormatter {
    private MessageFormatter() {
    }

    public static String format(String prefix, Object value, String suffix) {
        return TextJoiner.join(prefix, String.valueOf(value), suffix);
    }
}
