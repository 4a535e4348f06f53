/*
 * I/O failures: fail throws IOException with the message (for example "closed").
 */
package unnamed;

import java.io.IOException;

public final class IoChecks {
    private IoChecks() {
    }

    public static void fail(String message) throws IOException {
        throw new IOException(message);
    }
}
