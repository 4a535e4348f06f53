/*
 * Buffers writes for a sink stream: emitBuffered passes on whole segments, flush and close all of it.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public final class BufferedTarget implements OutputTarget {
    public static final int SEGMENT_SIZE = 8192;

    public final WriteBuffer buffer = new WriteBuffer();
    public boolean closed;
    private final OutputStream sink;

    public BufferedTarget(OutputStream sink) {
        this.sink = sink;
    }

    /** Writes the complete segments held in the buffer to the sink. */
    public void emitBuffered() throws IOException {
        int whole = this.buffer.size() / SEGMENT_SIZE * SEGMENT_SIZE;
        if (whole > 0) {
            this.buffer.moveTo(this.sink, whole);
        }
    }

    public void flush() throws IOException {
        if (this.closed) {
            IoChecks.fail("closed");
        }
        this.buffer.moveTo(this.sink, this.buffer.size());
        this.sink.flush();
    }

    /** Writes what is buffered and closes the sink; a second close does nothing. */
    public void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        try (OutputStream out = this.sink) {
            this.buffer.moveTo(out, this.buffer.size());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public WrappedOutputStream outputStream() {
        return new WrappedOutputStream(this, 1);
    }

    @Override
    public String toString() {
        return "buffer(" + this.sink + ")";
    }
}
