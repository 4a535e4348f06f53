/*
 * A growable in-memory byte buffer; outputStream() writes into it.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public final class WriteBuffer implements OutputTarget {
    private byte[] data = new byte[64];
    private int size;

    public int size() {
        return this.size;
    }

    public void writeByte(int b) {
        ensure(1);
        this.data[this.size++] = (byte) b;
    }

    public void writeBytes(byte[] source, int offset, int count) {
        CommonUtils.checkFromToIndex(offset, offset + count, source.length);
        ensure(count);
        System.arraycopy(source, offset, this.data, this.size, count);
        this.size += count;
    }

    private void ensure(int extra) {
        if (this.size + extra > this.data.length) {
            this.data = Arrays.copyOf(this.data, Math.max(this.data.length * 2, this.size + extra));
        }
    }

    /** The bytes written so far, leaving the buffer as it is. */
    public byte[] toByteArray() {
        return Arrays.copyOf(this.data, this.size);
    }

    /** Moves the first count bytes to out and drops them from the buffer. */
    public void moveTo(OutputStream out, int count) throws IOException {
        out.write(this.data, 0, count);
        System.arraycopy(this.data, count, this.data, 0, this.size - count);
        this.size -= count;
    }

    public WrappedOutputStream outputStream() {
        return new WrappedOutputStream(this, 0);
    }

    @Override
    public String toString() {
        return "[size=" + this.size + "]";
    }
}
