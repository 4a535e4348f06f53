/*
 * Base of the project's read-only lists (RandomAccessList): java's AbstractList, subclasses give get and size.
 */
package unnamed;

import java.util.AbstractList;

public abstract class BaseList<E> extends AbstractList<E> {
}
