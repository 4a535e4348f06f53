/*
 * An http or https URL of a Request, checked when made; toString gives it back.
 */
package unnamed;

import java.net.URI;

public final class Url {
    private final String text;

    public Url(String text) {
        String scheme = URI.create(text).getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            Errors.fail("Expected URL scheme 'http' or 'https' but was '" + scheme + "'");
        }
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Url && ((Url) other).text.equals(this.text);
    }

    @Override
    public int hashCode() {
        return this.text.hashCode();
    }

    @Override
    public String toString() {
        return this.text;
    }
}
