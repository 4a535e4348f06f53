package unnamed;

import java.util.Arrays;

/** The levels a module logs at, in rising order. */
public enum ModuleLogger {
    DEBUG, INFO, WARN, ERROR;

    /** The first count levels. */
    public static ModuleLogger[] entries(int count) {
        return Arrays.copyOf(values(), count);
    }
}
