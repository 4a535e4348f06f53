/*
 * An array-backed list that grows as items are added and can be frozen: once readOnly is set,
 * every change fails through checkMutable. EMPTY is the shared frozen empty list.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

public final class GrowableList extends AbstractList<Object> implements RandomAccess {
    public static final GrowableList EMPTY = new GrowableList(0);

    static {
        // Frozen right after creation, so the shared empty list can never be changed.
        EMPTY.readOnly = true;
    }

    /**
     * Once set, every set, add and remove throws, while get and size keep working.
     */
    public boolean readOnly;
    /**
     * Count of used slots. Slots of items at or past length are unused capacity.
     */
    public int length;
    private Object[] items;

    public GrowableList(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("negative capacity: " + capacity);
        }
        this.items = new Object[capacity];
    }

    /** Throws UnsupportedOperationException once the list has been frozen. */
    public void checkMutable() {
        if (this.readOnly) {
            throw new UnsupportedOperationException("list is read-only");
        }
    }

    @Override
    public Object get(int index) {
        // The index is checked against length rather than capacity, so unused slots cannot be
        // read.
        CommonUtils.checkElementIndex(index, this.length);
        return this.items[index];
    }

    @Override
    public int size() {
        return this.length;
    }

    @Override
    public Object set(int index, Object element) {
        checkMutable();
        CommonUtils.checkElementIndex(index, this.length);
        Object old = this.items[index];
        this.items[index] = element;
        return old;
    }

    @Override
    public void add(int index, Object element) {
        checkMutable();
        // A position index may equal length, which appends at the end.
        CommonUtils.checkPositionIndex(index, this.length);
        if (this.length == this.items.length) {
            // New capacity is max(10, length * 3 / 2 + 1): an empty list grows to 10, and a full
            // list of 10 grows to 16.
            this.items = Arrays.copyOf(this.items, Math.max(10, this.length * 3 / 2 + 1));
        }
        System.arraycopy(this.items, index, this.items, index + 1, this.length - index);
        this.items[index] = element;
        this.length++;
        // Only structural changes bump modCount, letting AbstractList's iterators detect them; set
        // leaves it alone.
        this.modCount++;
    }

    @Override
    public Object remove(int index) {
        checkMutable();
        CommonUtils.checkElementIndex(index, this.length);
        Object old = this.items[index];
        System.arraycopy(this.items, index + 1, this.items, index, this.length - index - 1);
        // The vacated last slot is cleared so the list no longer refers to the removed item.
        this.items[--this.length] = null;
        this.modCount++;
        return old;
    }
}
