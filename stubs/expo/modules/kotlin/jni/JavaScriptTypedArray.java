// Stand-in for Expo's JSI typed array: a view over a real byte buffer (little-endian, as JavaScript's typed arrays on Android).
package expo.modules.kotlin.jni;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** A typed array of bytesPerElement-wide elements over buffer's bytes from offset for byteLength bytes. */
public class JavaScriptTypedArray {
    private final ByteBuffer buffer;
    private final int byteOffset;
    private final int byteLength;
    private final int bytesPerElement;

    public JavaScriptTypedArray(ByteBuffer buffer, int byteOffset, int byteLength, int bytesPerElement) {
        if (bytesPerElement <= 0) {
            throw new IllegalArgumentException("bytesPerElement must be positive");
        }
        if (byteOffset < 0 || byteLength < 0 || byteOffset + byteLength > buffer.capacity()) {
            throw new IndexOutOfBoundsException("View " + byteOffset + "+" + byteLength + " outside a buffer of " + buffer.capacity());
        }
        this.buffer = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        this.byteOffset = byteOffset;
        this.byteLength = byteLength;
        this.bytesPerElement = bytesPerElement;
    }

    /** A view over all of bytes. */
    public static JavaScriptTypedArray of(byte[] bytes, int bytesPerElement) {
        return new JavaScriptTypedArray(ByteBuffer.wrap(bytes), 0, bytes.length, bytesPerElement);
    }

    /** The number of elements. */
    public int d() {
        return this.byteLength / this.bytesPerElement;
    }

    public int getByteLength() {
        return this.byteLength;
    }

    public int getByteOffset() {
        return this.byteOffset;
    }

    private int at(int position, int width) {
        if (position < 0 || position + width > this.byteLength) {
            throw new IndexOutOfBoundsException("Byte " + position + " outside a view of " + this.byteLength);
        }
        return this.byteOffset + position;
    }

    public byte read1Byte(int position) {
        return this.buffer.get(at(position, 1));
    }

    public short read2Byte(int position) {
        return this.buffer.getShort(at(position, 2));
    }

    public int read4Byte(int position) {
        return this.buffer.getInt(at(position, 4));
    }

    public void write2Byte(int position, short value) {
        this.buffer.putShort(at(position, 2), value);
    }
}
