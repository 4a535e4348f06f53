/*
 * One 16-bit element of a typed array, kept as its raw bits; value() reads them unsigned (0..65535),
 * signedValue() as a Java short.
 */
package unnamed;

public final class ShortValue {
    public final short data;

    public ShortValue(short data) {
        this.data = data;
    }

    public int value() {
        return this.data & 0xFFFF;
    }

    public short signedValue() {
        return this.data;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ShortValue && ((ShortValue) other).data == this.data;
    }

    @Override
    public int hashCode() {
        return this.data;
    }

    @Override
    public String toString() {
        return Integer.toString(value());
    }
}
