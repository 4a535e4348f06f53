/*
 * Where WrappedOutputStream writes: a WriteBuffer (mode 0) or a BufferedTarget (mode 1).
 */
package unnamed;

public interface OutputTarget {
}
