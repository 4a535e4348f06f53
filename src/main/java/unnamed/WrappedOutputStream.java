package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Adapts a write buffer (mode 0), a buffered target (mode 1) or a file stream (mode 2) to an {@link OutputStream}.
 */
public final class WrappedOutputStream extends OutputStream {
    public final int mode;
    public final Object target;

    @Override
    public final void close() {
        switch (this.mode) {
            case 0:
                break;
            case 1:
                ((BufferedTarget) this.target).close();
                break;
            default:
                break;
        }
    }

    @Override
    public final void flush() throws IOException {
        switch (this.mode) {
            case 0:
                break;
            case 1:
                BufferedTarget bufferedTarget = (BufferedTarget) this.target;
                if (!bufferedTarget.closed) {
                    bufferedTarget.flush();
                }
                break;
            default:
                ((FileOutputStream) this.target).flush();
                break;
        }
    }

    @Override
    public final void write(int b) throws IOException {
        switch (this.mode) {
            case 0:
                ((WriteBuffer) this.target).writeByte(b);
                break;
            case 1:
                BufferedTarget bufferedTarget = (BufferedTarget) this.target;
                if (!bufferedTarget.closed) {
                    bufferedTarget.buffer.writeByte((byte) b);
                    bufferedTarget.emitBuffered();
                } else {
                    IoChecks.fail("closed");
                }
                break;
            default:
                ((FileOutputStream) this.target).write(b);
                break;
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append(this.target);
                sb.append(".outputStream()");
                return sb.toString();
            case 1:
                StringBuilder sb2 = new StringBuilder();
                sb2.append(this.target);
                sb2.append(".outputStream()");
                return sb2.toString();
            default:
                return super.toString();
        }
    }

    public WrappedOutputStream(FileOutputStream fileOutputStream) {
        this.mode = 2;
        this.target = fileOutputStream;
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        b.getClass();
        switch (this.mode) {
            case 0:
                ((WriteBuffer) this.target).writeBytes(b, off, len);
                break;
            case 1:
                BufferedTarget bufferedTarget = (BufferedTarget) this.target;
                if (!bufferedTarget.closed) {
                    bufferedTarget.buffer.writeBytes(b, off, len);
                    bufferedTarget.emitBuffered();
                } else {
                    IoChecks.fail("closed");
                }
                break;
            default:
                ((FileOutputStream) this.target).write(b, off, len);
                break;
        }
    }

    public WrappedOutputStream(OutputTarget outputTarget, int mode) {
        this.mode = mode;
        this.target = outputTarget;
    }

    @Override // java.io.OutputStream
    public void write(byte[] b) throws IOException {
        switch (this.mode) {
            case 2:
                b.getClass();
                ((FileOutputStream) this.target).write(b);
                break;
            default:
                super.write(b);
                break;
        }
    }

    private final void flushBuffer() {
    }

    private final void releaseBuffer() {
    }

    private final void resetState() {
    }
}
