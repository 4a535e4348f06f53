/*
 * The lenient message formatter: each %s in the template takes the next argument; arguments left
 * over are appended in square brackets. An argument whose toString throws is shown as
 * <ClassName@hash threw ExceptionName> rather than failing. CoreUtils.lenientFormat is the same.
 */
package unnamed;

public final class TextFormat {
    private TextFormat() {
    }

    public static String lenientFormat(String template, Object... args) {
        String text = String.valueOf(template);
        if (args == null) {
            args = new Object[] { "(Object[])null" };
        }

        StringBuilder builder = new StringBuilder(text.length() + 16 * args.length);
        int start = 0;
        int i = 0;
        while (i < args.length) {
            int placeholder = text.indexOf("%s", start);
            if (placeholder == -1) {
                break;
            }
            builder.append(text, start, placeholder);
            builder.append(describe(args[i++]));
            start = placeholder + 2;
        }
        builder.append(text, start, text.length());

        if (i < args.length) {
            builder.append(" [");
            builder.append(describe(args[i++]));
            while (i < args.length) {
                builder.append(", ");
                builder.append(describe(args[i++]));
            }
            builder.append(']');
        }
        return builder.toString();
    }

    private static String describe(Object value) {
        if (value == null) {
            return "null";
        }
        try {
            return value.toString();
        } catch (Exception e) {
            return "<" + value.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(value))
                    + " threw " + e.getClass().getName() + ">";
        }
    }
}
