/*
 * The string table of a class's metadata: class protos name things by index into it.
 */
package unnamed;

import java.util.Arrays;

public final class NameLookup {
    private final String[] strings;

    public NameLookup(String... strings) {
        this.strings = strings.clone();
    }

    public String getString(int index) {
        return this.strings[index];
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NameLookup && Arrays.equals(((NameLookup) other).strings, this.strings);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.strings);
    }

    @Override
    public String toString() {
        return "NameLookup" + Arrays.toString(this.strings);
    }
}
