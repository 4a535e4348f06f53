package unnamed;

/** Copies length bytes of an array from an offset into a new array. */
public interface RangeCopier {
    byte[] copyRange(byte[] bytes, int offset, int length);
}
