package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The messages recorded about a throwable that a parser caught instead of throwing: one record a
 * throwable, kept while the throwable lives, and every recorded message in order in recorded().
 */
public final class ParseErrors {
    private static final Map<Throwable, ParseErrors> BY_THROWABLE = new WeakHashMap<>();
    private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<>());

    /** Messages about the throwable; adding one also appends it to recorded(). */
    public final ArrayList<String> messages = new ArrayList<String>() {
        @Override
        public boolean add(String message) {
            RECORDED.add(message);
            return super.add(message);
        }
    };

    private ParseErrors() {
    }

    /** The record for t, created on first use. */
    public static ParseErrors forThrowable(Throwable t) {
        synchronized (BY_THROWABLE) {
            return BY_THROWABLE.computeIfAbsent(t, k -> new ParseErrors());
        }
    }

    /** A copy of every message recorded so far, oldest first. */
    public static List<String> recorded() {
        synchronized (RECORDED) {
            return new ArrayList<>(RECORDED);
        }
    }
}
