// One flag in a flags word: bitWidth bits at offset that hold value when the flag is set.
package unnamed;

public final class FlagSpec {
    public final int offset;
    public final int bitWidth;
    public final int value;

    public FlagSpec(int offset, int bitWidth, int value) {
        this.offset = offset;
        this.bitWidth = bitWidth;
        this.value = value;
    }

    @Override
    public String toString() {
        return "FlagSpec(offset=" + offset + ", bitWidth=" + bitWidth + ", value=" + value + ")";
    }
}
