/*
 * An output stream that collects what is written and hands it back as a ByteSequence.
 */
package unnamed;

import java.io.OutputStream;
import java.util.Arrays;

public final class ByteStringOutput extends OutputStream {
    /**
     * Starts at 128 bytes; count is how many of them hold written data.
     */
    private byte[] buffer = new byte[128];
    private int count;

    private void ensure(int extra) {
        if (this.count + extra > this.buffer.length) {
            // Grows to double the size, or straight to what is needed when that is larger: at
            // count 100 in 128 bytes, writing 300 gives max(256, 400) = 400.
            this.buffer = Arrays.copyOf(this.buffer, Math.max(this.buffer.length * 2, this.count + extra));
        }
    }

    @Override
    public synchronized void write(int b) {
        ensure(1);
        this.buffer[this.count++] = (byte) b;
    }

    @Override
    public synchronized void write(byte[] data, int offset, int length) {
        CommonUtils.checkFromToIndex(offset, offset + length, data.length);
        ensure(length);
        System.arraycopy(data, offset, this.buffer, this.count, length);
        this.count += length;
    }

    public synchronized int size() {
        return this.count;
    }

    public synchronized ByteSequence toByteString() {
        // The result is a copy of the first count bytes, so later writes do not change it.
        return ByteSequence.copyFrom(this.buffer, 0, this.count);
    }
}
