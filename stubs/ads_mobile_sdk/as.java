// Stand-in for the ads SDK's flag accessors: parsers that turn a raw flag value into its typed value.
package ads_mobile_sdk;

import java.util.function.Function;

public final class as {
    private as() {
    }

    /** A duration flag given in milliseconds (a number or numeric text), read as a DurationValue. */
    public static final Function<Object, Object> a$10 = FlagParsers.durationParser::parse;

    /** A text flag; anything other than a string is rejected. */
    public static final Function<Object, Object> a$13 = raw -> {
        if (!(raw instanceof String)) {
            throw new IllegalArgumentException("Not a string: " + raw);
        }
        return raw;
    };

    /** A boolean flag, as a Boolean or the text true or false. */
    public static final Function<Object, Object> a$19 = raw -> {
        if (raw instanceof Boolean) {
            return raw;
        }
        String text = raw.toString().trim();
        if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
            return Boolean.valueOf(text);
        }
        throw new IllegalArgumentException("Not a boolean: " + raw);
    };
}
