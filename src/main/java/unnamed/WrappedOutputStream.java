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
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                break;
            case 1:
                BufferedTarget bufferedTarget = (BufferedTarget) obj;
                if (!bufferedTarget.closed) {
                    bufferedTarget.flush();
                }
                break;
            default:
                ((FileOutputStream) obj).flush();
                break;
        }
    }

    @Override
    public final void write(int i) throws IOException {
        int i2 = this.mode;
        Object obj = this.target;
        switch (i2) {
            case 0:
                ((WriteBuffer) obj).writeByte(i);
                break;
            case 1:
                BufferedTarget bufferedTarget = (BufferedTarget) obj;
                if (!bufferedTarget.closed) {
                    bufferedTarget.buffer.writeByte((byte) i);
                    bufferedTarget.emitBuffered();
                } else {
                    IoChecks.fail("closed");
                }
                break;
            default:
                ((FileOutputStream) obj).write(i);
                break;
        }
    }

    @Override
    public String toString() {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append((WriteBuffer) obj);
                sb.append(".outputStream()");
                return sb.toString();
            case 1:
                StringBuilder sb2 = new StringBuilder();
                sb2.append((BufferedTarget) obj);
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
    public final void write(byte[] bArr, int i, int i2) throws IOException {
        int i3 = this.mode;
        Object obj = this.target;
        bArr.getClass();
        switch (i3) {
            case 0:
                ((WriteBuffer) obj).writeBytes(bArr, i, i2);
                break;
            case 1:
                BufferedTarget bufferedTarget = (BufferedTarget) obj;
                if (!bufferedTarget.closed) {
                    bufferedTarget.buffer.writeBytes(bArr, i, i2);
                    bufferedTarget.emitBuffered();
                } else {
                    IoChecks.fail("closed");
                }
                break;
            default:
                ((FileOutputStream) obj).write(bArr, i, i2);
                break;
        }
    }

    public WrappedOutputStream(OutputTarget outputTarget, int i) {
        this.mode = i;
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
