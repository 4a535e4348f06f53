/*
 * Presents a JavaScriptTypedArray as a list of 16-bit values. The size comes from the buffer, and
 * get reads two bytes per element and boxes them in a ShortValue. Iteration walks the indices
 * through IndexedIterator.
 */
package unnamed;

import expo.modules.kotlin.jni.JavaScriptTypedArray;

import java.util.Iterator;

public final class ShortTypedArray implements TypedArrayView, IterableMarker, SizedList {
    public final JavaScriptTypedArray buffer;

    public ShortTypedArray(final JavaScriptTypedArray buffer) {
        buffer.getClass();
        this.buffer = buffer;
    }

    @Override
    public final JavaScriptTypedArray getBuffer() {
        return this.buffer;
    }

    @Override
    public final int size() {
        return this.buffer.d();
    }

    @Override
    public final Object get(int index) {
        if (index >= 0 && index < this.size()) {
            // Elements are two bytes wide, so index 3 reads from byte offset 6.
            short value = this.buffer.read2Byte(index * 2);
            return new ShortValue(value);
        }
        // Indices outside 0..size-1 go to IndexErrors.outOfBounds; null is returned only if that
        // call returns.
        IndexErrors.outOfBounds();
        return null;
    }

    @Override
    public final Iterator iterator() {
        return new IndexedIterator(this);
    }
}
